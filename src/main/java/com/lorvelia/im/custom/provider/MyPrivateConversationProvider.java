/*
 * Customizes private conversation rows after the base provider binds them. The block icon is
 * reset, a company subtitle is added on the owner-client side, the avatar is replaced by an
 * identification icon from the local contact, and an asynchronous blacklist query may switch the
 * block icon to a blacklist marker. Contact lookups are synchronous repository reads, keyed by the
 * conversation target id and by the sender id.
 */
package com.lorvelia.im.custom.provider;

import android.text.TextUtils;
import android.view.View;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.R;
import com.lorvelia.im.base.IMGetIdentificationUrl;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.RongIMClient;

@ConversationProviderTag(conversationType = "private")
public class MyPrivateConversationProvider extends PrivateConversationProvider {

    @Override
    public void bindView(View v, int position, UIConversation data) {
        super.bindView(v, position, data);
        // The contact for the conversation partner, used only for the avatar below.
        TContact contact = TContactHelper.getContactRepository().getCntBySuidSync(data.getConversationTargetId());
        final PrivateConversationProvider.ViewHolder holder = (ViewHolder) v.getTag();
        // Reset on every bind, so a recycled row does not keep the blacklist icon set by an
        // earlier callback.
        holder.notificationBlockImage.setImageResource(R.drawable.rc_ic_message_block);
        //展示服务公司
        if (TGroupHelper.isOwnerClient()) {
            // The subtitle comes from the latest message's sender, not the target. The order is: a
            // fixed label for OA-type accounts, else the company short name, else the full company
            // name, else no change.
            String senderId = data.getConversationSenderId();
            TContact ownerContact = TContactHelper.getContactRepository().getCntBySuidSync(senderId);
            if (null != ownerContact) {
                if (TConstact.TAppInfo.OA.accountType().equals(ownerContact.getAccountType())) {
                    holder.subTitle.setText("土巴兔");
                    holder.subTitle.setVisibility(View.VISIBLE);
                    holder.subTitle.setMaxWidth(TSDKDensityUtils.dip2px(150));
                } else {
                    String companyShortName = ownerContact.getCompanyShortName();
                    if (!TextUtils.isEmpty(companyShortName)) {
                        holder.subTitle.setText(companyShortName);
                        holder.subTitle.setVisibility(View.VISIBLE);
                        holder.subTitle.setMaxWidth(TSDKDensityUtils.dip2px(150));
                    } else if (!TextUtils.isEmpty(ownerContact.getCompanyName())) {
                        holder.subTitle.setText(ownerContact.getCompanyName());
                        holder.subTitle.setVisibility(View.VISIBLE);
                        holder.subTitle.setMaxWidth(TSDKDensityUtils.dip2px(150));
                    }
                }
            }
        }
        if (null != contact) {
            String identificationPic = contact.getIdentificationPic();
            String cateId = contact.getSubCategory();
            // Without a sub-category the identification picture is used directly. With one, the
            // icon comes from the identification type and category, and an empty result becomes an
            // empty avatar URL.
            if (TextUtils.isEmpty(cateId)) {
                holder.iconImage.setAvatar(identificationPic, 0);
            } else {
                try {
                    // A non-numeric sub-category throws NumberFormatException, which the empty
                    // catch swallows. The avatar is then left as the base provider set it.
                    int categoryId = Integer.parseInt(cateId);
                    String defIcon = IMGetIdentificationUrl.DEFAULT.getGetIdentificationUrl(contact.getIdentificationType(), categoryId);
                    if (!TextUtils.isEmpty(defIcon)) {
                        holder.iconImage.setAvatar(defIcon, 0);

                    } else {
                        holder.iconImage.setAvatar("", 0);

                    }
                } catch (Exception e) {
                }
            }
        } else {
            holder.iconImage.setAvatar("", 0);
        }
        // Only IN_BLACK_LIST changes the row. Other statuses and errors keep the icon reset above.
        RongIM.getInstance().getBlacklistStatus(data.getConversationTargetId(), new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    holder.notificationBlockImage.setImageResource(R.drawable.rc_ic_message_black);
                    holder.notificationBlockImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

}
