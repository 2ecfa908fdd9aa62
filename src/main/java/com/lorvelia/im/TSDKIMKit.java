/*
 * Sets up the chat layer on top of the RongIM library and keeps the process-wide state it needs in
 * static fields. init stores the Application, picks the app variant from the given name, registers
 * custom message classes, their chat-item templates and the conversation-list templates with
 * RongIM, starts push, and then calls login with no arguments so that stored credentials can
 * reconnect. login stores any new credentials. When both an account id and a ticket are stored, it
 * initializes the contact helper, installs the user, group and member providers through
 * attachUerInfo, and connects through TConnectManager. loginOut ends both RongIM sessions and
 * clears local repository data. init has to run before login because login reads context and
 * appInfo, and getContext falls back to reflection when init has not set context.
 */
package com.lorvelia.im;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.im.base.TConversationClickListener;
import com.lorvelia.im.connect.IConnect;
import com.lorvelia.im.connect.TConnectListener;
import com.lorvelia.im.connect.TConnectManager;
import com.lorvelia.im.custom.message.TBusinesQuotationMsg;
import com.lorvelia.im.custom.message.TBusinessCardStyleMsg;
import com.lorvelia.im.custom.message.TCardInfoAddWxMsg;
import com.lorvelia.im.custom.message.TCardInfoMsg;
import com.lorvelia.im.custom.message.TCommonMsgOne;
import com.lorvelia.im.custom.message.TCommonMsgThird;
import com.lorvelia.im.custom.message.TCommonMsgTwo;
import com.lorvelia.im.custom.message.TCompanyActivityMsg;
import com.lorvelia.im.custom.message.TDecorationCouponInfoMsg;
import com.lorvelia.im.custom.message.TDecorationCouponInfoV2Msg;
import com.lorvelia.im.custom.message.TDecorationQuotation;
import com.lorvelia.im.custom.message.TDesignInfoCardMsg;
import com.lorvelia.im.custom.message.TDesignPlanMsg;
import com.lorvelia.im.custom.message.TDesignerPicMsg;
import com.lorvelia.im.custom.message.TGroupDeleteMsg;
import com.lorvelia.im.custom.message.TGroupInfoUpdateMsg;
import com.lorvelia.im.custom.message.TGroupMemberAddMsg;
import com.lorvelia.im.custom.message.TGroupMemberDeleteMsg;
import com.lorvelia.im.custom.message.TGroupMemberLabelUpdateMsg;
import com.lorvelia.im.custom.message.TGroupNickNameUpdateMsg;
import com.lorvelia.im.custom.message.TGroupNoticeMsg;
import com.lorvelia.im.custom.message.TGuaranteeMsg;
import com.lorvelia.im.custom.message.TH5Msg;
import com.lorvelia.im.custom.message.THouseInfoMsg;
import com.lorvelia.im.custom.message.TImageCardMsg;
import com.lorvelia.im.custom.message.TLocalHouseInfoMsg;
import com.lorvelia.im.custom.message.TLocalQualityInfoMsg;
import com.lorvelia.im.custom.message.TLocalQualityWelcomeInfoMsg;
import com.lorvelia.im.custom.message.TMeasuringReportMsg;
import com.lorvelia.im.custom.message.TNotifyStateMsg;
import com.lorvelia.im.custom.message.TProjectBroadcastMsg;
import com.lorvelia.im.custom.message.TQualityInfoMsg;
import com.lorvelia.im.custom.message.TQualityReportMsg;
import com.lorvelia.im.custom.message.TQualityStateInfoMsg;
import com.lorvelia.im.custom.message.TQuickSendChangeMsg;
import com.lorvelia.im.custom.message.TQuickSendStyleMsg;
import com.lorvelia.im.custom.message.TStateInfoMsg;
import com.lorvelia.im.custom.message.TSystemMsg;
import com.lorvelia.im.custom.message.TUserDisableMsg;
import com.lorvelia.im.custom.message.call.TCallAcceptMsg;
import com.lorvelia.im.custom.message.call.TCallHangupMsg;
import com.lorvelia.im.custom.message.call.TCallInviteMsg;
import com.lorvelia.im.custom.message.call.TCallRingingMsg;
import com.lorvelia.im.custom.message.design.TAuditTextTipMsg;
import com.lorvelia.im.custom.message.design.TBusinesInfoImgCardMsg;
import com.lorvelia.im.custom.message.design.TBusinessInfoCardMsg;
import com.lorvelia.im.custom.message.design.TColorTextMsg;
import com.lorvelia.im.custom.message.design.TColorTextTipMsg;
import com.lorvelia.im.custom.message.design.TCommunityTripMsg;
import com.lorvelia.im.custom.message.design.TContentCardMsg;
import com.lorvelia.im.custom.message.design.TInvitePhoneMsg;
import com.lorvelia.im.custom.message.design.TInvitePhoneStateMsg;
import com.lorvelia.im.custom.message.design.TLocationTripMsg;
import com.lorvelia.im.custom.message.design.TOaAddMyWXCardMsg;
import com.lorvelia.im.custom.message.design.TQuickTextMsg;
import com.lorvelia.im.custom.message.design.TReplayCardMsg;
import com.lorvelia.im.custom.message.design.TRiskRemandCardMsg;
import com.lorvelia.im.custom.message.design.TRouterInfoCardMsg;
import com.lorvelia.im.custom.message.design.TStateInfoMsgX;
import com.lorvelia.im.custom.message.design.TTagReplayCardMsg;
import com.lorvelia.im.custom.message.design.TTextLinkMsg;
import com.lorvelia.im.custom.message.design.TTextTipMsg;
import com.lorvelia.im.custom.message.design.TUserInfoCardMsg;
import com.lorvelia.im.custom.notify.NotifyViewManager;
import com.lorvelia.im.custom.provider.MyGroupConversationProvider;
import com.lorvelia.im.custom.provider.MyPrivateConversationProvider;
import com.lorvelia.im.custom.provider.MyRecallMessageItemProvider;
import com.lorvelia.im.custom.provider.MySystemConversationProvider;
import com.lorvelia.im.custom.provider.RichContentMessageItemProvider;
import com.lorvelia.im.custom.provider.TAddWechatTextCardProvider;
import com.lorvelia.im.custom.provider.TBusinessCardStyleProvider;
import com.lorvelia.im.custom.provider.TBusinessQuotationMsgProvider;
import com.lorvelia.im.custom.provider.TCardInfoMsgProvider;
import com.lorvelia.im.custom.provider.TCommonMsgOneMsgProvider;
import com.lorvelia.im.custom.provider.TCommonMsgThirdProvider;
import com.lorvelia.im.custom.provider.TCommonMsgTwoProvider;
import com.lorvelia.im.custom.provider.TCompanyActivityMsgProvider;
import com.lorvelia.im.custom.provider.TConversationMessageProvider;
import com.lorvelia.im.custom.provider.TDecorationCouponInfoMsgProvider;
import com.lorvelia.im.custom.provider.TDecorationCouponInfoV2MsgProvider;
import com.lorvelia.im.custom.provider.TDecorationQuotationMsgProvider;
import com.lorvelia.im.custom.provider.TDesignInfoCardProvider;
import com.lorvelia.im.custom.provider.TDesignPlanMsgProvider;
import com.lorvelia.im.custom.provider.TDesignerPicProvider;
import com.lorvelia.im.custom.provider.TGuaranteeMsgProvider;
import com.lorvelia.im.custom.provider.TH5MsgProvider;
import com.lorvelia.im.custom.provider.THouseInfoMsgProvider;
import com.lorvelia.im.custom.provider.TImageCardProvider;
import com.lorvelia.im.custom.provider.TLocalHouseInfoMsgProvider;
import com.lorvelia.im.custom.provider.TMeasuringReportMsgProvider;
import com.lorvelia.im.custom.provider.TNoticeMsgProvider;
import com.lorvelia.im.custom.provider.TProjectBroadcastMsgProvider;
import com.lorvelia.im.custom.provider.TQuickSendStyleMsgProvider;
import com.lorvelia.im.custom.provider.TStateInfoMsgProvider;
import com.lorvelia.im.custom.provider.TSystemMessageItemProvider;
import com.lorvelia.im.custom.provider.design.TAuditTextMsgProvider;
import com.lorvelia.im.custom.provider.design.TBusinessInfoCardMsgProvider;
import com.lorvelia.im.custom.provider.design.TBusinessInfoImgCardMsgProvider;
import com.lorvelia.im.custom.provider.design.TColorTextMsgProvider;
import com.lorvelia.im.custom.provider.design.TColorTextTipMsgProvider;
import com.lorvelia.im.custom.provider.design.TCommunityTripMsgProvider;
import com.lorvelia.im.custom.provider.design.TContentCardMsgProvider;
import com.lorvelia.im.custom.provider.design.TInvitePhoneMsgProvider;
import com.lorvelia.im.custom.provider.design.TLocationTripMsgProvider;
import com.lorvelia.im.custom.provider.design.TOaAddMyWxMsgProvider;
import com.lorvelia.im.custom.provider.design.TQuickTextMsgProvider;
import com.lorvelia.im.custom.provider.design.TReplayCardMsgProvider;
import com.lorvelia.im.custom.provider.design.TRiskRemandMsgProvider;
import com.lorvelia.im.custom.provider.design.TRouterInfoCardMsgProvider;
import com.lorvelia.im.custom.provider.design.TTagReplayCardMsgProvider;
import com.lorvelia.im.custom.provider.design.TTextLinkMsgProvider;
import com.lorvelia.im.custom.provider.design.TTextTipMsgProvider;
import com.lorvelia.im.custom.provider.design.TUserInfoCardMsgProvider;
import com.lorvelia.im.custom.provider.quality.TLocalQualityInfoMsgProvider;
import com.lorvelia.im.custom.provider.quality.TLocalQualityWelcomeInfoMsgProvider;
import com.lorvelia.im.custom.provider.quality.TQualityInfoMsgProvider;
import com.lorvelia.im.custom.provider.quality.TQualityReportMsgProvider;
import com.lorvelia.im.custom.provider.quality.TQualityStateInfoMsgProvider;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TReqParams;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.utils.TBroadcastHelper;
import com.lorvelia.im.utils.TChatInfoHelper;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.supreme.sdk.net.TSDKSupportPublicParams;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKOrmSpCache;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.SightMessage;
import io.rong.push.RongPushClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static-only entry point with no instance state; every field here is shared across the whole
 * process.
 */
public class TSDKIMKit {

    /**
     * App variant, RESERVED until init replaces it with TConstact.TAppInfo.getAppName(appName);
     * the variant branches in init use it, and login passes appInfo.appName() to TContactHelper.
     */
    public static TConstact.TAppInfo appInfo = TConstact.TAppInfo.RESERVED;

    //初始化Logo
    public static int appLogo = R.drawable.icon_head_photo_default;

    /**
     * 是否第一次初始化聊天列表
     */
    private static boolean isFirstConversationListInit;

    /**
     * Plain getter for the first-conversation-list flag; init sets it to true and this class never
     * sets it back to false.
     */
    public static boolean isIsFirstConversationListInit() {
        return isFirstConversationListInit;
    }

    /**
     * Writes the shared static flag directly, with no locking, so the last caller wins.
     */
    public static void setIsFirstConversationListInit(boolean isFirstConversationListInit) {
        TSDKIMKit.isFirstConversationListInit = isFirstConversationListInit;
    }

    /**
     * Convenience overload that always passes isDebugModel as true to the five-argument init
     * below.
     */
    public static void init(Application context, String appKey, String appName, int appLogo) {
        init(context,appKey,appName,true,appLogo);
    }
    /**
     * SDK init
     *
     * @param context application context
     * @param appKey  im apptoken
     */
    public static void init(Application context, String appKey, String appName, boolean isDebugModel, int appLogo) {

        // The shared cache is given the Application before any other setup step, so it is
        // initialized ahead of the login call below, which reads stored account data.
        TSDKOrmSpCache.getInstance().init(context);

        // Stored before login runs, because login passes this field to TContactHelper.init and
        // NotifyViewManager is initialized with it further down.
        TSDKIMKit.context = context;

        // Every variant check later in this method, and the name login passes to TContactHelper,
        // derive from this lookup of the app name string.
        appInfo = TConstact.TAppInfo.getAppName(appName);

        TSDKIMKit.appLogo = appLogo;
        // Passes code 605 to TReqParams.replaceUnauthCodes as given; this happens before any
        // login-driven request is made from this method.
        TReqParams.replaceUnauthCodes(605);

        // RongIM must be initialized and every message type and template registered before login,
        // because login may start connecting immediately when credentials are stored.
        initRongSdk(context, appKey, isDebugModel);
        // With null arguments the credential-saving branch of login is skipped. The call therefore
        // only reconnects if an account id and ticket were saved by an earlier login; otherwise it
        // initializes TContactHelper without an account, and with no listener nothing is reported.
        login(null, null);

        //第一次聊天列表初始化
        setIsFirstConversationListInit(true);

        // Only the BUSINESS variant gets the notification-card manager, and it is set up after
        // login has been attempted.
        if (appInfo == TConstact.TAppInfo.BUSINESS) {
            NotifyViewManager.getInstance().init(TSDKIMKit.context);//工报小秘书通知卡片
        }

        // Only the TO8TO variant fetches adviser info at startup, and it does so as the last step
        // of init.
        if (appInfo == TConstact.TAppInfo.TO8TO){
            //三方咨询 - 拉取小秘书信息
            TImDesignApi.getGroupAdviserInfo();
        }
    }

    /**
     * Configures RongIM in a fixed order: library init and click listener, unread and read-receipt
     * settings, content-class registration, chat-item templates, conversation-list templates, and
     * finally push with the same appKey.
     */
    private static void initRongSdk(Application context, String appKey, boolean isDebugModel) {
        RongIM.init(context, appKey, isDebugModel);
        // Conversation taps from the RongIM UI are routed to TConversationClickListener instead of
        // the library's default handling.
        RongIM.setConversationClickListener(new TConversationClickListener());

        // Unread-count changes are forwarded to TBroadcastHelper.sendMessageUnReadNumberChange
        // only for group, private and system conversations; other conversation types do not
        // trigger the observer.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(TBroadcastHelper::sendMessageUnReadNumberChange, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
        // Turns on the library's unread-message indicator in the chat view, alongside the
        // new-incoming-message indicator enabled next.
        RongIM.getInstance().enableUnreadMessageIcon(true);

        RongIM.getInstance().enableNewComingMessageIcon(true);

        //设置需要回执的消息类型 对于默认的会话类型，已经默认开启该功能；对于自定义的会话类型，需要调用该 API 手动设置；
        RongIM.getInstance().setReadReceiptConversationTypeList(Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);

        // Each content class must be registered with RongIM before messages of that type can be
        // encoded or decoded, so a new custom message class is added to this list before its
        // template is registered below.
        RongIM.registerMessageType(TDesignPlanMsg.class);
        RongIM.registerMessageType(TBusinessCardStyleMsg.class);
        RongIM.registerMessageType(TH5Msg.class);
        RongIM.registerMessageType(TProjectBroadcastMsg.class);
        RongIM.registerMessageType(TMeasuringReportMsg.class);
        RongIM.registerMessageType(TQualityReportMsg.class);
        RongIM.registerMessageType(TGroupNoticeMsg.class);
        RongIM.registerMessageType(TGroupMemberAddMsg.class);
        RongIM.registerMessageType(TGroupInfoUpdateMsg.class);
        RongIM.registerMessageType(TGroupMemberDeleteMsg.class);
        RongIM.registerMessageType(TGroupMemberLabelUpdateMsg.class);
        RongIM.registerMessageType(TSystemMsg.class);
        RongIM.registerMessageType(TGroupDeleteMsg.class);
        RongIM.registerMessageType(TCommonMsgOne.class);
        RongIM.registerMessageType(TCommonMsgTwo.class);
        RongIM.registerMessageType(TGroupNickNameUpdateMsg.class);
        // SightMessage is the library's short-video message; it is registered here and paired with
        // the library's SightMessageItemProvider among the templates.
        RongIM.registerMessageType(SightMessage.class);
        RongIM.registerMessageType(TQuickSendChangeMsg.class);
        RongIM.registerMessageType(TQuickSendStyleMsg.class);
        RongIM.registerMessageType(TUserDisableMsg.class);
        RongIM.registerMessageType(THouseInfoMsg.class);
        RongIM.registerMessageType(TLocalHouseInfoMsg.class);
        RongIM.registerMessageType(TCommonMsgThird.class);
        RongIM.registerMessageType(TDecorationCouponInfoMsg.class);
        RongIM.registerMessageType(TDecorationCouponInfoV2Msg.class);
        RongIM.registerMessageType(TCardInfoMsg.class);
        RongIM.registerMessageType(TStateInfoMsg.class);
        RongIM.registerMessageType(TGuaranteeMsg.class);
        RongIM.registerMessageType(TCompanyActivityMsg.class);
        RongIM.registerMessageType(TLocalQualityWelcomeInfoMsg.class);
        RongIM.registerMessageType(TLocalQualityInfoMsg.class);
        RongIM.registerMessageType(TQualityInfoMsg.class);
        RongIM.registerMessageType(TQualityStateInfoMsg.class);
        RongIM.registerMessageType(TDecorationQuotation.class);
        RongIM.registerMessageType(TBusinesQuotationMsg.class);
        RongIM.registerMessageType(TCardInfoAddWxMsg.class);
        RongIM.registerMessageType(TImageCardMsg.class);
        RongIM.registerMessageType(TCallAcceptMsg.class);
        RongIM.registerMessageType(TCallHangupMsg.class);
        RongIM.registerMessageType(TCallInviteMsg.class);
        RongIM.registerMessageType(TCallRingingMsg.class);

        // This block registers the classes from the design and state packages, which get their
        // templates in the second provider block below.
        RongIM.registerMessageType(TBusinessInfoCardMsg.class);
        RongIM.registerMessageType(TBusinesInfoImgCardMsg.class);
        RongIM.registerMessageType(TContentCardMsg.class);
        RongIM.registerMessageType(TInvitePhoneMsg.class);
        RongIM.registerMessageType(TInvitePhoneStateMsg.class);
        RongIM.registerMessageType(TStateInfoMsg.class);
        RongIM.registerMessageType(TStateInfoMsgX.class);
        RongIM.registerMessageType(TRiskRemandCardMsg.class);
        RongIM.registerMessageType(TTextTipMsg.class);
        RongIM.registerMessageType(TReplayCardMsg.class);
        RongIM.registerMessageType(TTagReplayCardMsg.class);
        RongIM.registerMessageType(TUserInfoCardMsg.class);
        RongIM.registerMessageType(TColorTextTipMsg.class);
        RongIM.registerMessageType(TRouterInfoCardMsg.class);
        RongIM.registerMessageType(TColorTextMsg.class);
        RongIM.registerMessageType(TDesignerPicMsg.class);
        RongIM.registerMessageType(TOaAddMyWXCardMsg.class);
        RongIM.registerMessageType(TDesignInfoCardMsg.class);
        RongIM.registerMessageType(TAuditTextTipMsg.class);
        RongIM.registerMessageType(TTextLinkMsg.class);
        RongIM.registerMessageType(TQuickTextMsg.class);
        RongIM.registerMessageType(TLocationTripMsg.class);
        RongIM.registerMessageType(TCommunityTripMsg.class);
        RongIM.registerMessageType(TNotifyStateMsg.class);


        // Chat-item templates decide how each message type is drawn inside a conversation; RongIM
        // picks a template by the message content it is bound to.
        RongIM.registerMessageTemplate(new TDesignPlanMsgProvider());
        RongIM.registerMessageTemplate(new TBusinessCardStyleProvider());
        RongIM.registerMessageTemplate(new TH5MsgProvider());
        RongIM.registerMessageTemplate(new TCommonMsgTwoProvider());
        RongIM.registerMessageTemplate(new TMeasuringReportMsgProvider());
        RongIM.registerMessageTemplate(new TProjectBroadcastMsgProvider());
        RongIM.registerMessageTemplate(new TQualityReportMsgProvider());
        RongIM.registerMessageTemplate(new TNoticeMsgProvider());
        RongIM.registerMessageTemplate(new TSystemMessageItemProvider());
        RongIM.registerMessageTemplate(new TCommonMsgOneMsgProvider());
        RongIM.registerMessageTemplate(new MyRecallMessageItemProvider());
        RongIM.registerMessageTemplate(new TQuickSendStyleMsgProvider());
        RongIM.registerMessageTemplate(new THouseInfoMsgProvider());
        RongIM.registerMessageTemplate(new RichContentMessageItemProvider());
        RongIM.registerMessageTemplate(new TConversationMessageProvider());
        RongIM.registerMessageTemplate(new SightMessageItemProvider());
        RongIM.registerMessageTemplate(new TLocalHouseInfoMsgProvider());
        RongIM.registerMessageTemplate(new TCommonMsgThirdProvider());
        RongIM.registerMessageTemplate(new TDecorationCouponInfoMsgProvider());
        RongIM.registerMessageTemplate(new TDecorationCouponInfoV2MsgProvider());
        RongIM.registerMessageTemplate(new TStateInfoMsgProvider());
        RongIM.registerMessageTemplate(new TCardInfoMsgProvider());
        RongIM.registerMessageTemplate(new TGuaranteeMsgProvider());
        RongIM.registerMessageTemplate(new TCompanyActivityMsgProvider());
        RongIM.registerMessageTemplate(new TLocalQualityWelcomeInfoMsgProvider());
        RongIM.registerMessageTemplate(new TLocalQualityInfoMsgProvider());
        RongIM.registerMessageTemplate(new TQualityInfoMsgProvider());
        RongIM.registerMessageTemplate(new TQualityStateInfoMsgProvider());
        RongIM.registerMessageTemplate(new TDecorationQuotationMsgProvider());
        RongIM.registerMessageTemplate(new TBusinessQuotationMsgProvider());
        RongIM.registerMessageTemplate(new TDesignInfoCardProvider());
        RongIM.registerMessageTemplate(new TAddWechatTextCardProvider());
        RongIM.registerMessageTemplate(new TImageCardProvider());

        // Templates for the design-package messages registered above; some design classes share a
        // template or have none listed here.
        RongIM.registerMessageTemplate(new TBusinessInfoCardMsgProvider());
        RongIM.registerMessageTemplate(new TBusinessInfoImgCardMsgProvider());
        RongIM.registerMessageTemplate(new TContentCardMsgProvider());
        RongIM.registerMessageTemplate(new TInvitePhoneMsgProvider());
        RongIM.registerMessageTemplate(new TRiskRemandMsgProvider());
        RongIM.registerMessageTemplate(new TTextTipMsgProvider());
        RongIM.registerMessageTemplate(new TReplayCardMsgProvider());
        RongIM.registerMessageTemplate(new TUserInfoCardMsgProvider());
        RongIM.registerMessageTemplate(new TColorTextTipMsgProvider());
        RongIM.registerMessageTemplate(new TAuditTextMsgProvider());
        RongIM.registerMessageTemplate(new TRouterInfoCardMsgProvider());
        RongIM.registerMessageTemplate(new TColorTextMsgProvider());
        RongIM.registerMessageTemplate(new TDesignerPicProvider());
        RongIM.registerMessageTemplate(new TOaAddMyWxMsgProvider());
        RongIM.registerMessageTemplate(new TTagReplayCardMsgProvider());
        RongIM.registerMessageTemplate(new TTextLinkMsgProvider());
        RongIM.registerMessageTemplate(new TQuickTextMsgProvider());
        RongIM.registerMessageTemplate(new TLocationTripMsgProvider());
        RongIM.registerMessageTemplate(new TCommunityTripMsgProvider());

        // Conversation templates replace how rows look in the conversation list, one each for
        // private, group and system conversations.
        RongIM.getInstance().registerConversationTemplate(new MyPrivateConversationProvider()); //默认是单聊会话

        RongIM.getInstance().registerConversationTemplate(new MyGroupConversationProvider()); // 设置自定义群聊会话界面

        RongIM.getInstance().registerConversationTemplate(new MySystemConversationProvider()); // 设置自定义系统会话界面

        // Push is initialized last, with the same appKey as RongIM.init.
        RongPushClient.init(context, appKey);
    }


    /**
     * Installs the lookups RongIM uses for display names and avatars, plus the role config fetch;
     * login calls it only once stored credentials exist. The true flag asks RongIM to cache what
     * each provider returns.
     */
    private static void attachUerInfo() {

        RongIM.setGroupInfoProvider(TChatInfoHelper::getGroupInfo, true);
        // Single-user lookups go through TChatInfoHelper.getContactInfo; group lookups on the line
        // above go through getGroupInfo.
        RongIM.setUserInfoProvider(TChatInfoHelper::getContactInfo, true);
        // The argument order flips here: RongIM supplies (groupId, userId), while
        // TChatInfoHelper.getGroupMember takes the user id first.
        RongIM.setGroupUserInfoProvider(((groupId, userId) -> TChatInfoHelper.getGroupMember(userId,groupId)), true);

        // Answers RongIM's request for a group's member list by loading the group from
        // TGroupRepository with the arguments true and 1, then converting each member into a
        // UserInfo.
        RongIM.getInstance().setGroupMembersProvider((groupId, result) -> {
            TGroupRepository.getInstance().getGroup(groupId, true, 1).subscribe(new TSubscriber<TGroup>() {
                @Override
                public void onSuccess(TGroup o) {
                    // The result callback fires only when a group is returned with a non-empty
                    // member list; a null group, an empty list or a failure leaves it uncalled.
                    if (o != null && TSDKCollectionUtils.isNotEmpty(o.getMembers())) {
                        List<UserInfo> infos = new ArrayList<>();
                        for (TGroupMember member : o.getMembers()) {
                            // A missing or empty avatar URL is handed to UserInfo as a null Uri
                            // rather than being parsed.
                            Uri uri = TextUtils.isEmpty(member.getAccountUrl()) ? null : Uri.parse(member.getAccountUrl());
                            // RongIM identifies users by their rongId, so that value, and not the
                            // account id, becomes the UserInfo id.
                            infos.add(new UserInfo(member.getRongId(), member.getAccountName(), uri));
                        }
                        result.onGetGroupMembersResult(infos);
                    }
                }

                @Override
                public void onFail(String errMsg) {

                }
            });
        });

        // Fetches the role config on every login that reaches attachUerInfo and hands the returned
        // string to TGroupHelper.updateGroupRole.
        TCommonRepository.getInstance().updateRoleConfig().subscribe(new TSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                TGroupHelper.updateGroupRole(s);
            }

            @Override
            public void onFail(String errMsg) {
                // A failed fetch is only logged; TGroupHelper is not called on this path.
                Log.i("osmd", "我回来了：" + errMsg);
            }
        });
    }

    /**
     * 登录
     */
    public static void login(IConnect connect, TConnectListener connectListener) {

        // A non-null connect supplies new credentials. The request default params are set only
        // when both the id and the ticket are non-empty, but both values are passed to putSPData
        // in either case.
        if (connect != null) {
            //设置选填参数
            if (!TextUtils.isEmpty(connect.getAccountId())
                    && !TextUtils.isEmpty(connect.getTicket())) {
                //用户登录
                TSDKSupportPublicParams.setDefaultParams("uid", connect.getAccountId());
                TSDKSupportPublicParams.setDefaultParams("ticket", connect.getTicket());
                // The same ticket is sent under two parameter names, "ticket" and "to8to_token",
                // alongside "uid".
                TSDKSupportPublicParams.setDefaultParams("to8to_token", connect.getTicket());

            }

            TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID, connect.getAccountId());
            TCommonRepository.getInstance().putSPData(TCacheDataSource.TSharedPreType.ACCOUNT_TICKET, connect.getTicket());

            // saveAction runs after the values are stored, whether or not they were empty.
            connect.saveAction();
        }
        //判断是否登录过
        if (TCommonRepository.getInstance().existSPData(TCacheDataSource.TSharedPreType.ACCOUNT_TICKET, TCacheDataSource.TSharedPreType.ACCOUNT_ID)) {

            // Reached only when existSPData reports both the ticket and the account id, whether
            // they were saved just above or by an earlier session.
            String userId = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID);
            String ticket = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_TICKET);

            // The contact helper receives the account and app name before the info providers are
            // attached and the connection is started.
            TContactHelper.init(context, userId, ticket, appInfo.appName());

            // attachUerInfo runs on every login that has stored credentials, so calling login
            // again re-registers the providers and refetches the role config; the listener is set
            // only after connect() has been called.
            attachUerInfo();

            //连接服务器
            TConnectManager.getInstance().connect();
            //连接状态改变监听
            TConnectManager.getInstance().setConnectListener(connectListener);
        } else {
            // Without stored credentials the contact helper is still initialized with the app name
            // and a null id and ticket; a listener, if given, is told the login failed, and no
            // connection is attempted.
            TContactHelper.init(context, null, null, appInfo.appName());
            if (connectListener != null)
                connectListener.onConnectFail("登录失败，无效的账号信息！");
        }
    }

    /**
     * 退出
     */
    public static void loginOut() {
        // The null check covers a loginOut call made before init or getContext has set context; in
        // that case the "Statistics" preferences are left untouched.
        if (context != null)
            context.getSharedPreferences("Statistics", 0).edit().clear().apply();

        // Both the kit-level and the client-level RongIM sessions are logged out, and only after
        // that is the repository's local data cleared.
        RongIM.getInstance().logout();
        RongIMClient.getInstance().logout();
        TCommonRepository.getInstance().clearLocal();
    }

    /**
     * Filled by init, or on demand by getContext when init has not run; it is public and mutable,
     * so code that reads the field directly can see null where getContext would have filled it.
     */
    public static Application context;

    /**
     * Returns the name of the running process whose pid matches this one, or an empty string if
     * none matches; it calls getSystemService on context, so context must already be set.
     */
    private static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * 清空所有会话列表消息数
     */
    public static void clearAllUnReadNumber(TSubscriber<Boolean> subscriber) {

        // Loads every conversation and clears the unread status of each one with a null callback.
        // onSuccess(true) is therefore reported once the clears have been issued, not once they
        // have finished.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Only a non-empty list reaches the subscriber's onSuccess; a null or empty list
                // results in neither callback.
                if (TSDKCollectionUtils.isNotEmpty(conversations)) {

                    for (Conversation conversation : conversations) {
                        RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
                    }

                    if (subscriber != null) {
                        subscriber.onSuccess(true);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                // The error path passes the RongIM error code's message to onFail when a
                // subscriber is given.
                if (subscriber != null) {
                    subscriber.onFail(errorCode.getMessage());
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent callers of this method run the reflective lookup under one
     * lock; once context is non-null, it is returned directly.
     */
    public static synchronized Application getContext() {

        if (context == null) {
            try {
                // Looks up the host's base application class by name and invokes its static
                // no-argument getContext. Any failure, such as a missing class or method or an
                // invocation error, is printed, and context stays null.
                Class<?> t_base_application = Class.forName("com.lorvelia.housekeeper.base.application.TBaseModuleApplication");
                Method getContext = t_base_application.getMethod("getContext");
                // The invoked result is cast to Application and cached in the static field, so
                // later calls skip the lookup.
                context = (Application) getContext.invoke(null);

                Log.e("TSDKIMKit", "getContext: "+context );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // May return null if init never ran and the reflective lookup failed.
        return context;
    }
}
