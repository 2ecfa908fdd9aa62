/*
 * Shows a coupon card, without a portrait, for up to two coupons from the "couponInfo" list in
 * bizObj. Whether the coupon was claimed is tracked by TImMsgStateEngine under the message's
 * "imKey". bindView reads that state synchronously to dim and relabel the button. If unclaimed, it
 * also starts an asynchronous sync whose callback refreshes the chat list, so a later bind sees
 * the new state. In TO8TO, tapping an unclaimed button sends the activity ids of all coupons as a
 * "get_coupon" operation. The list summary uses the engine's notice when claimed and the message's
 * own notice otherwise.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TDecorationCouponInfoMsg;
import com.lorvelia.im.repository.TImMsgStateEngine;
import com.lorvelia.im.repository.TImMsgStateModel;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ProviderTag(messageContent = TDecorationCouponInfoMsg.class, showPortrait = false)
public class TDecorationCouponInfoMsgProvider extends IContainerItemProvider.MessageProvider<TDecorationCouponInfoMsg> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        // Inflated with a null root, so the view is not attached here.
        View v = LayoutInflater.from(context).inflate(R.layout.im_view_decoration_coupon, null);
        ViewHolder holder = new ViewHolder();
        holder.collectionCoupon = v.findViewById(R.id.collection_coupon);
        holder.desc = v.findViewById(R.id.desc);
        holder.discountFirst = v.findViewById(R.id.discount_first);
        holder.discountSecond = v.findViewById(R.id.discount_second);
        v.setTag(holder);

        return v;
    }

    @Override
    public void bindView(View bindView, int i, TDecorationCouponInfoMsg t, UIMessage message) {

        ViewHolder holder = (ViewHolder) bindView.getTag();

        // A null bizObj returns before the rows are reset or the button updated, so a recycled
        // view keeps its previous content.
        if (t.bizObj == null) return;

        // Both rows are hidden first; bindViewData re-shows one row per coupon, so a single coupon
        // leaves the second row hidden.
        holder.discountFirst.setVisibility(View.GONE);
        holder.discountSecond.setVisibility(View.GONE);

        String imKey = (String) t.bizObj.get("imKey");
        // Unchecked cast: elements are raw maps, later converted by Discount.convertBean.
        List<Map> listMap = (List<Map>) t.bizObj.get("couponInfo");
        if (listMap != null) {
            bindViewData(holder, listMap);
        }

        TImMsgStateModel model = new TImMsgStateModel();
        model.setImKey(imKey);
        // A synchronous lookup of the stored state; true means the coupon is already claimed.
        boolean isAgree = TImMsgStateEngine.getInstance().syncImMsgState(model);
        handleAgreeState(holder, isAgree);

        if (isAgree) {
            holder.collectionCoupon.setText("已领取");
        } else {
            // For an app that is neither BUSINESS nor TO8TO, the unclaimed label is not set here
            // and the button keeps its earlier text.
            if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
                holder.collectionCoupon.setText("待领取");
            }
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
                holder.collectionCoupon.setText("一键领取");
            }
            // Only unclaimed cards trigger the asynchronous sync; its callback calls
            // notifyDataSetChanged so the card is bound again with fresh state.
            handleAgreeState(bindView.getContext(), model);
        }

        // The notice line is set only for BUSINESS; other apps leave its text unchanged.
        if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
            holder.desc.setText("*优惠活动以短信形式发送至业主手机");
        }

        // Only the TO8TO app sends a claim. The isAgree and listMap values are the ones captured
        // at bind time, and a null listMap sends no claim.
        holder.collectionCoupon.setOnClickListener(v -> {
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
                if (!isAgree && listMap != null) {
                    // Ids come from every coupon in the list, not just the two displayed rows.
                    List<Integer> ids = new ArrayList<>();
                    handleActiveIds(ids, listMap);
                    IChat iChat = IChatProvider.getIChat();
                    TIMProvider timProvider = iChat.getTIMProvider();
                    TConversationFragment tConversationFragment = iChat.getTConversationFragment();
                    if (timProvider != null && tConversationFragment != null) {

                        IMParameterInfo imParameterInfo = tConversationFragment.getImParameterInfo();
                        if (imParameterInfo != null) {


                            // This overwrites the data field of the fragment's shared parameter
                            // object, which keeps the ids after the call.
                            imParameterInfo.data = ids;
                            // The operation's result is ignored, so the button only changes once a
                            // later bind reads a claimed state.
                            timProvider.operation("coupon_info", "get_coupon", TGsonHelper.toJson(imParameterInfo), result -> {});

                        }
                    }


                }

            }

        });
    }

    /**
     * Entries for which convertBean returns null are skipped; the remaining ids keep list order.
     */
    private void handleActiveIds(List<Integer> ids, List<Map> listMap) {
        for (Map item : listMap) {
            TDecorationCouponInfoMsg.Discount spareDiscount = TDecorationCouponInfoMsg.Discount.convertBean(item);
            if (spareDiscount != null) {
                ids.add(spareDiscount.activityId);
            }
        }
    }

    private void bindViewData(ViewHolder holder, List<Map> listMap) {
        // Only indexes 0 and 1 are shown: a list of three fills both rows and the third is
        // ignored, and an empty list shows no row.
        for (int i = 0; i < listMap.size(); i++) {

            ConstraintLayout element;
            if (i == 0) {
                element = holder.discountFirst;
                holder.discountFirst.setVisibility(View.VISIBLE);

            } else if (i == 1) {
                element = holder.discountSecond;
                holder.discountSecond.setVisibility(View.VISIBLE);
            } else {
                break;
            }
            TDecorationCouponInfoMsg.Discount discount = TDecorationCouponInfoMsg.Discount.convertBean(listMap.get(i));

            // Children 1 to 4 of each row are assumed to be TextViews for type, title, validity
            // range and claim count. For example, start "A" and end "B" give the validity line
            // "有效期：A - B".
            if (element != null && discount != null) {
                ((TextView) element.getChildAt(1)).setText(discount.activityTypeSubStr);
                ((TextView) element.getChildAt(2)).setText(discount.title);
                ((TextView) element.getChildAt(3)).setText(String.format("有效期：%s - %s", discount.startTimeContent, discount.endTimeContent));
                ((TextView) element.getChildAt(4)).setText(String.format("%s人已领取", discount.usedCount));
            }

        }


    }

    /**
     * Synchronized on this provider instance; the engine runs the chat's notifyDataSetChanged when
     * the sync completes.
     */
    private synchronized void handleAgreeState(Context context, TImMsgStateModel model) {
        TImMsgStateEngine.getInstance().syncImMsgState(model, IChatProvider.getIChat()::notifyDataSetChanged);
    }

    /**
     * A claimed button is dimmed to 30% opacity and marked selected so the selector drawable can
     * show its claimed state.
     */
    private void handleAgreeState(ViewHolder holder, boolean isAgree) {
        if (isAgree) {
            holder.collectionCoupon.setAlpha(0.3f);
        } else {
            holder.collectionCoupon.setAlpha(1f);
        }
        holder.collectionCoupon.setSelected(isAgree);
    }

    @Override
    public Spannable getContentSummary(TDecorationCouponInfoMsg t) {
        // The engine's coupon text is the fallback summary, used when bizObj is null or the notice
        // list does not hold exactly two entries.
        String value = TImMsgStateEngine.getInstance().getCouponInfo();
        if (t.bizObj == null) {
            return new SpannableString(TSDKStringUtils.getNotNullString(value));
        }
        String imKey = (String) t.bizObj.get("imKey");
        TImMsgStateModel model = new TImMsgStateModel();
        model.setImKey(imKey);
        // When claimed, the engine's notice list is used; otherwise the notice list carried in the
        // message.
        List<String> summary = TImMsgStateEngine.getInstance().syncImMsgState(model) ? TImMsgStateEngine.getInstance().getNotice() : (List<String>) t.bizObj.get("notice");
        // Index 1 is the BUSINESS text and index 0 the TO8TO text; any other list size keeps the
        // fallback.
        if (summary != null && summary.size() == 2) {

            if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
                value = summary.get(1);
            }

            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
                value = summary.get(0);
            }
        }

        return new SpannableString(TSDKStringUtils.getNotNullString(value));
    }

    @Override
    public void onItemClick(View view, int i, TDecorationCouponInfoMsg t, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, TDecorationCouponInfoMsg t, UIMessage message) {

    }

    /**
     * 子布局容纳类
     */
    static class ViewHolder {
        TextView desc;

        /**
         * The two coupon rows, filled in order by bindViewData.
         */
        ConstraintLayout discountFirst;
        ConstraintLayout discountSecond;
        /**
         * The claim button, whose label, opacity and selection reflect the claimed state.
         */
        TextView collectionCoupon;
    }
}
