/*
 * Renders a renovation-quotation card: three tier tabs backed by indexes 0 to 2 of the message's
 * list, a colour picker showing the labour, material and other shares as angles, amounts shown in
 * units of 10,000, and a list of line items for the chosen cost sub-tab. The selected tier and
 * sub-tab are held in the fields defaultTab and defaultSubTab of this provider instance, so they
 * are shared by every card it binds, and a choice made on one card carries over to the next card
 * bound. bindView installs the tier listeners and then calls handleData. getDecorationQuotation
 * both restyles the tabs and returns the chosen tier. Tab clicks and a card's first bind report
 * analytics events.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TDecorationQuotation;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.ui.view.TIMColorPicker;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@ProviderTag(messageContent = TDecorationQuotation.class)
public class TDecorationQuotationMsgProvider extends IContainerItemProvider.MessageProvider<TDecorationQuotation> {
    /**
     * Starts on DELICATE (index 1), so a new card opens on the second tier when the list has one.
     */
    private int defaultTab = 1;
    private int defaultSubTab = 0;
    /**
     * Tier constants double as indexes into the quotation list and the click guards.
     */
    private static final int SIMPLE = 0;
    private static final int DELICATE = 1;
    private static final int LUXURY = 2;

    private static final int SUB_TAB_0 = 0;
    private static final int SUB_TAB_1 = 1;
    private static final int SUB_TAB_2 = 2;

    /**
     * Returns the selected sub-tab index, which handleData uses to pick an entry in detail.
     */
    public int isCurSubTab() {
        return defaultSubTab;
    }

    public int isCurrentTab() {
        return defaultTab;
    }

    public void setSubTab(int defaultSubTab) {
        this.defaultSubTab = defaultSubTab;
    }

    public void setDefaultTabSimple() {
        this.defaultTab = SIMPLE;
    }

    public void setDefaultTabDelicate() {
        this.defaultTab = DELICATE;
    }

    public void setDefaultTabLuxury() {
        this.defaultTab = LUXURY;
    }

    private boolean isDefaultTabSimple() {
        return defaultTab == SIMPLE;
    }

    private boolean isDefaultTabDelicate() {
        return defaultTab == DELICATE;
    }

    private boolean isDefaultTabLuxury() {
        return defaultTab == LUXURY;
    }


    /**
     * Divides by 10,000 as a float and formats it with two decimals plus "万": 123456 gives
     * "12.35万". The "#" pattern drops a leading zero, so 5000 gives ".50万".
     */
    private String convertMoney(long money) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        float m = (float) money / 10000;
        return decimalFormat.format(m) + "万";
    }

    /**
     * Same scaling without the unit, because the colour picker receives "万" as a separate
     * argument.
     */
    private String convertMoneyV2(long money) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        float m = (float) money / 10000;
        return "" + decimalFormat.format(m);
    }

    static class ViewHolder {
        TextView decorationSimple;
        TextView decorationDelicate;
        TextView decorationLuxury;
        TIMColorPicker colorPicker;
        TextView decorationArtificial;  //人工费
        TextView decorationMainMaterials; //主材费
        TextView decorationOther;//其他费
        LinearLayout decorationQuotationItem;
        LinearLayout decorationMaterials;
        //分级标志
        TextView decorationMoney1;
        TextView decorationMoney2;
        TextView decorationMoney3;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_decoration_quotation, null);
        ViewHolder holder = new ViewHolder();
        holder.decorationSimple = view.findViewById(R.id.decoration_simple);
        holder.decorationDelicate = view.findViewById(R.id.decoration_delicate);
        holder.decorationLuxury = view.findViewById(R.id.decoration_luxury);
        holder.colorPicker = view.findViewById(R.id.decoration_cp);
        holder.decorationArtificial = view.findViewById(R.id.decoration_artificial);
        holder.decorationMainMaterials = view.findViewById(R.id.decoration_main_materials);
        holder.decorationOther = view.findViewById(R.id.decoration_other);
        holder.decorationQuotationItem = view.findViewById(R.id.decoration_quotation_item);
        holder.decorationMaterials = view.findViewById(R.id.decoration_materials);
        holder.decorationMoney1 = view.findViewById(R.id.decoration_money1);
        holder.decorationMoney2 = view.findViewById(R.id.decoration_money2);
        holder.decorationMoney3 = view.findViewById(R.id.decoration_money3);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TDecorationQuotation data, UIMessage message) {
        // Any exception while binding is printed and swallowed, which can leave the card partly
        // bound; the click handlers have no such guard.
        try {
            ViewHolder holder = (ViewHolder) view.getTag();
            List<DecorationQuotation> list = data.getData();
            // Called before the listeners are set so the tabs are styled for the current
            // defaultTab on every bind.
            DecorationQuotation tempDecorationQuotation = getDecorationQuotation(list, holder);
            holder.decorationSimple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores the click when the list has no entry at this tier's index.
                    if (list == null || list.size() <= SIMPLE) return;
                    setDefaultTabSimple();
                    // Fetched again after the tier changes, so both the render and the reported
                    // title use the new tier.
                    DecorationQuotation tempDecorationQuotation = getDecorationQuotation(list, holder);
                    handleData(view, holder, list, tempDecorationQuotation);
                    AppWidgetClickEvent
                            .build()
                            .setWidgetUid("quotation_type_tab")
                            .setWidgetTitle(tempDecorationQuotation.title)
                            .report();
                }
            });

            holder.decorationDelicate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list == null || list.size() <= DELICATE) return;
                    setDefaultTabDelicate();
                    DecorationQuotation tempDecorationQuotation = getDecorationQuotation(list, holder);
                    handleData(view, holder, list, tempDecorationQuotation);
                    AppWidgetClickEvent
                            .build()
                            .setWidgetUid("quotation_type_tab")
                            .setWidgetTitle(tempDecorationQuotation.title)
                            .report();
                }
            });

            holder.decorationLuxury.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list == null || list.size() <= LUXURY) return;
                    setDefaultTabLuxury();
                    DecorationQuotation tempDecorationQuotation = getDecorationQuotation(list, holder);
                    handleData(view, holder, list, tempDecorationQuotation);
                    AppWidgetClickEvent
                            .build()
                            .setWidgetUid("quotation_type_tab")
                            .setWidgetTitle(tempDecorationQuotation.title)
                            .report();
                }
            });

            // Initial render for the tier chosen at bind time.
            handleData(view, holder, list, tempDecorationQuotation);

            // The flag lives on the message object, so the show event fires once per message
            // object rather than once per bind.
            if (!data.report) {
                data.report = true;
                AppWidgetShowEvent
                        .build()
                        .setWidgetUid("quotation_card")
                        .setWidgetTitle("算报价结果卡片")
                        .report();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DecorationQuotation getDecorationQuotation(List<DecorationQuotation> list, ViewHolder holder) {
        // The tabs' parent row carries the tier background, which each selected tier swaps below.
        LinearLayout background = (LinearLayout) holder.decorationSimple.getParent();
        DecorationQuotation tempDecorationQuotation = new DecorationQuotation();
        Typeface defaultFont = Typeface.defaultFromStyle(Typeface.NORMAL);
        Typeface boldFont = Typeface.defaultFromStyle(Typeface.BOLD);

        // All three tabs are reset to normal 12sp, and then only the selected one becomes bold
        // 14sp. If the selected tier has no list entry (for example LUXURY with two entries), no
        // tab is highlighted, the background is left alone and a fresh empty DecorationQuotation
        // is returned.
        holder.decorationSimple.setTypeface(defaultFont);
        holder.decorationSimple.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.decorationDelicate.setTypeface(defaultFont);
        holder.decorationDelicate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.decorationLuxury.setTypeface(defaultFont);
        holder.decorationLuxury.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (isDefaultTabSimple() && list != null && list.size() > 0) {
            tempDecorationQuotation = list.get(0);
            holder.decorationSimple.setTypeface(boldFont);
            holder.decorationSimple.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            background.setBackgroundResource(R.drawable.quotation_bg1);
        }
        if (isDefaultTabDelicate() && list != null && list.size() > 1) {
            tempDecorationQuotation = list.get(1);
            holder.decorationDelicate.setTypeface(boldFont);
            holder.decorationDelicate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            background.setBackgroundResource(R.drawable.quotation_bg2);
        }
        if (isDefaultTabLuxury() && list != null && list.size() > 2) {
            tempDecorationQuotation = list.get(2);
            holder.decorationLuxury.setTypeface(boldFont);
            holder.decorationLuxury.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            background.setBackgroundResource(R.drawable.quotation_bg3);
        }
        return tempDecorationQuotation;
    }

    private void handleData(View view, ViewHolder holder, List<DecorationQuotation> list, DecorationQuotation tempDecorationQuotation) {

        if (list != null && list.size() > 0) {
            // Whenever the list is non-empty, each of indexes 0 to 2 is read only if the list has
            // an entry for it.
            holder.decorationSimple.setText(list.get(0).title + convertMoney(list.get(0).totalPrice));
            // An unselected tab reads title plus amount, so a title with totalPrice 150000 shows
            // the title followed by "15.00万"; the three checks below then overwrite the selected
            // tab with its title alone.
            if (list.size() > 1) {
                holder.decorationDelicate.setText(list.get(1).title + convertMoney(list.get(1).totalPrice));
            }
            if (list.size() > 2) {
                holder.decorationLuxury.setText(list.get(2).title + convertMoney(list.get(2).totalPrice));
            }
            if (isDefaultTabSimple()) {
                holder.decorationSimple.setText(list.get(0).title);
            }
            if (isDefaultTabDelicate() && list.size() > 1) {
                holder.decorationDelicate.setText(list.get(1).title);
            }
            if (isDefaultTabLuxury() && list.size() > 2) {
                holder.decorationLuxury.setText(list.get(2).title);
            }
        }

        // The three shares are converted to angles in the order labour, material, other, which is
        // the order the picker receives them.
        List<Integer> degrees = new ArrayList<>();
        degrees.add(convertSweepAngle(tempDecorationQuotation.totalPrice, tempDecorationQuotation.manualPrice));
        degrees.add(convertSweepAngle(tempDecorationQuotation.totalPrice, tempDecorationQuotation.materialPrice));
        degrees.add(convertSweepAngle(tempDecorationQuotation.totalPrice, tempDecorationQuotation.otherPrice));

        holder.colorPicker.setData(degrees, convertMoneyV2(tempDecorationQuotation.totalPrice), "万");

        holder.decorationArtificial.setText(convertMoney(tempDecorationQuotation.manualPrice));
        holder.decorationMainMaterials.setText(convertMoney(tempDecorationQuotation.materialPrice));
        holder.decorationOther.setText(convertMoney(tempDecorationQuotation.otherPrice));

        // The item container is cleared first because the rows below are inflated anew on each
        // call.
        holder.decorationQuotationItem.removeAllViews();


        // The sub-tab index persists across tier switches, so the chosen tier must have a detail
        // entry at that index.
        DecorationQuotation.Detail quotationItem = tempDecorationQuotation.detail.get(isCurSubTab());
        int count = 0;

        for (DecorationQuotation.Item item : quotationItem.list) {
            LinearLayout decorrationQuotationItem = (LinearLayout) LayoutInflater.from(view.getContext()).inflate(R.layout.im_view_decoration_quotation_item, null);
            LinearLayout linearLayout = (LinearLayout) decorrationQuotationItem.getChildAt(0);
            TextView item1 = (TextView) linearLayout.getChildAt(0);
            TextView item2 = (TextView) linearLayout.getChildAt(1);
            item1.setText(item.title);
            item2.setText(item.price + "");
            holder.decorationQuotationItem.addView(decorrationQuotationItem);
            // The last row's child 1 is made invisible; INVISIBLE keeps its space so row heights
            // stay equal.
            if (++count == quotationItem.list.size()) {
                decorrationQuotationItem.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }

        // Recomputed rather than reusing the argument, and it restyles the tabs again; the sub-tab
        // titles and click targets follow the selected tier.
        DecorationQuotation currentQuotation = getDecorationQuotation(list, holder);
        // The loop runs over the children of decorationMaterials, so detail must hold at least
        // that many entries or get throws.
        for (int i = 0; i < holder.decorationMaterials.getChildCount(); i++) {
            String title = currentQuotation.detail.get(i).title;
            handleTitle(holder, i, title);
            //绑定人工费、主材费、其他费标题
            TextView textView = (TextView) holder.decorationMaterials.getChildAt(i);
            textView.setText(currentQuotation.detail.get(i).title);

            final int finalI = i;
            // A sub-tab click stores its index and re-renders the captured tier; the clicked
            // TextView is passed as view, and handleData uses it only for its Context.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setSubTab(finalI);

                    handleData(view, holder, list, currentQuotation);
                    handleReport(title);
                }
            });

            // The selected sub-tab gets white text on the highlighted background; the others get
            // grey text on a grey background.
            if (isCurSubTab() == i) {
                textView.setTextColor(android.graphics.Color.WHITE);
                textView.setBackgroundResource(R.drawable.bg_own_decor_info_send);
            } else {
                textView.setTextColor(Color.parseColor("#4C4E4C"));
                textView.setBackgroundResource(R.drawable.bg_own_decor_info_gray);
            }
        }
    }

    /**
     * Copies sub-tab titles 0 to 2 into the three money labels; any higher index is ignored.
     */
    private void handleTitle(ViewHolder holder, int i, String title) {
        if (i == 0) {
            holder.decorationMoney1.setText(title);
        }

        if (i == 1) {
            holder.decorationMoney2.setText(title);
        }

        if (i == 2) {
            holder.decorationMoney3.setText(title);
        }
    }

    private void handleReport(String title) {
        AppWidgetClickEvent
                .build()
                .setWidgetUid("quotation_cost_tab")
                .setWidgetTitle(title)
                .report();
    }

    @Override
    public Spannable getContentSummary(TDecorationQuotation data) {
        // The list summary is just the message title, falling back through getNotNullString.
        return new SpannableString(TSDKStringUtils.getNotNullString(data.title));
    }

    @Override
    public void onItemClick(View v, int i, TDecorationQuotation data, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View v, int i, TDecorationQuotation data, UIMessage message) {

    }

    /**
     * Returns an angle of money's share of 360 truncated toward zero, and 0 when either value is
     * zero: 30000 of 120000 gives 90. Truncation can make the three angles sum to less than 360.
     */
    private int convertSweepAngle(long total, long money) {
        if (total == 0 || money == 0) return 0;
        double convertSweepAngle = (((double) money) / total) * 360;
        return (int) convertSweepAngle;
    }
}
