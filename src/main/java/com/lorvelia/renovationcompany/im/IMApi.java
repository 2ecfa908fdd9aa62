package com.lorvelia.renovationcompany.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.contact.activity.TCompanyListActivity;
import com.lorvelia.contact.activity.TContactDetailActivity;
import com.lorvelia.contact.activity.TContactListActivity;
import com.lorvelia.contact.activity.TSelContactActivity;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.TIMConstant;
import com.lorvelia.im.connect.IConnect;
import com.lorvelia.im.custom.message.call.TCallInviteMsg;
import com.lorvelia.im.custom.notify.NotifyViewManager;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.im.ui.over.TGroupAddMemberActivity;
import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.activity.TConversationListActivity;
import com.lorvelia.renovationcompany.activity.report.TMyReportsActivity;
import com.lorvelia.renovationcompany.activity.report.TReportDetailsActivity;
import com.lorvelia.renovationcompany.util.CrossPlatformInteractionUtil;
import com.lorvelia.supreme.sdk.utils.TSDKOrmSpCache;
import com.lorvelia.troute.aroute.TRoutePath;

/**
 * The app's entry to the IM kit: start it, sign the user in and out, and the IM screens Dart opens.
 */
public class IMApi {

    /** The app's key at the IM service. */
    public static final String APP_KEY = "dsp_im_app_key";
    /** The app name the IM kit knows this app by (the business app). */
    public static final String APP_NAME = "dsp-app";

    /**
     * Called once at start-up. The routes are registered before TSDKIMKit.init; keep that order so
     * the kit finds the app's classes from its start.
     */
    public static void init(Application application, boolean debug) {
        // The app's answers to the IM code: its host provider (also the expert service), the report
        // detail screen that system messages open, the contact detail and add-member screens the
        // chats route to, the contact part's own selection, company list and contact list screens,
        // and the message centre (the IM list) that a tapped push opens.
        ARouter.getInstance().register(TIMConstant.RouterPath.PATH_IM_PROVIDER, TAppIMProvider.class);
        // The same provider class is registered under a second path, so expert-group requests also
        // reach TAppIMProvider.
        ARouter.getInstance().register("/data/expert", TAppIMProvider.class);
        ARouter.getInstance().register(TIMConstant.RouterPath.PATH_REPORT_DETAIL, TReportDetailsActivity.class);
        ARouter.getInstance().register(TConstact.RouterPath.FRAG_CNT_DETAIL, TContactDetailActivity.class);
        ARouter.getInstance().register(TConstact.RouterPath.FLAG_CNT_SEL, TSelContactActivity.class);
        ARouter.getInstance().register(TConstact.RouterPath.FLAG_COMPANY_LIST, TCompanyListActivity.class);
        ARouter.getInstance().register(TConstact.RouterPath.FRAG_CNT_LIST, TContactListActivity.class);
        // This literal path must match the path the IM code routes to for adding group members.
        ARouter.getInstance().register("/im/group/groupAddMember", TGroupAddMemberActivity.class);
        ARouter.getInstance().register(TRoutePath.IM.PATH_MSG_CENTER_ACTIVITY, TConversationListActivity.class);
        TSDKIMKit.init(application, APP_KEY, APP_NAME, debug, TSDKIMKit.appLogo);
        // The designer accepts a call invite: the 2D design page joins the invite's room.
        NotifyViewManager.getInstance().setClickListener(new NotifyViewManager.ClickListener() {
            @Override
            public void onClickAgree(TCallInviteMsg invite) {
                // The last argument 1 marks a start from an accepted invite. go2dCase passes 0 and
                // no call id.
                CrossPlatformInteractionUtil.pushOnlineDesignDetailOf2D(invite.getCompanyId(), invite.getYId(), invite.getCallId(), 1);
            }

            @Override
            public void onClickReject() {
            }
        });
    }

    /** Signs the user Dart handed over into the IM service. */
    public static void login(IMUser user) {
        // The uid goes to IM as its decimal string, so 12345 becomes "12345".
        TSDKIMKit.login(new IConnect(String.valueOf(user.uid), user.ticket) {
            @Override
            public void saveAction() {
                // Stores the signed-in user in TSDKOrmSpCache, as SetUserInfoChannelHandler does.
                TSDKOrmSpCache.getInstance().putCache(user);
            }
        }, null);
    }

    /**
     * Closes the IM session only. The cached user is left in place.
     */
    public static void logout() {
        TSDKIMKit.loginOut();
    }

    public static void jumpToReportList() {
        // Prefers the front activity so the report list joins its task. With no activity, the
        // application context needs FLAG_ACTIVITY_NEW_TASK.
        Context context = MyApplication.currentActivity != null ? MyApplication.currentActivity : MyApplication.getContext();
        Intent intent = new Intent(context, TMyReportsActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the group chat of a project: the project's group has the project id as its id. */
    public static void startIMGroupChat(Activity activity, String projectId) {
        IMRouter.startGroupChat(activity, projectId, "", null);
    }
}
