/*
 * Shows a company activity card in the chat list. newView inflates the card and stores a
 * ViewHolder as the view's tag. bindView reads that tag and fills the four views from the
 * "activityCardData" map inside the message's bizObj. A click reads the activity type from the
 * same map and writes it into the conversation fragment's parameter info. In the TO8TO app it also
 * sends that info as a "company_activity_card_click" operation. The conversation-list summary is a
 * fixed label.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TCompanyActivityMsg;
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

import java.util.Map;

@ProviderTag(messageContent = TCompanyActivityMsg.class)
public class TCompanyActivityMsgProvider extends IContainerItemProvider.MessageProvider<TCompanyActivityMsg> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        // Inflated with a null root, so the view is not attached here and the layout root's params
        // are not resolved against a parent.
        View v = LayoutInflater.from(context).inflate(R.layout.im_view_company_activity_info, null);
        ViewHolder holder = new ViewHolder();

        holder.giftBg = v.findViewById(R.id.company_activity_bg);
        holder.giftIv = v.findViewById(R.id.company_activity_icon);
        holder.titleTv = v.findViewById(R.id.company_activity_title);
        holder.descTv = v.findViewById(R.id.company_activity_desc);
        // bindView casts this tag back to ViewHolder, so every view passed to bindView must have
        // been created by newView.
        v.setTag(holder);

        return v;
    }

    @Override
    public void bindView(View bindView, int i, TCompanyActivityMsg t, UIMessage message) {
        // A missing bizObj or card map returns before any view is touched, so a recycled view
        // keeps the content of the message it showed before.
        if (t.bizObj == null) return;
        Map map = (Map) t.bizObj.get("activityCardData");
        if (map == null) return;

        // Each value is cast to String; a value of another type throws ClassCastException, which
        // bindView does not catch.
        String bgUrl = (String) map.get("imgBgUrl");
        String giftImgUrl = (String) map.get("imgGiftUrl");
        String title = (String) map.get("title");
        String desc = (String) map.get("desc");

        ViewHolder holder = (ViewHolder) bindView.getTag();
        // Each image shows its bundled placeholder until its URL loads.
        TSDKImageLoader.with(bindView).load(giftImgUrl).placeholder(R.drawable.ic_company_activity_gift).into(holder.giftIv);
        TSDKImageLoader.with(bindView).load(bgUrl).placeholder(R.drawable.ic_company_activity_bg).into(holder.giftBg);
        holder.titleTv.setText(title);
        holder.descTv.setText(desc);

    }

    @Override
    public Spannable getContentSummary(TCompanyActivityMsg t) {
        String value = "平台活动";
        return new SpannableString(TSDKStringUtils.getNotNullString(value));
    }

    @Override
    public void onItemClick(View view, int i, TCompanyActivityMsg t, UIMessage message) {
        try {
            if (t.bizObj == null) {
                return;
            }
            Map map = (Map) t.bizObj.get("activityCardData");
            if (map == null) return;
            // The value is cast to Double and rounded up to an int, e.g. 2.0 gives 2 and 2.3 gives
            // 3. A missing key or a non-Double value throws, and the catch below swallows it.
            int activityType = (int) Math.ceil((Double) map.get("activityType"));

            IChat iChat = IChatProvider.getIChat();
            TIMProvider timProvider = iChat.getTIMProvider();
            TConversationFragment tConversationFragment = iChat.getTConversationFragment();
            if (timProvider != null && tConversationFragment != null) {
                IMParameterInfo imParameterInfo = tConversationFragment.getImParameterInfo();
                // This writes into the fragment's own parameter object, so the activity type stays
                // in its data field after the click.
                imParameterInfo.data = activityType;
                // Apps other than TO8TO only record the type and send nothing.
                if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo)
                    timProvider.operation("company_activity", "company_activity_card_click", TGsonHelper.toJson(imParameterInfo), result -> {});
            }
        } catch (Exception e) {
            // Any failure, such as a missing key, a wrong type or a null parameter info, is
            // printed and the click is ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int i, TCompanyActivityMsg t, UIMessage message) {

    }

    /**
     * 子布局容纳类
     */
    static class ViewHolder {
        ImageView giftBg;
        ImageView giftIv;
        TextView titleTv;
        TextView descTv;
    }
}
