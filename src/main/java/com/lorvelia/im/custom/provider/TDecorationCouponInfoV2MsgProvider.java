/*
 * Renders a coupon-card chat message and its one-line summary in the conversation list. newView
 * inflates the card and caches its views in a ViewHolder stored as the view tag. bindView reads
 * the message's bizObj map ("imKey", "couponInfo"), fills at most two discount rows by walking
 * fixed child indexes of the layout, and asks TImMsgStateEngine whether that imKey is already
 * claimed to set the button's text, alpha and selected state. When the coupon is not claimed, it
 * also starts a state sync whose callback refreshes the chat list. A button click sends a
 * "coupon_info"/"get_coupon" operation carrying the activity ids. getContentSummary picks one of
 * two notice strings by app variant.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TDecorationCouponInfoV2Msg;
import com.lorvelia.im.repository.TImMsgStateEngine;
import com.lorvelia.im.repository.TImMsgStateModel;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds this provider to TDecorationCouponInfoV2Msg and hides sender portraits for it.
 */
@ProviderTag(messageContent = TDecorationCouponInfoV2Msg.class, showPortrait = false)
public class TDecorationCouponInfoV2MsgProvider extends IContainerItemProvider.MessageProvider<TDecorationCouponInfoV2Msg> {

    static class ViewHolder {
        TextView collectionCoupon;//领取
        TextView desc;
        TextView couponTitle;//标题
        ConstraintLayout discountFirst;
        ConstraintLayout discountSecond;

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so layout params from group are not applied to the root view.
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_decoration_coupon_v2, null);
        ViewHolder holder = new ViewHolder();
        holder.collectionCoupon = view.findViewById(R.id.collection_coupon);
        holder.desc = view.findViewById(R.id.desc);
        holder.couponTitle = view.findViewById(R.id.coupon_title);
        holder.discountFirst = view.findViewById(R.id.discount_first);
        holder.discountSecond = view.findViewById(R.id.discount_second);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, TDecorationCouponInfoV2Msg data, UIMessage message) {
        // Relies on newView having set the tag; a view from elsewhere would fail this cast.
        ViewHolder holder = (ViewHolder) view.getTag();
        Map bizObj = data.bizObj;
        // This returns before the rows are reset, so a recycled view keeps whatever the previous
        // bind left on it.
        if (bizObj == null)
            return;
        // Both rows are hidden first so a recycled card shows no stale row; bindViewData makes
        // visible only the rows it has data for.
        holder.discountFirst.setVisibility(View.GONE);
        holder.discountSecond.setVisibility(View.GONE);

        String imKey = (String) bizObj.get("imKey");
        // Raw casts: a non-String imKey or a non-List couponInfo throws ClassCastException here.
        List list = (List) bizObj.get("couponInfo");
        //绑定数据
        if (list != null) {
            bindViewData(holder, list);
        }

        TImMsgStateModel tImMsgStateModel = new TImMsgStateModel();
        tImMsgStateModel.setImKey(imKey);
        // Looks up the claimed state for this imKey; the result drives the button text, its alpha
        // and what a click does.
        boolean isAgree = TImMsgStateEngine.getInstance().syncImMsgState(tImMsgStateModel);
        handleAgreeState(holder, isAgree);

        if (isAgree) {
            holder.collectionCoupon.setText("已领取");
        } else {
            // Only the BUSINESS and TO8TO variants set unclaimed text; any other variant keeps the
            // text already on the view.
            if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
                holder.collectionCoupon.setText("待领取");
            }
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
                holder.collectionCoupon.setText("一键领取");
            }
            // The Context overload re-syncs the state and passes notifyDataSetChanged as the
            // callback, so a change redraws the list and leads to a new bind.
            handleAgreeState(view.getContext(), tImMsgStateModel);
        }

        if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
            // The hint text is set only for BUSINESS; other variants keep the layout's own text.
            holder.desc.setText("*优惠活动以短信形式发送至业主手机");
        }

        // The listener captures isAgree and list as they were at bind time, so a click acts on
        // that snapshot until the item is bound again.
        holder.collectionCoupon.setOnClickListener(view1 -> {
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
                // Clicks do nothing in other app variants, once the coupon is claimed, or when
                // couponInfo was absent.
                if (!isAgree && list != null) {
                    //领取优惠券
                    ArrayList<Integer> active_ids = new ArrayList<>();
                    handleActiveIds(active_ids, list);
                    IChat iChat = IChatProvider.getIChat();
                    TIMProvider timProvider = iChat.getTIMProvider();
                    IMParameterInfo taskInfo;
                    TConversationFragment tConversationFragment = iChat.getTConversationFragment();
                    if (timProvider != null && tConversationFragment != null) {
                        taskInfo = tConversationFragment.getImParameterInfo();
                        if (taskInfo != null) {
                            // Writes the ids into the fragment's own parameter object before
                            // serializing it, so the ids stay on that object after the call.
                            taskInfo.data = active_ids;
                            // The result callback is empty; the button changes only when a later
                            // bind sees the updated state.
                            timProvider.operation("coupon_info", "get_coupon", TGsonHelper.toJson(taskInfo), result -> {
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加活动ids
     *
     * @param active_ids
     * @param list
     */
    private void handleActiveIds(List<Integer> active_ids, List<Map> list) {
        // Collects every convertible entry in list order, including entries past the two that are
        // displayed; maps that convert to null are skipped.
        for (Map discountMap : list) {
            TDecorationCouponInfoV2Msg.Discount discount = TDecorationCouponInfoV2Msg.Discount.convertBean(discountMap);
            if (discount != null) {
                active_ids.add(discount.activityId);
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param list
     */
    private void bindViewData(ViewHolder holder, List<Map> list) {
        // Index 0 fills the first row and index 1 the second; any further entries stop the loop,
        // so three discounts show as two rows.
        for (int i = 0; i < list.size(); i++) {
            ConstraintLayout view;
            if (i == 0) {
                view = holder.discountFirst;
                holder.discountFirst.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                view = holder.discountSecond;
                holder.discountSecond.setVisibility(View.VISIBLE);
            } else {
                //最大显示两个
                break;
            }
            Context context = view.getContext();

            // If conversion yields null, the row stays visible but keeps whatever content it had
            // before.
            TDecorationCouponInfoV2Msg.Discount discount = TDecorationCouponInfoV2Msg.Discount.convertBean(list.get(i));
            if (discount != null) {
                // The layout's child order is load-bearing: 1 is the activity image, 2 the gift
                // frame, 3 the money frame, and 4 a column whose children are 0 the title row, 1
                // the time text and 2 the received-count row.
                LinearLayout titleContanerLL = (LinearLayout) ((LinearLayout) view.getChildAt(4)).getChildAt(0);
                ImageView giftIcon = (ImageView) titleContanerLL.getChildAt(0);
                // The gift icon, the image, the gift frame and the money frame are all hidden, and
                // then exactly one of the three middle variants is shown.
                giftIcon.setVisibility(View.GONE);

                //第二行三部分
                //活动图片
                ImageView activityImg = (ImageView) view.getChildAt(1);
                activityImg.setVisibility(View.GONE);
                //礼品
                FrameLayout gift = (FrameLayout) view.getChildAt(2);
                gift.setVisibility(View.GONE);
                //金额券
                FrameLayout money = (FrameLayout) view.getChildAt(3);
                money.setVisibility(View.GONE);

                // A gift without an image shows a bundled placeholder drawable with the subtype
                // text; a gift with an image shows that image and adds the gift mark beside the
                // title.
                if (discount.isGift()) {
                    //礼品
                    if (TextUtils.isEmpty(discount.activityImg)) {
                        //礼品
                        gift.setVisibility(View.VISIBLE);
                        LinearLayout gift_content = (LinearLayout) gift.getChildAt(0);
                        TSDKImageLoader.with(context).withCorner(2).load(R.drawable.activity_img).into(gift_content.getChildAt(0));
                        ((TextView) gift_content.getChildAt(1)).setText(discount.activityTypeSubStr);
                    } else {
                        //活动
                        activityImg.setVisibility(View.VISIBLE);
                        TSDKImageLoader.with(context).withCorner(2).load(discount.activityImg).into(activityImg);

                        //需要加上”礼“
                        giftIcon.setVisibility(View.VISIBLE);
                        TSDKImageLoader.with(context).withCorner(2).load(R.drawable.activity_gift).into(giftIcon);
                    }
                } else {
                    //代金券
                    money.setVisibility(View.VISIBLE);
                    RelativeLayout money_content = (RelativeLayout) money.getChildAt(0);

                    // Indexes 0 and 1 are read, so a money list with fewer than two strings throws
                    // here.
                    List<String> list1 = discount.getMoney();
                    ((TextView) money_content.getChildAt(0)).setText(list1.get(0));
                    ((TextView) money_content.getChildAt(1)).setText(list1.get(1));

                    ((TextView) money_content.getChildAt(2)).setText(discount.activityTypeSubStr);
                }

                //第三行 领取的人数
                LinearLayout sendCounts_ll = (LinearLayout) ((LinearLayout) view.getChildAt(4)).getChildAt(2);
                ((TextView) sendCounts_ll.getChildAt(0)).setText(String.format("%s人已领取", discount.usedCount));
                ((TextView) sendCounts_ll.getChildAt(1)).setText(discount.lastReceiveTimeStr);
                // The row is shown only for a positive count; usedCount 5 gives "5人已领取", and 0
                // hides the row.
                sendCounts_ll.setVisibility(discount.usedCount > 0 ? View.VISIBLE : View.GONE);

                //第四行 活动时间
                ((TextView) ((LinearLayout) view.getChildAt(4)).getChildAt(1)).setText(String.format("%s - %s", discount.startTimeContent, discount.endTimeContent));

                //第五行 标题
                ((TextView) titleContanerLL.getChildAt(1)).setText(discount.title);

                //第六行 标题
                holder.couponTitle.setText(discount.companyImText);
            }

        }
    }

    /**
     * Synchronized on this provider instance, so concurrent binds do not start overlapping syncs
     * through this method.
     */
    private synchronized void handleAgreeState(Context context, TImMsgStateModel mIMParameterInfo) {
        //更新数据状态
        TImMsgStateEngine.getInstance().syncImMsgState(mIMParameterInfo, IChatProvider.getIChat()::notifyDataSetChanged);
    }

    /**
     * A claimed coupon dims the button to 0.3 alpha and marks it selected; an unclaimed one
     * restores full alpha and clears the selection.
     */
    private void handleAgreeState(ViewHolder holder, boolean b) {
        if (b) {
            holder.collectionCoupon.setAlpha(0.3f);
        } else {
            holder.collectionCoupon.setAlpha(1f);
        }
        holder.collectionCoupon.setSelected(b);
    }

    @Override
    public Spannable getContentSummary(TDecorationCouponInfoV2Msg data) {
        // The engine's coupon notice is the fallback, used when bizObj is missing or no two-entry
        // notice list is found.
        String notice = TImMsgStateEngine.getInstance().getCouponInfo();
        Map bizObj = data.bizObj;
        if (bizObj == null)
            return new SpannableString(TSDKStringUtils.getNotNullString(notice));
        String imKey = (String) bizObj.get("imKey");

        List list;
        TImMsgStateModel tImMsgStateModel = new TImMsgStateModel();
        tImMsgStateModel.setImKey(imKey);

        // A claimed coupon takes its notice list from the engine; an unclaimed one takes it from
        // the message's own "notice" entry.
        if (TImMsgStateEngine.getInstance().syncImMsgState(tImMsgStateModel)) {
            list = TImMsgStateEngine.getInstance().getNotice();
        } else {
            list = (List) bizObj.get("notice");
        }

        // Only a list of exactly two entries is used: index 0 for TO8TO and index 1 for BUSINESS.
        // Any other size or variant keeps the fallback.
        if (list != null && list.size() == 2) {
            if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
                notice = (String) list.get(1);
            }
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
                notice = (String) list.get(0);
            }
        }

        return new SpannableString(TSDKStringUtils.getNotNullString(notice));
    }

    @Override
    public void onItemClick(View v, int position, TDecorationCouponInfoV2Msg data, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View v, int position, TDecorationCouponInfoV2Msg data, UIMessage message) {

    }
}
