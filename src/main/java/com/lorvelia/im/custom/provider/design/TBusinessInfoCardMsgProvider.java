/*
 * Draws TBusinessInfoCardMsg messages as a centered card with a title and key–value rows parsed
 * from a JSON string. newView caches the card's views in a ViewHolder. bindView fills them on
 * every bind, rebuilding the rows and resetting the optional PK section so a recycled view carries
 * nothing over from its previous message. The PK section is shown only for messages flagged as
 * company PK when TGroupHelper.isOwnerClient() returns true. Its tappable button reports a click
 * event and routes through TRouterHelper.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovo.tmui.widget.round.TMUIRoundSimpleButton;
import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TBusinessInfoCardMsg;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = TBusinessInfoCardMsg.class , showProgress = false, showSummaryWithName = false, showPortrait = false,showWarning = false,centerInHorizontal = true)
public class TBusinessInfoCardMsgProvider extends IContainerItemProvider.MessageProvider<TBusinessInfoCardMsg> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rc_item_bussiness_info_card, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTitle = view.findViewById(R.id.tv_title);
        viewHolder.llBody = view.findViewById(R.id.ll_body);
        viewHolder.companyPkTrip = view.findViewById(R.id.company_pk_trip);
        viewHolder.companyPkContent = view.findViewById(R.id.company_pk_btn_content);
        viewHolder.companyPkAddWechat = view.findViewById(R.id.company_pk_add_wechat);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TBusinessInfoCardMsg content, UIMessage uiMessage) {
        try {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.tvTitle.setText(content.getTitle());
            // Rows are rebuilt from scratch on each bind; without clearing, a recycled card would
            // keep the previous message's rows ahead of the new ones.
            viewHolder.llBody.removeAllViews();
            // getCustomInfo is expected to be a JSON array of objects with key and value fields. A
            // parse failure throws JSONException, which skips every later step of this method.
            JSONArray jsonArray = new JSONArray(content.getCustomInfo());
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                TextView textView = (TextView) View.inflate(view.getContext(), R.layout.im_quick_send_txt, null);
                // The opaque ARGB text color and the 14sp size are set in code on each inflated
                // row.
                textView.setTextColor(0xFF5F6277);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Each row reads as key, a full-width colon, then value, so
                // {"key":"Area","value":"90"} gives "Area：90". optString yields an empty string
                // for a missing field.
                textView.setText(String.format("%s：%s", jsonObject.optString("key"), jsonObject.optString("value")));
                viewHolder.llBody.addView(textView);
            }
            // The PK views are hidden and their listener removed by default, then re-enabled below
            // only when both conditions hold.
            viewHolder.companyPkTrip.setVisibility(View.GONE);
            viewHolder.companyPkContent.setVisibility(View.GONE);
            viewHolder.companyPkContent.setOnClickListener(null);
            if (content.isCompanyPkMsg() && TGroupHelper.isOwnerClient()) {
                viewHolder.companyPkTrip.setVisibility(View.VISIBLE);
                viewHolder.companyPkContent.setVisibility(View.VISIBLE);
                viewHolder.companyPkTrip.setText(content.getTextTip());
                viewHolder.companyPkAddWechat.setText(content.getButtonTip());
                viewHolder.companyPkContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the click with a fixed widget id, title and page tag before
                        // routing to the message's button router.
                        AppWidgetClickEvent.build().setWidgetUid("PK_IM_info_card")
                                .setWidgetTitle("加入效果图微信PK群")
                                .putString("page_tag", "装企在线PK")
                                .report();
                        TRouterHelper.go(IChatProvider.getIChat(), content.getButtonRouter());
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Spannable getContentSummary(TBusinessInfoCardMsg textTipMsg) {
        return new SpannableString(TSDKStringUtils.getNotNullString(textTipMsg.getTrip()));
    }

    @Override
    public void onItemClick(View view, int i, TBusinessInfoCardMsg content, UIMessage message) {
    }


    /**
     * Holds the card's views, found once in newView, so bindView avoids repeated lookups.
     */
    public static class ViewHolder {
        public TextView tvTitle;
        public LinearLayout llBody;
        public TMUIRoundSimpleButton companyPkTrip;
        public TMUIRoundSimpleButton companyPkAddWechat;
        public FrameLayout companyPkContent;
    }
}
