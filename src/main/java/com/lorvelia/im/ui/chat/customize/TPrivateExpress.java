/*
 * Customizes a private (one-to-one) conversation; which behaviour applies is chosen once in the
 * constructor from the app info and the contact's account type. For the first matching account
 * type, sending stays limited until checkOwnerSinglePreRule succeeds. While limited,
 * isDisableSend() blocks the send once enough messages have gone unanswered. That branch also sets
 * the IM parameters and, for some identification types, local house info and fixed quick replies.
 * For business accounts sending is allowed at once, and two delayed tasks on the fragment's
 * handler load quick replies, company activity and the house message. Every other case simply
 * allows sending.
 */
package com.lorvelia.im.ui.chat.customize;

import android.view.View;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TLocalHouseInfoMsg;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.entity.QuickInfoModel;
import com.lorvelia.im.repository.entity.QuickSendInfo;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.ui.plugin.MyHousePlugin;
import com.lorvelia.im.ui.plugin.MyStarPlugin;
import com.lorvelia.im.ui.setting.TPrivateSettingActivity;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class TPrivateExpress extends TBaseExpress<TContact> {

    /**
     * Delay before the second business-account task, which sends the quick_info operation and may
     * add the local house message.
     */
    private static final int LOCAL_MSG_DELAY_TIME = 1500;
    /**
     * Delay before the first business-account task, which loads quick replies and company
     * activity; it runs before the task using LOCAL_MSG_DELAY_TIME.
     */
    private static final int API_DELAY_TIME = 500;

    /**
     * Starts false; it stays false for the first branch of the constructor until the rule check
     * succeeds, and while it is false isDisableSend() counts messages.
     */
    private boolean allowSend;

    public TPrivateExpress(TConversationFragment fragment) {
        this(null, fragment);
    }

    private void getCompanyActive(TConversationFragment fragment, IMParameterInfo info) {
        //小活动功能
        if (TCommonRepository.getInstance().hasShowCompanyActivity(fragment.getTargetId(), Conversation.ConversationType.PRIVATE)) {
            TCommonRepository.getInstance().putShowCompanyActivity(fragment.getTargetId(), false);
            fragment.provider.operation("company_activity"
                    , "company_activity_quick_info"
                    , TGsonHelper.toJson(info), answer -> {
                    });
        }
    }

    private void getQuickInfo(TConversationFragment fragment, String imInfo) {
        // imInfo is the company id as a string and must parse as an int; the second argument is
        // passed as 0.
        TCommonRepository.getInstance().getQuickInfo(Integer.parseInt(imInfo), 0)
                .subscribe(new TSubscriber<List<QuickInfoModel>>() {
                    @Override
                    public void onSuccess(List<QuickInfoModel> quickInfos) {
                        // An empty or null result leaves the fragment's current quick replies in
                        // place.
                        if (quickInfos != null && !quickInfos.isEmpty()) {
                            List<QuickSendInfo> defaultQuick = new ArrayList<>();
                            for (QuickInfoModel quickInfoItem : quickInfos) {
                                // Models that convert to null are dropped, so the list can be
                                // shorter than the response.
                                QuickSendInfo convertBean = quickInfoItem.convertBean(fragment, imInfo);
                                if (convertBean != null) {
                                    defaultQuick.add(convertBean);
                                }
                            }
                            fragment.setDefaultQuick(defaultQuick);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }

    public TPrivateExpress(TContact data, TConversationFragment fragment) {
        super(fragment);
        setTargetInfo(data);
        // This branch applies only when the running app and the contact's account type both match
        // the same app-info constant. The rule check is started here, and its callbacks arrive
        // after the constructor has returned.
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo
                && data != null && TConstact.TAppInfo.TO8TO.equalsAccount(data.getAccountType())) {
            //判断是否两人互关
            TCommonRepository.getInstance().checkOwnerSinglePreRule(fragment.getTargetId()).subscribe(new TSubscriber<Integer>() {

                @Override
                public void onSuccess(Integer checkResult) {
                    // Any successful response lifts the limit; the value of checkResult is not
                    // examined.
                    setAllowSend(true);
                }

                @Override
                public void onFail(String message) {
                    // On failure sending stays limited. Only the single latest message is fetched,
                    // to learn whether the conversation is empty.
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, fragment.getTargetId(), 1, new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            // The notice about the three-message limit is inserted only into an
                            // empty conversation, so opening an existing chat again does not add
                            // it a second time.
                            if (TSDKCollectionUtils.isEmpty(messages)) {
                                InformationNotificationMessage content = InformationNotificationMessage.obtain("由于对方没有关注你，在收到回复前你只能发送3条消息");
                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE
                                        , fragment.getTargetId(), Message.SentStatus.SENT, content, null);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
                }
            });

            IMParameterInfo imParameterInfo = new IMParameterInfo();
            // The bound id is stored as a string by concatenation; isVirtualCall is false on this
            // path, while the business path sets it to true.
            imParameterInfo.boundId = "" + data.getBoundId();
            imParameterInfo.isVirtualCall = false;
            fragment.setImParameterInfo(imParameterInfo);
            // Only identification types 11 and 6 get the house message and the fixed quick replies
            // below.
            if (data.getIdentificationType() == 11 || data.getIdentificationType() == 6) {
                fragment.hasSendCaoMsg = true;
                //发送一个本地消息
                if (fragment.provider != null && TCommonRepository.getInstance().hasShowHouse(fragment.getTargetId(), Conversation.ConversationType.PRIVATE)) {
                    // The local house message is added only when the fragment has a provider and
                    // the repository still reports the house as due for this target.
                    fragment.provider.getMyHouseInfo(item -> fragment.addLocalMessage(UIMessage.obtain(Message.obtain(fragment.getTargetId(), Conversation.ConversationType.PRIVATE, new TLocalHouseInfoMsg(item)))));
                }
                // Five fixed quick replies, all of type 1, replace whatever the fragment held.
                List<QuickSendInfo> defaultQuick = new ArrayList<>();
                defaultQuick.add(new QuickSendInfo(1, "想请您设计房子"));
                defaultQuick.add(new QuickSendInfo(1, "设计费怎么收呀？"));
                defaultQuick.add(new QuickSendInfo(1, "设计和施工一起吗？"));
                defaultQuick.add(new QuickSendInfo(1, "可以异地设计吗？"));
                defaultQuick.add(new QuickSendInfo(1, "可以做旧房改造吗？"));
                fragment.setDefaultQuick(defaultQuick);
            }
        } else if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo
                && data != null && TConstact.TAppInfo.BUSINESS.equalsAccount(data.getAccountType())) {
            // Business accounts are never limited.
            setAllowSend(true);
            if (fragment.provider != null) {
                //需要调用的quick_info
                IMParameterInfo info = new IMParameterInfo(data.getCompanyId() + "");
                info.isVirtualCall = true;
                fragment.setImParameterInfo(info);
                // Both tasks below read fragment.provider when they run, and are scheduled only
                // when it was non-null at construction.
                fragment.getHandler().postDelayed(() -> {
                    String insertMessage = info.companyId;
                    // The company id doubles as the quick-info id and must be numeric for
                    // getQuickInfo.
                    getQuickInfo(fragment, insertMessage);  //获取快捷回复
                    getCompanyActive(fragment, info);   //公司活动
                }, API_DELAY_TIME);
                fragment.getHandler().postDelayed(() -> {
                    fragment.provider.operation("quick_info"
                            , "quick_info_company_for_to8to"
                            , TGsonHelper.toJson(info), answer -> {
                            });
                    // Same house-message check as in the first branch, but delayed, after the
                    // quick_info operation has been sent.
                    if (TCommonRepository.getInstance().hasShowHouse(fragment.getTargetId(), Conversation.ConversationType.PRIVATE)) {
                        //getMyHouseInfo 获取房子信息 TLocalHouseInfoMsg 构建本地消息。
                        fragment.provider.getMyHouseInfo(item -> fragment.addLocalMessage(UIMessage.obtain(Message.obtain(fragment.getTargetId(), Conversation.ConversationType.PRIVATE, new TLocalHouseInfoMsg(item)))));
                    }
                }, LOCAL_MSG_DELAY_TIME);
            }
        } else {
            // Any other app or account type sends without limits.
            setAllowSend(true);
        }

    }


    /**
     * Public so other code can lift or restore the limit; the rule-check callback in the
     * constructor calls it with true.
     */
    public void setAllowSend(boolean allow) {
        allowSend = allow;
    }

    /**
     * Returns true when the send should be blocked. The latest 100 messages are scanned; any
     * received message among them allows sending, and 3 non-notification messages counted before
     * any reply blocks it. For example, [sent, notice, sent, sent] blocks at the third sent
     * message. The message being sent is not counted: on the audited path its local copy is
     * already stored, and counting it would block one message early.
     */
    public boolean isDisableSend(Message sending) {
        if (allowSend) {
            return false;
        }
        // Uses the overload that returns the list directly, so a yes or no can be given before
        // this method returns.
        List<Message> last100Message = RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, fragment.getTargetId(), 100);
        if (!TSDKCollectionUtils.isEmpty(last100Message)) {
            int unreplyCount = 0;
            for (Message message : last100Message) {
                // Any received message in the scanned list ends the check and allows the send.
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return false;
                }
                if (!(message.getContent() instanceof InformationNotificationMessage) && message.getMessageId() != sending.getMessageId()) {
                    unreplyCount++;
                }
                // The check runs after each message is counted, so the third counted message
                // blocks the send and inserts the waiting notice at once.
                if (unreplyCount >= 3) {
                    InformationNotificationMessage content = InformationNotificationMessage.obtain("你已经发送了3条消息，请耐心等待回复");
                    // The notice goes to the target of the message being sent.
                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, sending.getTargetId(), Message.SentStatus.SENT, content, null);
                    fragment.setSelection();
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public String getPageTitle() {
        return TGroupHelper.getAccountName(data);
    }


    @Override
    public String getPageSubTitle() {
        // The company name appears as the subtitle only on the owner client with a known contact.
        return TGroupHelper.isOwnerClient() && data != null ? data.getCompanyName() : "";
    }


    @Override
    public IPluginModule[] getPlugins() {
        // The star and house plugins are offered only on the owner client, and only when the
        // contact's account type matches the same app-info constant used by the constructor's
        // first branch.
        return TGroupHelper.isOwnerClient()
                && data != null && TConstact.TAppInfo.TO8TO.equalsAccount(data.getAccountType()) ?
                new IPluginModule[]{new MyStarPlugin(), new MyHousePlugin()} : null;
    }


    @Override
    public View getMenus() {
        // The checks run in order owner, business, OA, and the first match decides the menu. An OA
        // client gets a menu only when the contact passes isOwnerMember. Without a context, or
        // when nothing matches, there is no menu.
        if (fragment.getContext() != null) {
            View view;
            if (TGroupHelper.isOwnerClient()) {
                view = createImageMenu(fragment.getContext());
                view.setOnClickListener(v -> {
                    TPrivateSettingActivity.start(fragment.getContext(), fragment.getTargetId(), Conversation.ConversationType.PRIVATE);
                });
                return view;
            } else if (TGroupHelper.isBusinessClient()) {
                view = createTextMenu(fragment.getContext(), "举报", "#25C67E", 15);
                view.setOnClickListener(v -> fragment.reportForbid());
                return view;
            } else if (TGroupHelper.isOAClient() && TGroupHelper.isOwnerMember(data)) {
                view = createImageMenu(fragment.getContext());
                view.setOnClickListener(v -> IMRouter.startContactDetail(data.getSupplierUserId(), true));
                return view;
            }
        }
        return null;
    }

    @Override
    public void bindExpressView(View convertView, UIMessage message, MessageListAdapter.ViewHolder viewHolder) {
        super.bindExpressView(convertView, message, viewHolder);
    }
}
