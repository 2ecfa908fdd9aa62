/*
 * Customizes group chats about a design case. When message rows are bound, it labels each sender
 * with a name derived from their account type. It resolves a designer profile by matching the
 * sender's account id against the main designer, then the robot designer, then a lookup, and uses
 * that profile for the name, avatar, right-hand tag and online badge. If the sender is not yet in
 * the local member cache, it fetches the member list once and rebinds the row. In the OA app, the
 * subtitle comes from the fragment's status buttons when one is in the on-duty state.
 */
package com.lorvelia.im.ui.chat.customize;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.TConversationClickListener;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.IMLog;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 案例沟通
 */

public class TCaseDesignExpress extends TGroupExpress {

    /**
     * Profile matched against member account ids before the robot profile and the API lookup are
     * tried.
     */
    private DesignConfig.DesignerInfo mDesignerInfo; //对应 data 设计师的信息
    private DesignConfig.DesignerInfo mRobotDesignerInfo;  //对应 robotData 设计师的信息
    /**
     * Guards the remote member fetch so it runs at most once per instance, whether it succeeds or
     * not.
     */
    private boolean isFirst = true;

    public TCaseDesignExpress(TConversationFragment conversationFragment) {
        super(conversationFragment);
    }


    public TCaseDesignExpress(TGroup data, TConversationFragment conversationFragment) {
        super(data, conversationFragment);
    }

    public TCaseDesignExpress(TGroup data, TConversationFragment conversationFragment, DesignConfig.DesignerInfo designerInfo) {
        // Delegates to the two-argument constructor, then stores the designer profile.
        this(data, conversationFragment);
        mDesignerInfo = designerInfo;
    }

    public TCaseDesignExpress(TGroup data, TConversationFragment conversationFragment, DesignConfig.DesignerInfo designerInfo, DesignConfig.DesignerInfo mRobotDesignerInfo) {
        super(data, conversationFragment);
        mDesignerInfo = designerInfo;
        this.mRobotDesignerInfo = mRobotDesignerInfo;
    }

    public void setDesignerInfo(DesignConfig.DesignerInfo mDesignerInfo) {
        this.mDesignerInfo = mDesignerInfo;
    }

    public void setRobotDesignerInfo(DesignConfig.DesignerInfo mRobotDesignerInfo) {
        this.mRobotDesignerInfo = mRobotDesignerInfo;
        // Also publishes the robot's homepage router and id to static fields of
        // TConversationClickListener. The argument must be non-null, since its fields are read
        // here.
        TConversationClickListener.homepageRobotRouter = mRobotDesignerInfo.homepageRouter;
        TConversationClickListener.designerRobotId = mRobotDesignerInfo.designerId;
    }

    @Override
    public String getPageSubTitle() {
        // Only the OA app replaces the subtitle. Other apps fall through to the inherited value.
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.OA) {
            String title = "";
            if (fragment.getButtonData() != null && fragment.getButtonData().size() > 0) {
                IMLog.d(TCaseDesignExpress.class.getSimpleName(), "fragment.getButtonData().size() " + fragment.getButtonData().size());
                for (DesignConfig.SetStatusInfo item : fragment.getButtonData()) {
                    // Matches an item with id "1" whose status is "0" and whose content is
                    // non-empty. There is no break, so the last match wins.
                    if (TextUtils.equals(item.id, "1")) { //上班
                        if (TextUtils.equals(item.status, "0"))  //上班中状态
                        {
                            if (!TextUtils.isEmpty(item.content)) {
                                title = item.content;
                            }
                        }
                    }
                }
            }

            // An empty title means no item matched, so the inherited subtitle is used.
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return super.getPageSubTitle();
    }

    @Override
    public void bindExpressView(final View convertView, final UIMessage data, final MessageListAdapter.ViewHolder holder) {
        if (holder == null || data == null) {
            return;
        }
        // The provider tag decides below whether portrait-related views are bound at all.
        ProviderTag tag = RongContext.getInstance().getMessageProviderTag(data.getContent().getClass());
        TGroupMember member = TGroupRepository.getInstance().getGroupMemberSync(data.getTargetId(), data.getSenderUserId());
        // On a cache miss the list is loaded asynchronously, and the same row is rebound on
        // success. The rebind finds isFirst false, so it cannot start another fetch.
        if (member == null && isFirst) {
            //主动拉取一次
            TGroupRepository.getInstance().loadGroupMemberList(data.getTargetId()).subscribe(new TSubscriber<List<TGroupMember>>() {
                @Override
                public void onSuccess(List<TGroupMember> list) {
                    bindExpressView(convertView, data, holder);
                }
            });
            isFirst = false;
        }

        AsyncImageView imageView;
        String name = null;
        // A name is derived only for received messages: first from the cached member's account
        // type, else from the contact looked up by sender id.
        if (data.getMessageDirection() == Message.MessageDirection.RECEIVE) { //左侧
            if (member != null) {
                name = TConstact.TAppInfo.getAccoutType(member.getAccountType()).nikename1();
            } else {
                TContact contact = TContactHelper.getContactRepository().getCntBySuidSync(data.getSenderUserId());
                if (contact != null) {
                    name = TConstact.TAppInfo.getAccoutType(contact.getAccountType()).nikename1();
                }
            }
            // The flag view is chosen by side: left for received messages, right for sent ones.
            imageView = holder.leftFlagView;
        } else {
            imageView = holder.rightFlagView;
        }
        TextView onlineTag = (TextView) convertView.findViewById(R.id.rc_online_state); //在线状态
        boolean shouldShowOnlineTag = false;
        // Rows whose provider hides portraits skip all designer binding, and the online badge and
        // tag are hidden.
        if (tag != null && tag.showPortrait()) {
            //标签显示
            boolean isShowTag = false;
            if (!TextUtils.isEmpty(name)) {
                holder.labelView.setText(name);
                holder.labelView.setVisibility(View.VISIBLE);
                isShowTag = true;
            }
            DesignConfig.DesignerInfo designerInfo = null;
            if (member != null) {
                // Account ids are compared with ==, so the order of checks decides which profile
                // wins when both configured profiles could match.
                if (mDesignerInfo != null && member.getAccountId() == mDesignerInfo.designerId) {
                    designerInfo = mDesignerInfo;
                } else if (mRobotDesignerInfo != null && member.getAccountId() == mRobotDesignerInfo.designerId) {
                    designerInfo = mRobotDesignerInfo;
                } else {
                    designerInfo = TImDesignApi.getAdviserInfoBean(member); //查找设计师 所有的信息
                }
            }
            // The online badge needs all three: a received message, a resolved profile, and
            // isActive.
            if (data.getMessageDirection() == Message.MessageDirection.RECEIVE && designerInfo != null && designerInfo.isActive) {
                shouldShowOnlineTag = true;
            }
            onlineTag.setVisibility(shouldShowOnlineTag ? View.VISIBLE : View.GONE);
            if (member != null && imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setAvatar(member.getLabelCodeUrl(), 0);
            }
            CharSequence oldName = holder.nameView.getText();
            // A resolved profile hides the account-type label and replaces it with the designer's
            // name.
            if (designerInfo != null) { //设计师信息
                holder.labelView.setVisibility(View.GONE);
                holder.nameView.setText(designerInfo.designerName);
                // The designer's avatar replaces the left icon only in the listed modes, and only
                // when a head URL is present.
                if ((DecorationQuotation.isDesignerConsultant() || DecorationQuotation.isDesignerCalc() || DecorationQuotation.isCompanySuperPK() || DecorationQuotation.isServerIM() || DecorationQuotation.isDesignerConsultantRobot() || DecorationQuotation.isCompanyPK())
                        && !TextUtils.isEmpty(designerInfo.designerHeadUrl)) {  //设计师头像
                    holder.leftIconView.setAvatar(designerInfo.designerHeadUrl, 0);
                }

                holder.tagView.setText(designerInfo.designerRightTxt);
                // The tag is hidden when there is no right-hand text, so an empty bubble never
                // shows.
                holder.tagView.setVisibility(TextUtils.isEmpty(designerInfo.designerRightTxt) ? View.GONE : View.VISIBLE);
            } else {
                // Without a profile, the label is shown again only if a name was set above.
                if (isShowTag) {
                    holder.labelView.setVisibility(View.VISIBLE);
                }
                holder.tagView.setVisibility(View.GONE);  //原始状态
                holder.nameView.setText(oldName);
            }
        } else {
            onlineTag.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);  //原始状态
        }

        // Runs on every path past the initial null check, after the designer decoration has been
        // applied.
        handleOAMsg(convertView, data, holder);
    }

}
