/*
 * Customizes a group conversation for an online-expert chat, for both the owner client and the
 * other side. init() injects the expert data provider, installs a mention listener and asks the
 * server for the expert connection. exit() removes that listener again. The connection result is
 * kept in two fields shared with comment(). mServiceInfo decides whether the input extension is
 * shown and where the expert entrance opens, and mErrorInfo is what the user sees when no
 * connection is held. On the owner client, each visibility change repeats the request.
 */
package com.lorvelia.im.ui.chat.customize;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TOwnerVerifyCity;
import com.lorvelia.im.repository.provider.TExpertDataProvider;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.ui.plugin.TExpertCommentPlugin;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TIMDialogHelper;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

public class TExpertOnlineExpress extends TBaseExpress<TGroup> {

    /**
     * Stays null until ARouter.inject runs in init(); while it is null, connectExpert does
     * nothing.
     */
    @Autowired(name = "/data/expert")
    TExpertDataProvider provider;

    //错误的情况，用于提示
    private String mErrorInfo;
    //在线专家的信息
    private TOwnerVerifyCity mServiceInfo;

    public TExpertOnlineExpress(TGroup data, TConversationFragment fragment) {
        super(fragment);
        setTargetInfo(data);
    }

    @Override
    public void init() {
        // Injection has to come before connectExpert below, or the provider is still null and no
        // request is made.
        ARouter.getInstance().inject(this);
        // Answers true for every mention input; exit() sets the listener back to null, so init and
        // exit must stay paired.
        RongMentionManager.getInstance().setMentionedInputListener((groupId, content) -> true);
        //链接专家
        if (fragment.getActivity() != null) {
            connectExpert();
        }
    }

    @Override
    public void bindExpressView(View convertView, UIMessage message, MessageListAdapter.ViewHolder viewHolder) {
        viewHolder.nameView.setVisibility(View.GONE);
        //头像变成专家头像
        viewHolder.leftIconView.setOnLongClickListener(null);
        if (TGroupHelper.isOwnerClient() && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            viewHolder.leftIconView.setAvatar(null, R.drawable.im_ic_group_expert);
        }
    }


    @Override
    public void exit() {
        RongMentionManager.getInstance().setMentionedInputListener(null);
    }


    @Override
    public void onVisibleChange(boolean isActive) {
        // Reconnects on every visibility change, whether isActive is true or false, so
        // mServiceInfo and the extension visibility are refreshed when the page comes back.
        if (TGroupHelper.isOwnerClient()) {
            connectExpert();
        }
    }


    @Override
    public String getPageTitle() {
        if (TGroupHelper.isOwnerClient()) {
            return TSDKStringUtils.getString(R.string.im_label_expert_online);
        }
        // Non-owner clients see the group name, or an empty title when no group was given.
        return data != null ? data.getName() : "";
    }


    @Override
    public IPluginModule[] getPlugins() {
        return new IPluginModule[]{
                new TExpertCommentPlugin(TGroupHelper.isOwnerClient(), this::comment)
        };
    }

    @Override
    public View getMenus() {
        if (TGroupHelper.isOwnerClient() && fragment.getContext() != null) {
            View view = createTextMenu(fragment.getContext(), "我的服务");
            view.setOnClickListener(v -> {
                ARouter.getInstance().build("/money/expert")
                        .withString("groupId", data.getGroupId())
                        .navigation();
            });
            return view;
        }
        return null;
    }


    /**
     * Callback of the comment plugin. The expert side (true) opens the entrance page using cityId
     * and expertAccountId from the last successful connect, or shows the last stored error if
     * there was none. The other side asks the server to invite a comment for this group. A success
     * only shows a fixed hint, and a failure shows the server message.
     */
    public void comment(Boolean isExpert) {
        if (fragment.getContext() != null) {
            if (isExpert) {
                if (mServiceInfo != null) {
                    // Collapses the input extension first so the panel is closed when the user
                    // comes back from the entrance page.
                    fragment.getmRongExtension().collapseExtension();
                    ARouter.getInstance().build("/expert/entrance/common")
                            .withString("cityId", String.valueOf(mServiceInfo.cityId))
                            .withString("expertSupplierUserId", String.valueOf(mServiceInfo.expertAccountId))
                            .navigation();
                } else {
                    TIMDialogHelper.showErrorToast(fragment.getActivity(), mErrorInfo);
                }
            } else {
                // Without a group id no request is sent; a fixed error toast is shown instead.
                if (TextUtils.isEmpty(data.getGroupId())) {
                    TIMDialogHelper.showErrorToast(fragment.getActivity(), "获取群信息失败");
                } else {
                    provider.inviteComment(data.getGroupId(), new TSubscriber<Integer>() {

                        @Override
                        public void onSuccess(Integer integer) {
                            TSDKToastUtils.show(TSDKStringUtils.getString(R.string.im_hint_comment_no_invite_error));
                        }

                        @Override
                        public void onFail(String message) {
                            TSDKToastUtils.show(message);
                        }
                    });
                }
            }
        }
    }

    private void connectExpert() {
        if (provider != null) {
            provider.connectExpert(new TSubscriber<TOwnerVerifyCity>() {

                @Override
                public void onSuccess(TOwnerVerifyCity data) {
                    // A successful response with no body counts as a failure, and any mServiceInfo
                    // from an earlier success is kept.
                    if (data == null) {
                        mErrorInfo = "专家在线连接失败！";
                    } else {
                        mServiceInfo = data;
                        if (fragment.getmRongExtension() != null) {
                            // The input extension is shown only on the owner client and only while
                            // serviceStatus equals 3; in every other case it is hidden.
                            fragment.getmRongExtension().setVisibility(TGroupHelper.isOwnerClient()
                                    && mServiceInfo.serviceStatus == 3 ? View.VISIBLE : View.GONE);
                        }
                        // The service deadline is passed on only when the host activity is a
                        // TConversationActivity; other hosts get no refresh.
                        if (fragment.getActivity() instanceof TConversationActivity) {
                            ((TConversationActivity) fragment.getActivity()).refreshExpert(mServiceInfo.serviceDeadline);
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    // A failure only replaces the message; mServiceInfo from an earlier success
                    // stays, so comment() can still navigate.
                    mErrorInfo = message;
                }
            });
        }
    }

}
