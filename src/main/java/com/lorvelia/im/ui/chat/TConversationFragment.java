package com.lorvelia.im.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obtenor.tmui.common.toast.InteractionToast;
import com.mirovo.tmui.util.TMUIDisplayHelper;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.base.TSendCallback;
import com.lorvelia.im.custom.action.ForwardClickActions;
import com.lorvelia.im.custom.message.TCardInfoAddWxMsg;
import com.lorvelia.im.custom.message.TCommonMsgThird;
import com.lorvelia.im.custom.message.TDesignerPicMsg;
import com.lorvelia.im.custom.message.THouseInfoMsg;
import com.lorvelia.im.custom.message.TNotifyStateMsg;
import com.lorvelia.im.custom.message.TUserDisableMsg;
import com.lorvelia.im.custom.message.call.TCallInviteMsg;
import com.lorvelia.im.custom.message.design.QuestionBean;
import com.lorvelia.im.custom.message.design.TAuditTextTipMsg;
import com.lorvelia.im.custom.message.design.TBusinesInfoImgCardMsg;
import com.lorvelia.im.custom.message.design.TCommunityTripMsg;
import com.lorvelia.im.custom.message.design.TInvitePhoneMsg;
import com.lorvelia.im.custom.message.design.TInvitePhoneStateMsg;
import com.lorvelia.im.custom.message.design.TQuickTextMsg;
import com.lorvelia.im.custom.message.design.TReplayCardMsg;
import com.lorvelia.im.custom.message.design.TStateInfoMsgX;
import com.lorvelia.im.custom.message.design.TTagReplayCardMsg;
import com.lorvelia.im.custom.notify.NotifyViewManager;
import com.lorvelia.im.event.TIMUpdateReportEvent;
import com.lorvelia.im.repository.TImMsgStateEngine;
import com.lorvelia.im.repository.api.TAutoChatConfig;
import com.lorvelia.im.repository.api.TAutoChatManager;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.CalcConfig;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.IMMyHouseInfo;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.entity.IMQualityInfo;
import com.lorvelia.im.repository.entity.QuickInfoModel;
import com.lorvelia.im.repository.entity.QuickSendInfo;
import com.lorvelia.im.repository.entity.SuperPKReplyList;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TIMLocation;
import com.lorvelia.im.repository.entity.TSmartTags;
import com.lorvelia.im.repository.entity.design.CityInfoConfig;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.entity.design.QuickButtonInfo;
import com.lorvelia.im.repository.entity.dto.TRecordMessageSourceDTO;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.IMRouter;
import com.lorvelia.im.ui.all.TAddAddressDialog;
import com.lorvelia.im.ui.all.TGoWechatDialog;
import com.lorvelia.im.ui.all.TSearchAddressDialog;
import com.lorvelia.im.ui.all.TUpdateAddressDialog;
import com.lorvelia.im.ui.chat.customize.TBaseExpress;
import com.lorvelia.im.ui.chat.customize.TGroupExpress;
import com.lorvelia.im.ui.chat.customize.TPrivateExpress;
import com.lorvelia.im.ui.plugin.CalcPricePlugin;
import com.lorvelia.im.ui.plugin.CasePlugin;
import com.lorvelia.im.ui.plugin.DesignerPlugin;
import com.lorvelia.im.ui.plugin.LocationPlugin;
import com.lorvelia.im.ui.plugin.TakePhotoPlugin;
import com.lorvelia.im.ui.view.TExtensionQuickSendView;
import com.lorvelia.im.utils.IMLog;
import com.lorvelia.im.utils.TBroadcastHelper;
import com.lorvelia.im.utils.TDoubleClickHelper;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.im.utils.TIMDialogHelper;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.net.Error;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;
import com.lorvelia.supreme.sdk.utils.TSDKTimeUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.tools.RongWebviewActivity;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imkit.widget.provider.TImagePlugin;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TConversationFragment extends ConversationFragment {
    /**
     * Created in onResolveAdapter when the base class builds the list, so every method that adds,
     * removes or scrolls to messages assumes that has already happened.
     */
    private TConversationAdapter adapter;
    /**
     * Root RelativeLayout captured in onViewCreated. Views built at runtime, such as the link
     * card, the child quick list and the house entrance button, are added to it directly, so they
     * need the view to exist first.
     */
    private RelativeLayout v;
    /**
     * Warning label that lives inside the list footer. initListView only creates it when the list
     * has a refresh footer, which is why every use checks for null.
     */
    private TextView mWarnFlag;
    private AutoRefreshListView mList;
    private RongExtension vExtension;
    /**
     * Horizontal quick-button row. It first shows quickRootAdapter, and
     * createTQuickSendBtnAdapter2 later switches it to quickRootAdapter2 for design-case groups.
     */
    private RecyclerView rvQuickRoot;
    private TSearchAddressDialog mTSearchAddressDialog;
    private TUpdateAddressDialog mTUpdateAddressDialog;
    private TPromotionFragment promotionFragment;
    private TQuickSendBtnAdapter quickRootAdapter;
    private TQuickSendBtnAdapter2 quickRootAdapter2;
    /**
     * Custom message taken from instance(). onSent sends it, as a PRIVATE-type defined message,
     * only after hasSendCaoMsg becomes true, and then nulls it so it goes out at most once.
     */
    public  TCommonMsgThird caoMsg;
    @Autowired
    public TIMProvider provider;
    private IChat iChat;

    /**
     * Last RichContentMessage found in the miniPrograms list. initSendLink shows the send-link
     * card only when this is set.
     */
    private RichContentMessage richMsg;

    private TQuickSendMsgAdapter quickChildAdapter;
    /**
     * True for any non-empty isDefaultShowPlugin argument. refresh() then opens the plugin board
     * by clicking its toggle.
     */
    private boolean isShowPlugin;
    /**
     * Set by the send listener's onSend. onDestroy calls provider.onSendBack only when at least
     * one send was attempted.
     */
    private boolean isSend;
    /**
     * Only addLocalMessage records this entry. onEventMainThread(String) removes it from the list
     * once the house form flow finishes.
     */
    private UIMessage localMsg;
    public boolean hasSendCaoMsg;
    /**
     * Fallback buttons used when the server's quick-send list comes back empty.
     */
    private List<QuickSendInfo> defQuickList;
    private TDesignerCaseTopAdvantage topAdvantage;
    private Conversation.ConversationType cvsType;
    private CalcConfig calcConfig;
    /**
     * Hint text shared by the quality view label and the IMQualityInfo sent to the provider.
     */
    public String mPromptText = "描述一下你在装修中遇到的装修问题";
    private TextView mHouseContent;
    private View mHouseIcon;
    private View mLayoutHouseEntrance;
    private IMParameterInfo imParameterInfo;
    private TQuotationViewBinder mQuotationViewBinder;
    /**
     * Raw openJson from instance(). initQuickSendTextMessage parses it for an automatic first
     * text, and the first successful send uploads it as the message source.
     */
    private String extras;
    private List<DesignConfig.SetStatusInfo> buttonData;
    public TDesignStatusViewModel designStatusViewModel;
    /**
     * One-shot flags. Each makes the delayed scroll-to-end in hideBottomSendView or
     * showBottomSendView happen only the first time that method runs.
     */
    private boolean isFirstNeedScrollToEnd = true;
    private boolean isFirstShowNeedScrollToEnd = true;


    /**
     * Stores the object and fills its companyImId with the target id and its userImId with the
     * cached RONG_UID. Because the argument itself is mutated, callers that add fields later, such
     * as getBusinessType, call this again so the stored reference and the ids stay in step.
     */
    public void setImParameterInfo(IMParameterInfo imParameterInfo) {
        this.imParameterInfo = imParameterInfo;
        imParameterInfo.companyImId = getTargetId();
        imParameterInfo.userImId = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.RONG_UID);
    }

    public IMParameterInfo getImParameterInfo() {
        return imParameterInfo;
    }

    /**
     * Lazily creates the quotation binder over the root view, so it must not be called before
     * onViewCreated. Its refresh callback asks for a new calc config through IChat when hosted in
     * TConversationContainerFragment, or through the activity when hosted in
     * TConversationActivity; any other host does nothing.
     */
    public TQuotationViewBinder getQuotationViewBinder() {
        if (null == mQuotationViewBinder) {
            mQuotationViewBinder = new TQuotationViewBinder(v);
            mQuotationViewBinder.setListener(new TQuotationViewBinder.RefreshDataListener() {
                @Override
                public void onRefreshData() {
                    if (getParentFragment() instanceof TConversationContainerFragment) {
                        ((IChat) IChatProvider.getIChat()).calcConfig();
                    } else if (getActivity() instanceof TConversationActivity) {
                        ((TConversationActivity) getActivity()).calcConfig();
                    }
                }
            });
        }
        return mQuotationViewBinder;
    }

    /**
     * A null config skips binding but still lets the header be created. The consultant block is
     * bound only when planVersion exists, and it is made visible at once only if history loading
     * has already finished (isEnd); otherwise onLoadHistoryComplete shows it later.
     */
    public void setCalcConfig(CalcConfig calcConfig) {
        this.calcConfig = calcConfig;
        if (calcConfig != null) {
            getQuotationViewBinder().setData(calcConfig, provider, getGroup(), getTargetId());
        }
        // initHeader reads mList, so this path assumes initListView has already run.
        if (topAdvantage == null) {
            initHeader();
        }
        if (topAdvantage != null && calcConfig != null && calcConfig.planVersion != null) {
            topAdvantage.bindConsultantData(calcConfig.planVersion);
            if (isEnd) {
                topAdvantage.setConsultantVisible();
            }
        }
    }

    public static TConversationFragment instance(String targetId, String conversationType, String applicationId, String isDefaultShowPlugin, String openJson, List<MessageContent> miniPrograms) {
        TConversationFragment fragment = new TConversationFragment();
        if(miniPrograms !=null){
            for (MessageContent messageContent:miniPrograms) {
                if(messageContent instanceof RichContentMessage){
                    fragment.richMsg = (RichContentMessage) messageContent;
                }else if(messageContent instanceof TCommonMsgThird){
                    fragment.caoMsg = (TCommonMsgThird) messageContent;
                }
            }
        }
        fragment.extras = openJson;
        // Any non-empty string, including "false", counts as true here.
        fragment.isShowPlugin = !TextUtils.isEmpty(isDefaultShowPlugin);

        Uri uri = Uri.parse("rong://" + applicationId).buildUpon().appendPath("conversation")
                .appendPath(conversationType).appendQueryParameter("targetId", targetId).build();

        fragment.setUri(uri);
        return fragment;
    }


    /**
     * Order matters here. Injection must come first so that provider is available, and
     * initQuickSendTextMessage relies on extras, which instance() set before the fragment was
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // The send listener is registered on the RongIM singleton, so it affects every send in the
        // process until onDestroy sets it back to null.
        RongIM.getInstance().setSendMessageListener(listener);
        resetFinishAutoSend();
        TImMsgStateEngine.getInstance().resetRequestState(null);
        initQuickSendTextMessage();
        // Both remote and locally inserted batches go through messageFilter, which stores and
        // deletes TStateInfoMsgX messages before anything else can act on them.
        setOnReceiveMessagesListener(new OnReceiveMessagesListener() {
            @Override
            public void onReceiveRemoteMessages(List<Message> messages) {
                if (messages == null) {
                    return;
                }
                messageFilter(messages);
            }

            @Override
            public void onReceiveLocalMessages(List<Message> messages) {
                if (messages == null) {
                    return;
                }
                messageFilter(messages);
            }
        });
    }

    /**
     * Parses extras as TRecordMessageSourceDTO and, if it carries text, sends that text two
     * seconds later. Gson returns null for null input, so a fragment opened without openJson sends
     * nothing, and malformed JSON is caught and only logged.
     */
    private void initQuickSendTextMessage() {
        try {
            TRecordMessageSourceDTO source = new Gson().fromJson(extras, TRecordMessageSourceDTO.class);
            if (null != source && !TextUtils.isEmpty(source.getTextMsgContent())){
                // Posting on mHandler ties the delayed send to this fragment: onDestroy removes it
                // if the screen closes within the two seconds.
                mHandler.postDelayed(() -> sendTextMessage(source.getTextMsgContent()), 2000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        // The last path segment is the conversation type written in instance(). Uppercasing with
        // Locale.US gives a stable mapping such as "group" to GROUP, whatever the device locale.
        cvsType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        if (null != provider) {
            Log.e("TConversationFragment", "cityId:*****" + provider.getUserCityId());
            // Subscribed with a default subscriber, so the result is not used here.
            TCommonRepository.getInstance().checkSameCity(getTargetId(), getConversationType(), provider.getUserCityId()).subscribe(TSubscriber.creator());
        }
    }

    /**
     * Only upward moves are handled. The host is cast to TConversationActivity to swap its calc
     * picture for its title, and the header shortens its guide area only when plan data is
     * present.
     */
    public void onEventMainThread(Event.ListViewMoveEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (event.isMoveUp()) {
            TConversationActivity conversationActivity = (TConversationActivity) activity;
            conversationActivity.getCalcPic().setVisibility(View.GONE);
            conversationActivity.getCalcTitle().setVisibility(View.VISIBLE);
            if (topAdvantage != null && calcConfig != null && calcConfig.planVersion != null) {
                topAdvantage.changeGuideCalcHeight();
            }

        }
    }

    public void onEventMainThread(Event.hideBottomWarnFlagEvent hideBottomWarnFlagEvent) {
        if (hideBottomWarnFlagEvent != null) {
            IMLog.d("ConversationFragment", "hideBottomWarnFlagEvent : ");
            hasSentMessageHideBottomWarnFlag();
        }
    }

    /**
     * Switches between robot mode and human input. Showing input clears the consultant-robot flag,
     * reveals the extension, requests the design config again and shows the add-wechat float;
     * hiding reverses the flag and hides both views.
     */
    public void onEventMainThread(Event.ShowBottomInputEvent showBottomInputEvent) {
        IChat iChat = getIChat();
        if (iChat == null || showBottomInputEvent == null) {
            return;
        }
        Log.e("TConversationFragment", "ShowBottomInputEvent isShowBottomInput: " + showBottomInputEvent.isShowBottomInput());
        if (showBottomInputEvent.isShowBottomInput()) {
            DecorationQuotation.setIsConsultantRobot(false);
            showBottomSendView();
            iChat.reqDesignConfig(getGroup(), false);
            getQuotationViewBinder().setAddWechatFloatViewShow(true);
        } else {
            DecorationQuotation.setIsConsultantRobot(true);
            hideBottomSendView();
            getQuotationViewBinder().setAddWechatFloatViewShow(false);
        }

    }

    /**
     * v must be assigned before initView and refresh, because both find their views through it and
     * through getmRongExtension.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = (RelativeLayout) view;
        initView();
        refresh();
    }

    /**
     * If a call invite notification is on screen, it is dismissed and re-shown with the same
     * invite 1.5 s later. Smart tags are loaded once per fragment, also after a 1.5 s delay.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NotifyViewManager.getInstance().isShowing()) {
            TCallInviteMsg callInviteMsg = NotifyViewManager.getInstance().getCallInviteMsg();
            NotifyViewManager.getInstance().dismiss();
            mHandler.postDelayed(() -> NotifyViewManager.getInstance().initData(callInviteMsg).show(),
                    1500);
        }
        // Reports read state for design-case groups using a fresh Message instead of a received
        // one.
        handleDesignCaseMsgReadState(new Message());

        if (!isSmartTagsInit) {
            mHandler.postDelayed(() -> initSmartTags(), 1500);
            isSmartTagsInit = true;
        }
    }

    private boolean isSmartTagsInit = false;

    /**
     * Uses only the single newest message. A text message passes its content and an empty string
     * is sent otherwise; a received message maps to request type 0 and a sent one to type 1 in
     * getSmartTag. Failures are ignored.
     */
    private void initSmartTags() {
        RongIM.getInstance().getLatestMessages(cvsType, getTargetId(), 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null && messages.size() > 0) {
                    Message message = messages.get(0);
                    if (message.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) message.getContent();
                        getSmartTag(textMessage.getContent(), message.getMessageDirection() ==
                                Message.MessageDirection.RECEIVE);

                    } else {
                        getSmartTag(message.getMessageDirection() == Message.MessageDirection.RECEIVE);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });

    }

    /**
     * Loads the design-group button row, but only for designer-case groups that are not in
     * consultant-robot mode. The result goes through setDefaultQuick2.
     */
    public void getQuickBtnInfo() {
        // The static flag is reset before the request, so it stays false unless a successful
        // response holds at least one button.
        TImDesignApi.hasQuickBtn = false;
        TGroup targetInfo = getGroup();
        boolean show = (IGroupHeadHelper.isDesignerCase(targetInfo) &&
                !DecorationQuotation.isDesignerConsultantRobot());
        if (show) {
            ReqCallback callback = new ReqCallback<List<QuickButtonInfo>>() {
                @Override
                public void onSuccess(List<QuickButtonInfo> data) {
                    Log.d("TConversationFragment", "onSuccess() bbc>> with: data = [" + data + "]");
                    setDefaultQuick2(data);
                    if (data != null && data.size() > 0) {
                        TImDesignApi.hasQuickBtn = true;
                    }
                }

                @Override
                public void onError(Error e) {
                    if (e != null) {
                        Log.d("getQuickInfo error: ", e.getErrorMsg());
                    }
                }
            };
            // The business app also sends the project id; the other apps query by group id only.
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
                TImDesignApi.reqQuickBtnForBus(targetInfo.getGroupId(), targetInfo.getProjectId(), callback);
            } else {
                TImDesignApi.reqQuickBtn(targetInfo.getGroupId(), callback);
            }
        }
    }

    /**
     * Returns a new params object on each call, so the two views added in initSendLink do not
     * share one instance. Both are placed above the fl_quick_send row.
     */
    private RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.fl_quick_send);
        return params;
    }

    /**
     * Always adds the child quick list to the root. The link card is added only when richMsg
     * exists, but its buttons are wired in either case.
     */
    private void initSendLink() {
        View linkView = View.inflate(getContext(), R.layout.im_layout_send_link, null);
        RecyclerView quickList = new RecyclerView(getContext());
        ImageView iv_header = linkView.findViewById(R.id.iv_header);
        TextView title = linkView.findViewById(R.id.tv_title);
        TextView subtitle = linkView.findViewById(R.id.tv_subtitle);
        quickChildAdapter = new TQuickSendMsgAdapter();
        quickList.setLayoutManager(new LinearLayoutManager(getContext()));
        quickList.setAdapter(quickChildAdapter);
        quickList.setLayoutParams(getParams());
        linkView.setLayoutParams(getParams());
        // The card is removed before sending, so a second tap cannot send the rich message twice.
        // The send passes no callback, so errors are not surfaced here.
        linkView.findViewById(R.id.tv_send).setOnClickListener(v -> {
            TConversationFragment.this.v.removeView(linkView);
            RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), cvsType, richMsg), null, null, (IRongCallback.ISendMessageCallback) null);
        });
        linkView.findViewById(R.id.iv_close).setOnClickListener(v -> TConversationFragment.this.v.removeView(linkView));
        if(richMsg !=null){
            title.setText(richMsg.getTitle());
            subtitle.setText(richMsg.getContent());
            TSDKImageLoader.with(iv_header).withCorner(5).load(richMsg.getImgUrl()).into(iv_header);
            TConversationFragment.this.v.addView(linkView);
        }
        // This list shows the sub-options of whichever root quick button was tapped last.
        TConversationFragment.this.v.addView(quickList);
    }

    private  String quickTitle;
    private  LinearLayout cityInfoLayout;
    private  TextView cityInfoTV, cityInfoTV2;
    /**
     * Stores the question title in the "im_info" preferences, recomputes the city row, and reports
     * a show event only when that row actually became visible.
     */
    private  void quickResponseShowReport(String title){
        quickTitle = title;
        TSDKSPUtils.getInstance("im_info").putString("quickTitle", quickTitle);
        setQuickResponseCityInfo();
        if (cityInfoLayout != null && cityInfoLayout.getVisibility() == View.VISIBLE) {
            AppWidgetShowEvent.build().putString("widget_title", cityInfo).
                    putString("widget_tag", quickTitle).
                    putString("widget_uid", "city_select_btn").
                    putString("page_tag", "超级PK装").report();
        }
    }
    private  void quickResponseClickReport(){
        AppWidgetClickEvent.build().putString("widget_title", cityInfo)
                .putString("widget_tag", quickTitle)
                .putString("widget_uid", "city_select_btn")
                .putString("page_tag", "超级PK装").report();
    }
    private DesignConfig config;
    private  void refreshConfig(){
        setQuickResponseCityInfo();
    }
    private String  currentQuickId = "";

    private String cityInfo;
    /**
     * Shows the city selector only for questions the server lists. For example, with askIdList
     * ["7","12"] and currentQuickId "12" the row becomes visible, while any other id, or an empty
     * or missing list, or a config without a province name, hides it.
     */
    private void setQuickResponseCityInfo(){
        if (cityInfoTV == null || cityInfoLayout == null || cityInfoTV2 == null) {
            return;
        }
        if (config == null || config.getCityInfoConfig() == null || TextUtils.isEmpty(config.getCityInfoConfig().getProvincialName())) {
            cityInfoLayout.setVisibility(View.GONE);
            return;
        }
        boolean isShow=false;
        List<String> stringList = config.getCityInfoConfig().getAskIdList();
        if(stringList==null || stringList.size() == 0){
            cityInfoLayout.setVisibility(View.GONE);
            return;
        }
        // currentQuickId starts as "" and handleShowMsg sets it, so before any TQuickTextMsg
        // arrives a match is found only if the list contains an empty id.
        for (int i = 0; i < stringList.size(); i++) {
            if(currentQuickId.equals(stringList.get(i))){
                isShow = true;
                Log.d("TConversationFragment", "setQuickResponseCityInfo() bbc>> currentQuickId ： " + currentQuickId + " askIdList" + stringList.get(i));
                break  ;
            }
        }
        if(isShow){
            cityInfoLayout.setVisibility(View.VISIBLE);
            CityInfoConfig cityInfoConfig = config.getCityInfoConfig();
            cityInfo = cityInfoConfig.getCityInfo();
            
            getShowCityInfo(cityInfo, cityInfoConfig.getTownName());
        }else{
            cityInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the location the user picked, saved in "im_info", over the server's cityInfo. The
     * second label shows a select-district prompt whenever no district is known and is blank
     * otherwise.
     */
    private void getShowCityInfo(String cityInfo, String townName) {

        if (cityInfoTV == null || cityInfoTV2 == null) return;

        String province = TSDKSPUtils.getInstance("im_info").getString("province");
        if (TextUtils.isEmpty(province)) {
            cityInfoTV.setText(cityInfo);
            if (TextUtils.isEmpty(townName)) {
                cityInfoTV2.setText("选择所在区");
            } else {
                cityInfoTV2.setText("");
            }
        } else {
            String town = TSDKSPUtils.getInstance("im_info").getString("town");
            // Joins the saved parts with two spaces. For example, province "P", city "C" and town
            // "" give "P  C  ", and the prompt stays on the second line.
            province = province + "  " + TSDKSPUtils.getInstance("im_info").getString("city") + "  " + town;
            cityInfoTV.setText(province);
            if (TextUtils.isEmpty(town)) {
                cityInfoTV2.setText("选择所在区");
            } else {
                cityInfoTV2.setText("");
            }
        }
    }


    private View rootQuickResponse;

    private TQuickResponseAdapter mRvSmartTagAdapter;
    private TextView listQuickLabel;
    private TextView listSubQuickLabel;


    /**
     * Binds the quick-response panel inside the root view and sets up its three-column tag grid.
     * It must run after v is set, and it returns early otherwise.
     */
    private void initQuickResponseContainer() {
        if(this.v ==null){
            return;
        }
        rootQuickResponse = v.findViewById(R.id.root_quick_response);
        RecyclerView quickList = rootQuickResponse.findViewById(R.id.list_quick_response);
        listQuickLabel = rootQuickResponse.findViewById(R.id.list_quick_label);
        listSubQuickLabel = rootQuickResponse.findViewById(R.id.tv_sublabel);
        cityInfoTV = rootQuickResponse.findViewById(R.id.tv_city_info);
        cityInfoTV2 = rootQuickResponse.findViewById(R.id.tv_city_info2);
        cityInfoLayout = rootQuickResponse.findViewById(R.id.ll_select_city);
        cityInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group id is saved before the config check, so the next screen can read it
                // even when no route is opened.
                TSDKSPUtils.getInstance("im_info").putString("groupId", getGroup().getGroupId());
                if (config == null || config.getCityInfoConfig() == null) return;
                CityInfoConfig cityInfoConfig = config.getCityInfoConfig();
                //埋点
                quickResponseClickReport();
                TRouterHelper.go((IChat) getIChat(), cityInfoConfig.getRouter());

            }
        });
        quickList.addItemDecoration(new TQuickResponseAdapter.QuickResponseItemDecoration());
        mRvSmartTagAdapter = new TQuickResponseAdapter(new TQuickResponseAdapter.OnSmartCardClickListener() {
            @Override
            public void onClick(View view, TSmartTags.SmartTag smartTag, String questionContent, String keyword) {
                try {

                    // "401#" keywords come only from handleShowMsg, which appends the show
                    // timestamp. For "401#1700" the split yields ["401","1700"], and the time
                    // reported is the span between now and 1700 computed with unit 1000. Any parse
                    // failure falls into the catch below.
                    if (keyword.contains("401#")) {
                        handleSendKeyQuickText(smartTag);
                        //埋点
                        String[] arr = keyword.split("#");
                        long showTime = Long.parseLong(arr[1]);
                        String time = String.valueOf(TSDKTimeUtils.getTimeSpan(System.currentTimeMillis(), showTime, 1000));
                        TIMUpdateReportEvent.reportQuickAnswerCardClick(questionContent, smartTag.tagContent, time);
                    } else {
                        // Server smart tags are sent through the audit API instead of RongIM
                        // directly. The bottom warning and the tag panel are then hidden, and the
                        // send state is reported.
                        String message = smartTag.tagContent;
                        TImDesignApi.checkSendText(getGroup().getGroupId(), message, getTextMsgCallback(message));
                        hasSentMessageHideBottomWarnFlag();
                        handleDesignCaseMsgSendState(message);
                        //隐藏智能标签
                        setQuickResponseVisibility(View.GONE);
                        TIMUpdateReportEvent.reportQuickAnswerCardClick(questionContent, message, keyword);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //默认三列
        GridLayoutManager layoutManager = new GridLayoutManager(quickList.getContext(), 3, RecyclerView.VERTICAL, false);
        // Tags flow row by row across the three columns.
        quickList.setLayoutManager(layoutManager);
        quickList.setAdapter(mRvSmartTagAdapter);
    }

    // 设置提示语
    public void setQualityText() {
        // mQualityView is found in initView, so this must not run before the view is created.
        TextView contentTV = mQualityView.findViewById(R.id.content);
        contentTV.setText(mPromptText);
    }
    public void setQualityView(){
        mQualityView.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the quick row and the whole input extension. The first call also scrolls the list to
     * the end after a second, so the latest message stays in view once the input disappears.
     */
    public void hideBottomSendView() {
        if (rvQuickRoot != null) {
            rvQuickRoot.setVisibility(View.GONE);
        }
        getmRongExtension().setVisibility(View.GONE);
        _hideBottomWarnFlag();
        if (isFirstNeedScrollToEnd) {
            mList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mList.setSelection(adapter.getCount());
                }
            }, 1000);
            isFirstNeedScrollToEnd = false;
        }
    }

    /**
     * Shows the input extension again and, only on the first call, scrolls to the end after a
     * second.
     */
    public void showBottomSendView() {
        getmRongExtension().setVisibility(View.VISIBLE);
        if (isFirstShowNeedScrollToEnd) {
            mList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mList.setSelection(adapter.getCount());
                }
            }, 1000);
            isFirstShowNeedScrollToEnd = false;
        }

    }

    public void showBottomWarnFlag(String content) {
        if (mWarnFlag != null) {
            mWarnFlag.setText(content);
            mWarnFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after any send path. It hides the warning flag, the smart-tag panel (unless a quick
     * message is pinned or tags are stopped), and the quick-response panel (unless this is a
     * super-PK group).
     */
    public void hasSentMessageHideBottomWarnFlag() {
        _hideBottomWarnFlag();
        setQuickResponseVisibility(View.GONE);
        //隐藏快捷发送按钮
        setQuickVisibility(View.GONE);
    }

    private void _hideBottomWarnFlag() {
        if (mWarnFlag != null) {
            mWarnFlag.setVisibility(View.GONE);
        }
    }

    private View mQualityView;

    /**
     * Wires the list, the quality entry, the quick-send rows and the promotion fragment in a
     * required order. initListView comes first so the footer warning exists, and initSendLink must
     * run before quickChildAdapter.setOnClick because it creates that adapter.
     */
    private void initView() {
        initListView();
        mQualityView = v.findViewById(R.id.quality_send);
        // The text and the icon report different events and then forward to mQualityView's own
        // click, so the ask-quality action is defined once.
        v.findViewById(io.rong.imkit.R.id.rc_quality_send_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TIMUpdateReportEvent.reportQualityText();
                mQualityView.performClick();
            }
        });
        v.findViewById(io.rong.imkit.R.id.rc_quality_send_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TIMUpdateReportEvent.reportQualityIv();
                mQualityView.performClick();
            }
        });
        // Each tap builds a new IMQualityInfo, fills its ids through setImParameterInfo (which
        // also makes it the stored parameter info), and hands it to the provider.
        mQualityView.setOnClickListener(v -> {
            final IMQualityInfo info = new IMQualityInfo();
            info.hint = mPromptText;
            info.fragment = TConversationFragment.this;
            setImParameterInfo(info);
            if (null != provider) provider.sendAskQuality(info);
        });
        initSendLink();
        initQuickResponseContainer();
        // Private chats pass an empty id to the promotion fragment; groups pass their target id.
        promotionFragment = TPromotionFragment.getInstance(cvsType == Conversation.ConversationType.PRIVATE ? "" : getTargetId());
        rvQuickRoot = (RecyclerView) v.findViewById(R.id.fl_quick_send);

        quickRootAdapter = new TQuickSendBtnAdapter();
        rvQuickRoot.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvQuickRoot.setAdapter(quickRootAdapter);
        quickRootAdapter.setOnClick((position, view, info) -> {
            // Dispatches on the button's sendType. 3 sends a system quick message, 4 opens the
            // first answer as a URL in the RongIM web view, 5 starts a group audio call with the
            // answers as members, 6 and 7 run provider operations, 8 toggles the quick-send words,
            // and 9 runs handleGuarantee.
            switch (info.getSendType()) {
                case 3:
                    TCommonRepository.getInstance().autoQuickSendSystem(info).subscribe();
                    break;
                case 4:
                    // Assumes at least one answer exists, since get(0) is read directly.
                    getContext().startActivity(new Intent(getContext(), RongWebviewActivity.class)
                            .putExtra("url", info.getContentAnswers().get(0)));
                    break;
                case 5:
                    RongCallKit.startMultiCall(getContext(), Conversation.ConversationType.GROUP, getTargetId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, new ArrayList<>(info.getContentAnswers()));
                    break;
                case 6:
                    // The business app passes the provider's result to the report, while other
                    // apps report without it.
                    if(provider != null){
                        provider.operation("call_mobile_phone",
                                "call_phone_state",
                                TGsonHelper.toJson(imParameterInfo),
                                (r) -> {
                                    if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo ) {
                                        TIMUpdateReportEvent.reportQuickSendInfoClickEvent(getClass(), info.getContent(), "0", imParameterInfo.companyId, r);
                                    } else {
                                        TIMUpdateReportEvent.reportQuickSendInfoClickEvent(getClass(), info.getContent(), "0", imParameterInfo.companyId);
                                    }
                                });
                    }
                    break;
                case 7:
                    // Only the TO8TO app also sends the button text as a chat message before the
                    // coupon operation.
                    if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO ) {
                        RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), cvsType, TextMessage.obtain(info.getContent())), null, null, (IRongCallback.ISendMessageCallback) null);
                    }
                    if(provider != null){
                        provider.operation("coupon_info",
                                "send_coupon", TGsonHelper.toJson(imParameterInfo), new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String r) {}
                                });
                        TIMUpdateReportEvent.reportQuickSendInfoClickEvent(getClass(), info.getContent(), "1", imParameterInfo.companyId);
                    }
                    break;
                case 8:
                    handleQuickSendView();
                    break;
                case 9:
                    handleGuarantee(info);
                    break;
                default:
                    // A button that has sub-options only reports the tap, because the sub-list
                    // shown below is the real choice. A plain button sends its text and reports
                    // the new message's uid once the send succeeds.
                    if (TSDKCollectionUtils.isNotEmpty(info.getQuickSendVOList())) {
                        // 埋点
                        AppWidgetClickEvent.build().setPageUid(TConversationFragment.class).setWidgetUid("chat_menu" + (position + 1) + "_btn").setWidgetTitle(info.getContent()).report();
                    } else {
                        RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), cvsType, TextMessage.obtain(info.getContent())), null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                AppWidgetClickEvent.build().setPageUid(TConversationFragment.class).setEventName("appWidgetClick").setWidgetUid("chat_menu" + (position + 1) + "_btn").putString("message_type", "IM").putString("message_id", message.getUId()).report();
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                    break;
            }
            // Runs for every sendType, so the child list always shows the tapped button's
            // sub-options.
            quickChildAdapter.refresh(info.getQuickSendVOList());
        });
        // sendType 1 sends the text through RongIM. Any other type goes through the system
        // auto-send API. Afterwards the root row is refreshed with null.
        quickChildAdapter.setOnClick((position, view, info) -> {
            if (info.getSendType() == 1) {
                RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), cvsType, TextMessage.obtain(info.getContent())), null, null, (IRongCallback.ISendMessageCallback) null);
            } else {
                TCommonRepository.getInstance().autoQuickSendSystem(info).subscribe();
            }
            quickRootAdapter.refresh(null);
        });
        // A null event starts the first quick-list load, using the same path that later
        // QuickSendUpdateEvent broadcasts follow.
        onEventMainThread((TBroadcastHelper.QuickSendUpdateEvent) null);
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws when the
        // host has already saved its state.
        getFragmentManager().beginTransaction()
                .replace(R.id.promotion_fragment, promotionFragment).commitAllowingStateLoss();
        setListViewListener(v);
    }

    /**
     * With no config at all the header is hidden. Otherwise the designer id is taken from the
     * house config, the header is created if needed and bound, and its visibility is recomputed
     * from the current scroll position.
     */
    public void bindTopHouseAdvantage(){
        if(houseAdvantageConfig ==null  && config ==null){
            handleLayoutPretty(false);
            if(topAdvantage!=null){
                topAdvantage.hideTopHouseAdvantage();
            }
            return;
        }
        if(null !=houseAdvantageConfig) {setDesignerId(houseAdvantageConfig.getDesignerId());}

        _initHouseAdvantageView();
        if(topAdvantage!=null){
            topAdvantage.bindData(getIChat(), houseAdvantageConfig,config, provider, getGroup().getGroupId());
        }
        if(null !=mList){
            handleLayoutPretty(mList.getFirstVisiblePosition(), getKeyPosition());
        }
    }
    /**
     * Reads config directly, so callers must have set a DesignConfig first.
     */
    public void refreshTopHouseAdvantage(){
        if(topAdvantage!=null){
            topAdvantage.refreshView(config.getClueImAppoint(),config.getHouseAdvantageComparison());
        }
    }

    public void clickHouseAdvantage(List<DesignConfig.HouseAdvantageConfig> houseAdvantageComparison, int index, DesignConfig.ButtonConfig buttonConfig){
        if(topAdvantage!=null){
            topAdvantage.clickHouseAdvantage(houseAdvantageComparison,index,provider, getGroup().getGroupId(),designerId,buttonConfig,houseAdvantageConfig);
        }
    }


    /**
     * Finds the RongIM message list. When history has fully loaded it records isEnd and shows the
     * header and consultant block, and it adds a child view to the refresh footer to hold the
     * warning label.
     */
    private void initListView() {
        Log.d("topHouseAdvantage", " initListView ");
        this.mList = (AutoRefreshListView) v.findViewById(io.rong.imkit.R.id.rc_list);
        mList.addOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
            @Override
            public void onLoadHistoryComplete(int moveNewPosition, int newCount) {
                isEnd = true;
                handleLayoutPretty(true);
                if(null !=topAdvantage){
                    topAdvantage.setConsultantVisible();
                }
            }
        });
        ViewGroup footView = (ViewGroup) mList.getRefreshFooter();
        if (footView != null) {
            LayoutInflater inflater = LayoutInflater.from(footView.getContext());
            View childView = inflater.inflate(R.layout.im_layout_footer_child, footView, false);
            mWarnFlag = childView.findViewById(R.id.tv_flag_warn);
            footView.addView(childView);
        }
    }

    /**
     * Only design-case groups in the TO8TO app get the header. If it already exists, only its
     * visibility is updated; server IM groups get none; otherwise the header is built and a scroll
     * listener keeps its visibility in step with the first visible row.
     */
    private  void _initHouseAdvantageView(){

            if (IGroupHeadHelper.isGroupDesignCase(getTargetId()) && TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
                if(topAdvantage !=null){
                    handleLayoutPretty(mList.getFirstVisiblePosition(), getKeyPosition());
                    return ;
                }
                if (DecorationQuotation.isServerIM()) {
                    return;
                }

                initHeader();
                mList.addOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        handleLayoutPretty(firstVisibleItem, getKeyPosition());
                    }
                });
            } else {
                Log.d("ConversationFragment", "topHouseAdvantage  isGroupDesignCase :false ");

            }

    }
    /**
     * Idempotent. The header view is inflated into the list's refresh header, and its visibility
     * is set from the current first visible row before it is attached.
     */
    private void initHeader(){
        if(topAdvantage !=null) return;
        ViewGroup headView = mList.getRefreshHeader();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View childView = inflater.inflate(R.layout.im_top_house_advantage, null);
        topAdvantage = new TDesignerCaseTopAdvantage(childView, getIChat());
        handleLayoutPretty(mList.getFirstVisiblePosition(), getKeyPosition());
        headView.addView(childView);
    }


    /**
     * Becomes true once the list reports that history loading is complete, and never goes back to
     * false.
     */
    private boolean isEnd;

    /**
     * Button type from the last house-entrance config. Type 0 keeps the entrance text permanently
     * visible; other types show it only briefly.
     */
    private int houseButtonType;

    /**
     * Builds the audit callback for a text message. On success, a currentReplyEvent of 1 or 2 in
     * the response hides the quick panel. On error code 10012 the text is still inserted locally
     * as SENT, followed by an audit hint, and the list scrolls; other errors are ignored.
     */
    private ReqCallback<String> getTextMsgCallback(String message) {
        return new ReqCallback<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject json = new JSONObject(o);
                    // optInt returns 0 when the key is absent, so a response without this field
                    // leaves the panel untouched.
                    int currentReplyEvent = json.optInt("currentReplyEvent");
                    //关闭隐藏智能标签
                    if (currentReplyEvent == 1 || currentReplyEvent == 2) {
                        hideQuickView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Error e) {
                if (e.getErrorCode() == 10012) {
                    TextMessage textMessage = TextMessage.obtain(message);
                    RongIM.getInstance().insertOutgoingMessage(getConversationType(),
                            getTargetId(), Message.SentStatus.SENT, textMessage, null);
                    sendAuditHint(e.getErrorMsg());
                    setSelection();
                }
            }
        };
    }


    /**
     * The hint is inserted locally as an already-sent outgoing message, so it appears in the list
     * without being delivered.
     */
    private void sendAuditHint(String hint) {
        TAuditTextTipMsg auditTextMsg = new TAuditTextTipMsg();
        auditTextMsg.putContent(hint);
        RongIM.getInstance().insertOutgoingMessage(getConversationType(),
                getTargetId(), Message.SentStatus.SENT, auditTextMsg, null);
    }

    /**
     * Delegates to the header, which also receives isEnd so the consultant part is not shown
     * before history loading finishes.
     */
    private void handleLayoutPretty(boolean isShow) {
        if (topAdvantage != null) {
            topAdvantage.showOrHide(getIChat(), isShow,isEnd);
        }
    }


    /**
     * Because getKeyPosition returns 0, the header is shown once the first visible row is past row
     * 0. For example, first visible 0 hides it and 3 shows it.
     */
    private void handleLayoutPretty(int topPosition, int keyPosition) {
        boolean isShow = topPosition > keyPosition;
        handleLayoutPretty(isShow);
    }

    private int getKeyPosition() {
        return 0;
    }

    /**
     * Returns the shared IChat only when hosted by TConversationContainerFragment or
     * TConversationActivity, and null under any other host.
     */
    private IChat getIChat() {
        IChat iChat = null;
        if (getParentFragment() instanceof TConversationContainerFragment) {
            iChat = (IChat) IChatProvider.getIChat();
        } else if (getActivity() instanceof TConversationActivity) {
            iChat = (IChat) IChatProvider.getIChat();
        }
        return iChat;
    }

    private boolean isSyncQuickSendSuccess;

    /**
     * Asks the provider to run the guarantee operation with the current parameter info, then
     * reports the tap with click type "2". It does nothing when no provider is injected.
     */
    public void handleGuarantee(final QuickSendInfo info){
        TConstact.TAppInfo appInfo = TConstact.TAppInfo.TO8TO;
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO ) {
            appInfo = TConstact.TAppInfo.TO8TO;
        } else if (TSDKIMKit.appInfo == TConstact.TAppInfo.OA || TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
            appInfo = TConstact.TAppInfo.BUSINESS;
        }
        if(provider == null) return;
        provider.operation("guarantee",
                "guarantee_quick_info",
                TGsonHelper.toJson(imParameterInfo), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String r) { }});
        TIMUpdateReportEvent.reportQuickSendInfoClickEvent(getClass(), info.getContent(), "2", imParameterInfo.companyId);
    }
    /**
     * The quick-send word panel closes as soon as the user starts dragging the list, before the
     * base class handles the scroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            showExtensionQuickSendView(View.GONE);
        }
        super.onScrollStateChanged(absListView, i);
    }

    /**
     * Once set, later successful list loads are ignored, so the first successful response decides
     * the quick words.
     */
    public boolean isSyncQuickSendSuccess() {
        return isSyncQuickSendSuccess;
    }


    public void setSyncQuickSendSuccess() {
        this.isSyncQuickSendSuccess = true;
    }

    /**
     * Loads the group's quick words. An empty success and a failure both fall back to the default
     * words; only success sets the sync flag, so a later retry can still replace the defaults.
     * Button type 4 is used in both cases.
     */
    public void initTExtensionQuickSendView(String targetId, boolean isAddMenu) {
        TCommonRepository.getInstance().getGroupQuickSendList(targetId).subscribe(new TSubscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                if (isSyncQuickSendSuccess()) return;
                setSyncQuickSendSuccess();
                if (list == null || list.isEmpty()) {
                    list = TExtensionQuickSendView.getDefaultQuickWords();
                }
                handleDataTExtensionQuickSendView(list, isAddMenu, 4);
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                handleDataTExtensionQuickSendView(TExtensionQuickSendView.getDefaultQuickWords(), isAddMenu, 4);
            }
        });
    }

    private TExtensionQuickSendView mTExtensionQuickSendView;

    public void handleDataTExtensionQuickSendView(List<String> list, boolean isAddMenu, int buttonType) {
        handleDataTExtensionQuickSendView(list, isAddMenu, true, buttonType);
    }

    /**
     * Fills and shows or hides the quick-send word panel inside the input extension. The panel is
     * added to the extension only once and reused afterwards, and its item click is set again on
     * every call.
     */
    public void handleDataTExtensionQuickSendView(List<String> list, boolean isAddMenu, boolean isShow, int buttonType) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The single "ask" button uses sendType 8, which toggles this panel. setDefaultQuick
        // applies it only if the root adapter is still empty.
        if (isAddMenu) {
            List<QuickSendInfo> defQuickList = new ArrayList<>();
            defQuickList.add(new QuickSendInfo(8, "我要问"));
            setDefaultQuick(defQuickList);
        }

        // Only type 4 changes the input hint; type 14 keeps the existing one.
        if (buttonType == 4){
            getmRongExtension().getInputEditText().setHint("您想咨询什么装修问题");
        }

        // Collapsing first keeps the plugin or emoticon board from overlapping the panel when it
        // appears.
        this.getmRongExtension().collapseExtension();
        if (null == mTExtensionQuickSendView) {
            mTExtensionQuickSendView = new TExtensionQuickSendView(context);
            getmRongExtension().addView(mTExtensionQuickSendView);
        }
        mTExtensionQuickSendView.setCurrentFragment(this);
        mTExtensionQuickSendView.setSendMsg(buttonType, list);
        int visibility = View.GONE;
        if (isShow) {
            visibility = View.VISIBLE;
        }
        showExtensionQuickSendView(visibility);
        // A tap closes the panel and stops auto chat. The word is sent, through the audit API,
        // only in designer-case groups.
        mTExtensionQuickSendView.setOnItemClickCallback(new TExtensionQuickSendView.OnItemClickCallback() {
            @Override
            public void onItemClick(String msg) {
                handleQuickSendView2();
                TAutoChatManager.getInstance().stop();
                if (IGroupHeadHelper.isDesignerCase(getGroup())) {
                    TImDesignApi.checkSendText(getGroup().getGroupId(), msg, getTextMsgCallback(msg));
                    hasSentMessageHideBottomWarnFlag();
                    handleDesignCaseMsgSendState(msg);
                }
            }
        });
    }

    /**
     * Toggles the word panel without touching the keyboard; used by button 14 and by item clicks.
     */
    public void handleQuickSendView2() {
        if (!isTExtensionQuickSendViewShow()) {
            this.getmRongExtension().collapseExtension();
            showExtensionQuickSendView(View.VISIBLE);
        } else {
            showExtensionQuickSendView(View.GONE);
        }
    }


    /**
     * Same toggle as handleQuickSendView2, except that closing the panel also opens the soft
     * keyboard so the user can type.
     */
    public void handleQuickSendView() {
        if (!isTExtensionQuickSendViewShow()) {
            this.getmRongExtension().collapseExtension();
            showExtensionQuickSendView(View.VISIBLE);
        } else {
            showExtensionQuickSendView(View.GONE);
            getmRongExtension().showSoftInput();
        }
    }

    /**
     * Shows a floating entrance above the input for the house demand card. A null or hidden config
     * changes nothing; otherwise the view is built once, and its icon, text and visibility are
     * updated on each call.
     */
    public void handleHouseEntrance(DesignConfig.HouseConfigButton houseConfigButton) {
        if (null == houseConfigButton) {
            return;
        }
        if (!houseConfigButton.isShow()) {
            return;
        }
        houseButtonType = houseConfigButton.getButtonType();
        if (null == mLayoutHouseEntrance) {
            mLayoutHouseEntrance = LayoutInflater.from(getContext()).inflate(R.layout.im_house_demand_entrance, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, TMUIDisplayHelper.dpToPx(44));
            layoutParams.addRule(RelativeLayout.ABOVE, getmRongExtension().getId());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.bottomMargin = TMUIDisplayHelper.dpToPx(65);
            // The negative right margin pushes the 44 dp high entrance 30 dp past the right edge,
            // with 65 dp between it and the extension.
            layoutParams.rightMargin = TMUIDisplayHelper.dpToPx(-30);
            mLayoutHouseEntrance.setLayoutParams(layoutParams);
            v.addView(mLayoutHouseEntrance);
            mLayoutHouseEntrance.setOnClickListener(view -> {
                TGroup targetInfo = getGroup();
                if (null != provider && IGroupHeadHelper.isDesignerCase(targetInfo) &&
                        TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
                    // While the text is showing, a tap opens the house card; when the entrance is
                    // collapsed, the first tap only expands the text.
                    if (mHouseContent.getVisibility() == View.VISIBLE) {
                        provider.goHouseCard(targetInfo.getGroupId(), targetInfo.getCorpId(), targetInfo.getProjectId(), houseButtonType);
                    } else {
                        handleHouseLayout(true);
                    }
                    // 埋点
                    AppWidgetClickEvent.build().setWidgetUid("demand_float").setWidgetTitle(houseConfigButton.getTxt()).putString("widget_value", houseButtonType == 0 ? "未提交信息卡" : "已提交信息卡").putInt("designer_id", houseConfigButton.getDesignerId()).report();
                }
            });
            mHouseIcon = mLayoutHouseEntrance.findViewById(R.id.icon);
            mHouseContent = mLayoutHouseEntrance.findViewById(R.id.content);
        }
        if (mHouseIcon != null) {
            TSDKImageLoader.with(mHouseIcon).load(houseConfigButton.getImgUrl()).into(mHouseIcon);
        }

        if (mHouseContent != null) {
            // Types other than 0 and 1 leave the text's visibility as it was.
            if (houseButtonType == 0) {
                mHouseContent.setVisibility(View.VISIBLE);
            } else if (houseButtonType == 1) {
                mHouseContent.setVisibility(View.GONE);
            }
            mHouseContent.setText(houseConfigButton.getTxt());
        }
        // 埋点
        AppWidgetShowEvent.build().setWidgetUid("demand_float").setWidgetTitle(houseConfigButton.getTxt()).putString("widget_value", houseButtonType == 0 ? "未提交信息卡" : "已提交信息卡").putInt("designer_id", houseConfigButton.getDesignerId()).report();
    }

    /**
     * Only non-zero button types collapse. A show request makes the text visible and hides it
     * again after 3 s unless something has already hidden it; type 0 ignores both requests.
     */
    public void handleHouseLayout(boolean isNeedShow) {
        if (null != mHouseContent && houseButtonType != 0) {
            if (isNeedShow) {
                mHouseContent.setVisibility(View.VISIBLE);
                mHouseContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mHouseContent && mHouseContent.getVisibility() == View.VISIBLE) {
                            mHouseContent.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            } else {
                mHouseContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The back press first closes the quick word panel, then gives the design-group dialogs a
     * chance, and only then reaches the base class.
     */
    @Override
    public boolean onBackPressed() {
        if (isTExtensionQuickSendViewShow()) {
            showExtensionQuickSendView(View.GONE);
            return true;
        } else if (showDialog()) {
            return true;
        }
        return super.onBackPressed();
    }

    public boolean handleBackPressed() {
        return showDialog();
    }

    /**
     * Runs only in design-case groups and returns true when it showed a dialog that consumes the
     * back press. The wechat dialog is tried first, then the TShowDialogManager dialog, then the
     * super-PK retention window.
     */
    private boolean showDialog() {
        if (Conversation.ConversationType.GROUP == cvsType
                && IGroupHeadHelper.isGroupDesignCase(getTargetId())) {

            if (getActivity() instanceof TConversationActivity) {
                iChat = (IChat) IChatProvider.getIChat();
            } else if (getParentFragment() instanceof TConversationContainerFragment) {
                iChat = (IChat) IChatProvider.getIChat();
            }

            // The wechat dialog appears at most once per fragment, only if the user has not
            // clicked the form message and both the provider and the wechat config exist.
            if (!hasClickFormMsg && !hasShowWechatDialog && TShowDialogManager.areDayShowed()) {
                if (null != provider && null != wechatConfig) {
                    provider.showWechatDialog(getActivity(), getGroup() != null ? getGroup().getGroupId() : null, wechatConfig, "back_btn");
                    hasShowWechatDialog = true;
                    return true;
                }
            }
            // Confirming this dialog opens the house card with button type 0.
            if (TShowDialogManager.getInstance().shouldShow() && !hasShowWechatDialog) {
                TShowDialogManager.getInstance().setListener(() -> {
                    if (provider != null && getGroup() != null) {
                        provider.goHouseCard(getGroup().getGroupId(), getGroup().getCorpId(), getGroup().getProjectId(), 0);
                    }
                }).show(iChat);
                return true;
            } else if(IGroupHeadHelper.isCompanySuperPK(getGroup())){
                if(config != null
                        &&  config.getRetentionWindow() != null
                        &&  !SuperPkDialogManager.getInstance().isToDayShow()){
                    SuperPkDialogManager.getInstance().setListener(new SuperPkDialogManager.ClickListener() {
                        @Override
                        public void onClickCancel() {
                            if(iChat != null && iChat.getActivity()!=null){
                                iChat.getActivity().finish();
                            }
                        }
                    }).show(config.getRetentionWindow(), iChat);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same dialog as the back-press path but tagged with the turn-on-message source; it does not
     * set hasShowWechatDialog.
     */
    public void showWechatDialog() {
        if (Conversation.ConversationType.GROUP == cvsType
                && IGroupHeadHelper.isGroupDesignCase(getTargetId())) {
            if (null != provider && null != wechatConfig) {
                provider.showWechatDialog(getActivity(), getGroup() != null ? getGroup().getGroupId() : null, wechatConfig, "turnon_message_btn");
            }
        }
    }

    /**
     * A no-op until the panel has been created.
     */
    private void showExtensionQuickSendView(int mode) {
        if (mTExtensionQuickSendView != null) {
            mTExtensionQuickSendView.setVisibility(mode);
        }

    }

    private boolean isTExtensionQuickSendViewShow() {
        return mTExtensionQuickSendView != null && mTExtensionQuickSendView.getVisibility() == View.VISIBLE;
    }

    /**
     * Sends without a callback; failures are not observed here.
     */
    public void sendTextMessage(String conent) {
        RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), cvsType, TextMessage.obtain(conent)), null, null, (IRongCallback.ISendMessageCallback) null);
    }

    /**
     * Every input toggle below first runs the library's handling and then closes the quick word
     * panel, so the two panels never show at once.
     */
    @Override
    public void onSwitchToggleClick(View v, ViewGroup inputBoard) {
        super.onSwitchToggleClick(v, inputBoard);
        showExtensionQuickSendView(View.GONE);
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup inputBoard) {
        super.onEmoticonToggleClick(v, inputBoard);
        showExtensionQuickSendView(View.GONE);
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup inputBoard) {
        super.onPluginToggleClick(v, inputBoard);
        showExtensionQuickSendView(View.GONE);
    }

    @Override
    public void onEditTextClick(EditText editText) {
        super.onEditTextClick(editText);
        showExtensionQuickSendView(View.GONE);
    }

    /**
     * Design-case groups load the designer button row. Other chats load the generic quick list,
     * and in the business app they also start a lookup chain: getBusinessType, then getTo8ToType,
     * then getQuickInfoForBusiness.
     */
    public void onEventMainThread(TBroadcastHelper.QuickSendUpdateEvent event) {
        if (IGroupHeadHelper.isGroupDesignCase(getTargetId())) {
            // 设计装修群聊天
            getQuickBtnInfo();
        } else {
            TCommonRepository.getInstance().getQuickSendList(getTargetId(), cvsType.
                    getValue()).subscribe(new TSubscriber<List<QuickSendInfo>>() {
                @Override
                public void onSuccess(List<QuickSendInfo> value) {
                    // A server list that is empty is replaced by the defaults when defaults exist;
                    // otherwise the row hides.
                    if (value.isEmpty() && defQuickList != null) value = defQuickList;
                    rvQuickRoot.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
                    quickRootAdapter.refresh(value);
                }
            });
            if (null != provider && TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
                IMParameterInfo info = new IMParameterInfo();
                setImParameterInfo(info);
                //查询设计师公司类型
                getBusinessType(info);
            }
        }
    }

    /**
     * Looks up the other side's contact. Only a TO8TO account continues: the bound id is recorded,
     * the provider is told, and the company's quick info is loaded.
     */
    private void getTo8ToType(final IMParameterInfo info) {
        TContactHelper.getContactRepository().getCntBySuid(info.companyImId, 3).subscribe(new TSubscriber<TContact>() {
            @Override
            public void onSuccess(TContact value) {
                if(null !=value){
                    if(TConstact.TAppInfo.TO8TO.equalsAccount(value.getAccountType())){
                        info.boundId = value.getBoundId() +"";
                        setImParameterInfo(info);
                        provider.operation("quick_info",
                                "quick_info_company_for_business",
                                TGsonHelper.toJson(info),
                                (value1) -> {});
                        getQuickInfoForBusiness(info);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Looks up the current user's contact to learn the company id, then checks the other side's
     * account type.
     */
    private void getBusinessType(final IMParameterInfo info1) {
        TContactHelper.getContactRepository().getCntBySuid(info1.userImId, 3).subscribe(new TSubscriber<TContact>() {
            @Override
            public void onSuccess(TContact value) {
                if(null !=value ){
                    // String concatenation turns the id into text; getQuickInfoForBusiness parses
                    // it back to an int.
                    info1.companyId = value.getCompanyId() + "";
                    setImParameterInfo(info1);
                    getTo8ToType(info1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    /**
     * Converts each returned model into a QuickSendInfo and drops the ones that convert to null. A
     * null or empty result leaves the current defaults in place.
     */
    private void getQuickInfoForBusiness(final IMParameterInfo info) {
        TCommonRepository.getInstance().getQuickInfo(Integer.parseInt(info.companyId), 1).subscribe(new TSubscriber<List<QuickInfoModel>>() {
            @Override
            public void onSuccess(List<QuickInfoModel> value) {
                if (null != value && !value.isEmpty()) {
                    List<QuickSendInfo> defQuickList = new ArrayList<>();

                    for (QuickInfoModel model : value) {
                        QuickSendInfo quickSendInfo = model.convertBean(TConversationFragment.this ,info.companyId);
                        if (null != quickSendInfo) {
                            defQuickList.add(quickSendInfo);
                        }
                    }

                    setDefaultQuick(defQuickList);
                }
            }
        });
    }


    /**
     * Stores the defaults and shows the row only if they are non-empty. The adapter is filled only
     * when it holds no items, so server-provided buttons are never replaced by defaults.
     */
    public void setDefaultQuick(List<QuickSendInfo> defQuickList) {
        this.defQuickList = defQuickList;
        //隐藏
        rvQuickRoot.setVisibility(TSDKCollectionUtils.isEmpty(defQuickList) ? View.GONE : View.VISIBLE);
        if (quickRootAdapter.getItemCount() <= 0) quickRootAdapter.refresh(defQuickList);
    }

    /**
     * Applies the design-group button list: it sets up the quick word panel for buttons 4 and 14,
     * swaps the row to quickRootAdapter2, and then schedules the quick text check.
     */
    public void setDefaultQuick2(List<QuickButtonInfo> buttonInfoList) {
        // Calls that TDoubleClickHelper rejects within its 2000 ms window under the "setData" key
        // are dropped and only logged.
        if (!TDoubleClickHelper.intercept("setData", 2000)) {

            IMLog.d("TConversationFragment", "setDefaultQuick2() bbc>> with: TDoubleClickHelper buttonInfoList = [" + buttonInfoList + "]");
            return;
        }
        // 设置快捷按钮
        rvQuickRoot.setVisibility(TSDKCollectionUtils.isEmpty(buttonInfoList) ? View.GONE : View.VISIBLE);
        createButtonPop(rvQuickRoot);
        // With the default of 0, or a timestamp from an earlier day, isToday is false and the
        // panel opens with animation. A timestamp from today keeps it closed.
        boolean isShowAnim = !TSDKTimeUtils.isToday(TSDKSPUtils.getInstance().getLong("im_button_type14", 0));

        // A null list is iterated as empty. TSDKCollectionUtils.isEmpty above only sets visibility
        // and does not return.
        for (QuickButtonInfo bean : buttonInfoList != null ? buttonInfoList : new ArrayList<QuickButtonInfo>()) {
            // Button 4 prepares its words but keeps the panel hidden until the button is tapped.
            if (bean.getId() == 4) {
                if (!TSDKCollectionUtils.isEmpty(bean.getContentList())) {

                    setDesignerId(bean.getDesignerId());
                    handleDataTExtensionQuickSendView(bean.getContentList(), false, false, bean.getId());
                }
            }
            // Button 14 adds the ask button to the default row and opens the panel at most once
            // per day, recording the time when it does.
            if (bean.getId() == 14) {
                if (!TSDKCollectionUtils.isEmpty(bean.getContentList())) {
                    handleDataTExtensionQuickSendView(bean.getContentList(), true, isShowAnim, bean.getId());
                    TSDKSPUtils.getInstance().putLong("im_button_type14", System.currentTimeMillis());
                }
            }
        }
        // The adapter swap happens once, and every later call only refreshes its data.
        createTQuickSendBtnAdapter2();
        quickRootAdapter2.refresh(buttonInfoList);

        initTQuickTextMsg();
    }

    /**
     * Builds the design-group button adapter once and installs it on rvQuickRoot. Each tap hides
     * the tip popup, reports the button's router if it has one, and then branches on the button
     * id.
     */
    private void createTQuickSendBtnAdapter2() {
        if (null == quickRootAdapter2) {
            quickRootAdapter2 = new TQuickSendBtnAdapter2();
            quickRootAdapter2.setClickListener((position, v, info) -> {
                        if (null != buttonTipHelper) buttonTipHelper.hiedTip();
                        String router = info.getRouter();

                        if (!TextUtils.isEmpty(router)) {
                            TImDesignApi.operateReport(getGroup().getGroupId(), 0, router);
                        }
                        // The ids follow server button types. Most branches stop auto chat first
                        // so a scripted reply cannot arrive after the user's action.
                        switch (info.getId()) {
                            case 1:
                                TAutoChatManager.getInstance().stop();
                                // 3D cases open by router; 2D cases open by company id and yid
                                // with source 3.
                                if (info.is3D()) {
                                    provider.go3dCase(info.getRouter(), "");
                                } else {
                                    provider.go2dCase(info.getCompanyId(), info.getYid(), "", 3);
                                }
                                break;
                            case 2:
                                //加急设计
                                TAutoChatManager.getInstance().stop();
                                TImDesignApi.reqImUrge(
                                        info.getYid(),
                                        info.getCompanyId()
                                );
                                break;
                            case 3:
                                TAutoChatManager.getInstance().stop();
                                try {
                                    provider.callPhone(getActivity(), info.getPhoneId(),
                                            info.getPhoneNum(), getGroup().getGroupId());
                                } catch (Exception e) {
                                    Log.d("ConversationFragment", "call Phone ERROR: " + e.getMessage());
                                }
                                break;
                            // Button 4 toggles the word panel and, when closing it, opens the
                            // keyboard.
                            case 4:
                                handleQuickSendView();
                                break;
                            case 5:
                                // Buttons 5 and 8 both open the house card with button type 100,
                                // but button 8 reads getGroup() once before the check.
                                if (null != provider && getGroup() != null) {
                                    TGroup group = getGroup();
                                    provider.goHouseCard(group.getGroupId(), group.getCorpId(), group.getProjectId(), 100);
                                }
                                break;
                            case 6:
                            // Buttons 6 and 7 share one route and both stop auto chat.
                            case 7:
                                TAutoChatManager.getInstance().stop();
                                if (null != provider) provider.routePath(getActivity(), info.getRouter());
                                break;
                            case 8: {
                                TGroup group = getGroup();
                                if (null != provider && getGroup() != null) {
                                    provider.goHouseCard(group.getGroupId(), group.getCorpId(), group.getProjectId(), 100);
                                }
                                break;
                            }
                            case 13:
                                new TGoodDialog(TConversationFragment.this.getContext()).show();
                                break;
                            // Button 14 toggles the word panel without opening the keyboard.
                            case 14:
                                handleQuickSendView2();
                                break;
                            // Button 15 opens the design demand dialog. On success it hides the
                            // activity's card hint when hosted by TConversationActivity, closes
                            // the hint card, and hides the bottom warning.
                            case 15: {
                                IChat iChat = (IChat) IChatProvider.getIChat();
                                provider = iChat.getTIMProvider();
                                provider.openDesignDemandDialog(
                                        iChat.getActivity(), getGroup().getGroupId(),
                                        new ValueCallback<Boolean>() {
                                            @Override
                                            public void onReceiveValue(Boolean isSuccess) {
                                                if (isSuccess) {
                                                    //隐藏卡片
                                                    if (iChat.getActivity() instanceof TConversationActivity) {
                                                        ((TConversationActivity) iChat.getActivity())
                                                                .sendCardHintVisibility(View.GONE);
                                                    }
                                                    iChat.closeHintCard();
                                                    //隐藏底部通知
                                                    if (iChat.getTConversationFragment() != null) {
                                                        iChat.getTConversationFragment().hasSentMessageHideBottomWarnFlag();
                                                    }
                                                }
                                            }
                                        });
                                break;
                            }
                            // Button 100 requests the phone message only when both a group and a
                            // conversation are loaded.
                            case 100:
                                if(null != getGroup() && getConversation() != null){
                                    TImDesignApi.reqSendPhoneMsg(getGroup().getGroupId(), RongIM.getInstance().getCurrentUserId(),getGroup().getProjectId());
                                }
                                break;
                            case 101: {
                                String accountId = TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID);
                                // Only the assigned designer or customer manager, compared as
                                // strings with the cached account id, may open the project; anyone
                                // else sees a toast.
                                if (TextUtils.equals(accountId, "" + info.getDesignerId())
                                        || TextUtils.equals(accountId, "" + info.getCustomerManagerId())) {
                                    if (getGroup() != null && getConversation() != null) {
                                        IMRouter.start(getActivity(), -1, info.getProjectId());
                                    }
                                } else {
                                    InteractionToast.show("请使用项目分派的客服/设计师账号~");
                                }
                                break;
                            }
                            // Button 102 only shows a toast on failure; success needs no UI.
                            case 102:
                                    TImDesignApi.remindViewCase(info.getYid(),getGroup().getGroupId(), new ReqCallback<String>() {
                                        @Override
                                        public void onSuccess(String data) {

                                        }

                                        @Override
                                        public void onError(Error e) {
                                            InteractionToast.show(e.getErrorMsg());
                                        }
                                    });
                                    break;
                            // Button 201 calls addMyWX and, as with 102, shows only failures.
                            case 201:
                                // 添加微信
                                TImDesignApi.addMyWX(getGroup().getGroupId(),new ReqCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {

                                    }

                                    @Override
                                    public void onError(Error e) {
                                        InteractionToast.show(e.getErrorMsg());
                                    }
                                });
                                break;
                            // Buttons 301 and 302 route only when a router exists, using the
                            // router captured at the top of the listener.
                            case 301:
                            case 302:
                                if (!TextUtils.isEmpty(router)) {
                                    provider.routePath(getActivity(), router);
                                }
                                break;
                            // Unknown ids still navigate when they carry a router, so new server
                            // buttons work without code changes here.
                            default:
                                if (!TextUtils.isEmpty(info.getRouter())) {
                                    if (null != provider) {
                                        provider.routePath(getActivity(), info.getRouter());
                                    }
                                }
                                break;
                        }
                    }
            );
            rvQuickRoot.setAdapter(quickRootAdapter2);

        }

    }

    /**
     * Caps the back-press wechat dialog at one showing per fragment.
     */
    private boolean hasShowWechatDialog = false;
    /**
     * While true, setQuickResponseVisibility ignores all calls, so smart-tag updates cannot hide a
     * pinned quick-text panel. mRemoveTaskQuickText or a tap on one of its tags clears it.
     */
    private boolean isShowQuickMsg;

    /**
     * Handles a tap on a tag built from TQuickTextMsg. It cancels the auto-hide timer, unpins the
     * panel and hides it; setQuickVisibility refuses to hide in super-PK groups, so hideQuickView
     * does it directly there.
     */
    private void handleSendKeyQuickText(TSmartTags.SmartTag smartTag) {
        mHandler.removeCallbacks(mRemoveTaskQuickText);
        isShowQuickMsg = false;
        setQuickVisibility(View.GONE);
        if (DecorationQuotation.isCompanySuperPK()) {
            hideQuickView();
        }
        // The tag's flags are independent, so a single tag can send a reply and also open an
        // update or submit dialog.
        if(smartTag.isSendMsg()){
            TImDesignApi.smartChatReply( getTargetId(),smartTag.tagContent, smartTag.tagId, 0);
        }
        // 用户修改必填信息
        if(smartTag.isUpdate()){
            handleUpdateSuperPKInfo();
        }
        // 补充非必填信息
        if(smartTag.isSubmit()){
            handleSubmitSuperPKInfo();
        }

    }
    private ButtonTipHelper buttonTipHelper;

    /**
     * Creates the tip helper at most once. It binds to the button row and shows a tip only beside
     * the button whose id is 9.
     */
    private void createButtonPop(RecyclerView rvQuick) {
        if(v ==null || rvQuick == null) return ;
        if(null != buttonTipHelper) return;
        buttonTipHelper = new ButtonTipHelper(v);
        buttonTipHelper
                .bindRecycler(rvQuick)
                .setOnShowTagCallback(new ButtonTipHelper.OnShowTagCallback() {
                    @Override
                    public QuickButtonInfo onShowTag(View view, int position) {
                        // Positions outside quickRootAdapter2's current list return no tip instead
                        // of failing.
                        if(quickRootAdapter2 ==null || quickRootAdapter2.getQuickSendBtnList() ==null || quickRootAdapter2.getQuickSendBtnList().size()<=position) {
                            return null;
                        }
                        QuickButtonInfo info  = quickRootAdapter2.getQuickSendBtnList().get(position);
                        if(info.getId() == 9){
                            return info;
                        }
                        return null;
                    }
                });
    }

    /**
     * Records the message as localMsg so the house-form flow can remove it later. The three
     * methods below add, refresh and scroll in the same way without recording anything.
     */
    public void addLocalMessage(UIMessage uiMessage) {
        this.localMsg = uiMessage;
        adapter.add(uiMessage);
        adapter.notifyDataSetChanged();
        setSelection();
    }

    public void addLocalQualityMessage(UIMessage uiMessage) {
        adapter.add(uiMessage);
        adapter.notifyDataSetChanged();
        setSelection();
    }

    public void addLocalQualityWelcomeMessage(UIMessage uiMessage) {
        adapter.add(uiMessage);
        adapter.notifyDataSetChanged();
        setSelection();
    }

    public void addListMessage(UIMessage uiMessage) {
        adapter.add(uiMessage);
        adapter.notifyDataSetChanged();
        setSelection();
    }

    /**
     * Cleanup runs inside try so that super.onDestroy is always reached. clearStatusMap empties a
     * static map, so other live instances lose their stored state messages too.
     */
    @Override
    public void onDestroy() {
        try {
            clearStatusMap();
            clearSP();
            mHandler.removeCallbacksAndMessages(null);
            if (designStatusViewModel != null) designStatusViewModel.clear();
            express.exit();
            // Notifies the provider only if this screen attempted at least one send.
            if (isSend && null != provider) provider.onSendBack();
            // Unregisters the global listener set in onCreate so RongIM no longer calls into a
            // destroyed fragment.
            RongIM.getInstance().setSendMessageListener(null);
            IGroupHeadHelper.clearReport();
            notifyCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Clears the address chosen for this chat so that the next conversation starts from the
     * server's city info.
     */
    private void clearSP() {
        TSDKSPUtils spUtils = TSDKSPUtils.getInstance("im_info");
        if (spUtils != null) {
            spUtils.putString("province", "");
            spUtils.putString("city", "");
            spUtils.putString("town", "");
        }
    }

    /**
     * Global RongIM hook for this screen. onSend hides the quick panels and can veto a message;
     * onSent runs follow-up reporting once the result is known.
     */
    RongIM.OnSendMessageListener listener = new RongIM.OnSendMessageListener() {
        // Per-listener flag, so the message source upload and the notification permission prompt
        // happen once per fragment.
        private boolean isFirstSend = true;

        @Override
        public Message onSend(Message message) {
            isSend = true;
            // 发送快捷回复 关闭智能标签
            setQuickResponseVisibility(View.GONE);
            //隐藏快捷发送按钮
            setQuickVisibility(View.GONE);
            // The private express can block a message by returning null here instead of returning
            // the message.
            if (express instanceof TPrivateExpress && ((TPrivateExpress) express).isDisableSend(message)) {
                return null;
            }
            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // Reports each extra entry of the custom message as widget fields, clears extra so it
            // is reported once, then sends the message itself.
            if (caoMsg!=null && hasSendCaoMsg) {
                if (caoMsg.extra != null) {
                    AppWidgetEvent widgetEvent = AppWidgetClickEvent.build().setPageUid(TConversationFragment.class).setWidgetUid("message_content_cell");
                    for (String key : caoMsg.extra.keySet()) {
                        widgetEvent.putString(key, String.valueOf(caoMsg.extra.get(key)));
                    }
                    widgetEvent.report();
                    caoMsg.extra = null;
                }
                TCommonRepository.getInstance().sendDefinedMessage(caoMsg,getTargetId(),Conversation.ConversationType.PRIVATE.getValue()).subscribe(TSubscriber.creator());
                caoMsg=null;
            }
            // Runs on the first onSent even if that send failed.
            if (isFirstSend) {
                TCommonRepository.getInstance().uploadMsgSrc(extras, getTargetId(), cvsType, message.getUId()).subscribe(TSubscriber.creator());
                if (null != provider) provider.showNotificationPermission();
                isFirstSend = false;
            }
            if (null != provider && sentMessageErrorCode == null) {
                provider.onSend(message, "001");
            }
            // Send-state reporting and hiding the warning happen only for successful sends. Text
            // sends include their content; other types report null.
            if (sentMessageErrorCode == null) {
                handleDesignCaseMsgSendStateB();
                if (message.getContent() instanceof TextMessage) {
                    handleDesignCaseMsgSendStateC(((TextMessage) message.getContent()).getContent());
                } else {
                    handleDesignCaseMsgSendStateC(null);
                }
            }
            handleHouseLayout(false);

            return true;
        }
    };

    /**
     * Starts as a private express; group screens swap it through setExpress, which also passes it
     * to the adapter if one exists.
     */
    private TBaseExpress express = new TPrivateExpress(this);

    public void setExpress(TBaseExpress express) {
        this.express = express;
        if (null != adapter) adapter.setExpress(express);
    }

    /**
     * Returns null for any express that is not a TGroupExpress, so group-only callers must handle
     * private chats.
     */
    public TGroup getGroup() {
        if (getExpress() instanceof TGroupExpress) {
            return ((TGroupExpress) getExpress()).getTargetInfo();
        }
        return null;
    }

    private String reportStatus;

    public void setReportStatus(String status) {
        this.reportStatus = status;
    }

    /**
     * Any status other than "0", including null, shows the already-reported dialog; only "0" lets
     * the provider open the report flow.
     */
    public void reportForbid() {
        if (!"0".equals(reportStatus)) {
            TIMDialogHelper.showForbidDialog(getContext(), reportStatus, "该用户已被举报，无需重复举报，感谢您的理解和支持。");
        } else {
            if (null != provider) {
                provider.report(getActivity(), getTargetId(), false);
            }
        }
    }

    /**
     * The base class calls this to build its list adapter; keeping the reference lets this
     * fragment add and remove local messages.
     */
    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        adapter = new TConversationAdapter(context);
        adapter.setExpress(express);
        return adapter;
    }

    /**
     * Read receipts open a detail screen only in group chats.
     */
    @Override
    public void onReadReceiptStateClick(Message message) {
        if (cvsType == Conversation.ConversationType.GROUP) {
            TReadReceiptStateActivity.start(getActivity(), message);
        }
    }

    /**
     * The list touch listener clears the child quick list when a drag moves or ends, and tells the
     * promotion fragment about moves. It returns false so the list still scrolls.
     */
    private void setListViewListener(View view) {
        View quickRootView = view.findViewById(R.id.rc_layout_msg_list);
        AutoRefreshListView list = quickRootView.findViewById(R.id.rc_list);
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        quickChildAdapter.refresh(null);
                        promotionFragment.listListener();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        quickChildAdapter.refresh(null);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Both visibility callbacks forward to the express, so it sees tab switches as well as hide
     * and show transactions.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        express.onVisibleChange(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        express.onVisibleChange(!hidden);
    }

    /**
     * Replaces the library's long-press more actions with forwarding only.
     */
    @Override
    public List<IClickActions> getMoreClickActions() {
        List<IClickActions> datas = new ArrayList<>();
        datas.add(new ForwardClickActions());
        return datas;
    }


    /**
     * Stops auto chat in designer groups, then asks the server to turn the text into a
     * rich-content message. On failure the library's own text send runs; super is qualified
     * because the call is inside an anonymous class.
     */
    @Override
    public void onSendToggleClick(View v, String text) {
        if (IGroupHeadHelper.isDesignerCase(getGroup())) {
            TAutoChatManager.getInstance().stop();
        }
        TCommonRepository.getInstance().changeUrl(text).subscribe(new TSubscriber<RichContentMessage>() {
            @Override
            public void onSuccess(RichContentMessage value) {
                RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), cvsType, value),
                        "", "", new TSendCallback());
            }

            @Override
            public void onFail(String message) {
                TConversationFragment.super.onSendToggleClick(v, text);
            }
        });
    }

    /**
     * Always returns true, meaning this method has taken over the send. Designer groups, other
     * than server IM, send through the audit API. Every other chat inserts a SENDING copy, audits
     * it, and then either sends the same message or marks it FAILED.
     */
    @Override
    public boolean checkText(final String message) {
        TGroup group = getGroup();
        TImDesignApi.auditDebugLog("checkText: 判断是否是设计师群聊==================");
        final boolean isDesigner = IGroupHeadHelper.isDesignerCase(group) &&
                !IGroupHeadHelper.isServerIM(group);
        // For quotation groups the text is also reported, and the reply may start the timed
        // auto-send loop.
        if (isDesigner) {
            TImDesignApi.auditDebugLog("checkText: 是设计师群聊==================");
            TImDesignApi.checkSendText(group.getGroupId(), message, getTextMsgCallback(message));
            handleDesignCaseMsgSendStateC(message);
            if (DecorationQuotation.isQuotation()) {
                calcMessageReport(message);
            }
            setQuickVisibility(View.GONE);
        } else {
            TImDesignApi.auditDebugLog("checkText: 不是是设计师群聊");
            TImDesignApi.auditDebugLog("checkText: 向本地插入一条发送中的消息");
            RongIM.getInstance().insertOutgoingMessage(getConversationType(),
                    getTargetId(), Message.SentStatus.SENDING, TextMessage.obtain(message),
                    new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message localMessage) {
                            TImDesignApi.auditDebugLog("checkText: 向本地插入一条发送中的消息成功==================");
                            TImDesignApi.auditDebugLog("checkText: 开始请求审核接口==================");
                            TImDesignApi.textAudit(message, new ReqCallback<String>() {
                                @Override
                                public void onSuccess(String o) {
                                    TImDesignApi.auditDebugLog("checkText: 审核接口请求成功==================+\n result:" + o + "==================");
                                    // The locally inserted message is reused for the real send, so
                                    // the list shows one bubble that changes state instead of two.
                                    localMessage.setSentStatus(Message.SentStatus.SENT);
                                    RongIM.getInstance().sendMessage(localMessage, "", "", new TSendCallback());
                                    TImDesignApi.auditDebugLog("checkText: 将消息状态改为已发送==================");
                                }

                                @Override
                                public void onError(Error e) {
                                    TImDesignApi.auditDebugLog("checkText: 审核接口请求失败==================" + e.getErrorCode() + "==================");
                                    // On a failed audit the local bubble stays as FAILED, and code
                                    // 10012 also adds an audit hint below it.
                                    TImDesignApi.setMessageStatus(localMessage, Message.SentStatus.FAILED);
                                    TImDesignApi.auditDebugLog("checkText: 将消息状态改为失败==================");
                                    String msg = e.getErrorMsg();
                                    if (!TextUtils.isEmpty(msg))
                                        InteractionToast.show(msg);
                                    if (e.getErrorCode() == 10012) {
                                        sendAuditHint(e.getErrorMsg());
                                        TImDesignApi.auditDebugLog("checkText: 显示审核提示==================");

                                    }
                                    setSelection();
                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
        }
        return true;
    }

    /**
     * Retries a failed message. A smart-chat reply whose extra holds a messageId recorded in
     * smartChatReplyFailedSet is resent through the smart reply API; text goes through checkText
     * again; other types use the library retry.
     */
    @Override
    public void onResendItemClick(Message message) {
        String extra = message.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject result = new JSONObject(extra);
                String messageId = result.optString("messageId");
                // Bad JSON in extra falls through to the normal retry paths below.
                if (TImDesignApi.smartChatReplyFailedSet.containsKey(messageId)) {
                    TImDesignApi.smartChatReply(Integer.parseInt(messageId));
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (message.getContent() instanceof TextMessage) {
            TextMessage messageContent = (TextMessage) message.getContent();
            checkText(messageContent.getContent());
        } else {
            super.onResendItemClick(message);
        }
    }

    /**
     * TO8TO app only. When the server replies with auto chat on, the next timed request is
     * scheduled.
     */
    private void calcMessageReport(String message) {
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            TGroup group = getGroup();
            TImDesignApi.calcMessageReport(getTargetId(), group.getCorpId(),
                    group.getProjectId(), message, new ReqCallback<TAutoChatConfig>() {
                        @Override
                        public void onSuccess(TAutoChatConfig config) {
                            if (config.isAutoChat()) {
                                handleCalcSendMessage(config.getNextRequestTime());
                            }
                        }

                        @Override
                        public void onError(Error e) {
                        }
                    });
        }
    }

    /**
     * Keeps at most one pending task: the old callback is removed before the new one is posted.
     * The delay is given in seconds, so 2.5 becomes 2500 ms.
     */
    private void handleCalcSendMessage(float second) {
        getHandler().removeCallbacks(calcSendMessageTask);
        getHandler().postDelayed(calcSendMessageTask, (long) (second * 1000));
    }

    /**
     * Set once a TCardInfoAddWxMsg reports the robot as finished. resetFinishAutoSend clears it in
     * onCreate.
     */
    private boolean isFinishAutoSend;

    public boolean isFinishAutoSend() {
        return isFinishAutoSend;
    }

    public void resetFinishAutoSend() {
        isFinishAutoSend = false;
    }

    /**
     * Forms a loop: each successful reply with auto chat on schedules this same task again through
     * handleCalcSendMessage, and an error or auto chat off ends the loop.
     */
    private final Runnable calcSendMessageTask = () -> {
        TGroup group = getGroup();
        TImDesignApi.calcSendMessage(getTargetId(), group.getCorpId(),
                group.getProjectId(), new ReqCallback<TAutoChatConfig>() {
                    @Override
                    public void onSuccess(TAutoChatConfig config) {
                        if (config.isAutoChat()) {
                            handleCalcSendMessage(config.getNextRequestTime());
                        }
                    }

                    @Override
                    public void onError(Error e) {
                    }
                });
    };

    /**
     * Returning mHandler means work that the base class posts through getHandler is also cleared
     * by onDestroy.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4369 passes the picked city to whichever address dialog exists; both get
        // the data when both exist.
        if (requestCode == 4369) {
            if (mTSearchAddressDialog != null && data != null) {
                mTSearchAddressDialog.setCityData(data);
            }
            if(mTUpdateAddressDialog != null && data != null){
                mTUpdateAddressDialog.setCityData(data);
            }
        } else if (requestCode == 101 &&
                resultCode == Activity.RESULT_OK) {
            // A successful result for request code 101 resets the extension's more-actions state.
            resetMoreActionState();
        }else if (requestCode == 200 &&
                resultCode == Activity.RESULT_OK) {
            // 提交表单成功
            TextMessage textMessage = (TextMessage) data.getParcelableExtra("flag_text");
            final THouseInfoMsg houseInfoMsg = (THouseInfoMsg) data.getParcelableExtra("flag_data");
            if (provider != null) {
                final IMParameterInfo info = getImParameterInfo();
                // Chooses the route from the stored parameter info. For example, isVirtualCall
                // true gives appointment_info, and isVirtualCallForGroup true overrides either
                // choice with appointment_info_for_group.
                String router = info.isVirtualCall ? "appointment_info" : "designer_info";
                router = info.isVirtualCallForGroup ? "appointment_info_for_group" : router;
                provider.operation("MY_HOUSE_INFO", router, TGsonHelper.toJson(info), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        IMMyHouseInfo imHouseInfo = TGsonHelper.toBean(result, IMMyHouseInfo.class);
                        if (imHouseInfo != null) {
                            if(textMessage !=null){
                                // The form's text goes out immediately; the house card follows a
                                // second later with the server ids attached.
                                RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), getConversationType(), textMessage),
                                        null, null, new TSendCallback());
                            }
                            mHandler.postDelayed(()->{
                                if(houseInfoMsg !=null){
                                    houseInfoMsg.bizObj = new HashMap<>();
                                    houseInfoMsg.bizObj.put("appointment_id", imHouseInfo.appointmentId);
                                    houseInfoMsg.bizObj.put("design_im_key", imHouseInfo.imKey);
                                    houseInfoMsg.bizObj.put("phone_id", imHouseInfo.phoneId);
                                    RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), getConversationType(), houseInfoMsg),
                                            null, null, new TSendCallback());
                                }
                                // Passing the target id removes the local placeholder message
                                // added earlier through addLocalMessage.
                                onEventMainThread(getTargetId());
                            },1000);

                        }
                    }
                });

            }
        }
    }

    /**
     * Removes localMsg only when the event names this conversation and the message is still in the
     * adapter.
     */
    public void onEventMainThread(String groupId) {
        if (getTargetId().equals(groupId)) {
            if (localMsg != null) {
                int position = adapter.findPosition(localMsg);
                if (position >= 0) {
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes every adapter row whose message id matches.
     */
    public void onEventMainThread(int messageId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (messageId == adapter.getItem(i).getMessageId()) {
                adapter.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(Message message) {

        // A state-info message resets the state engine before the base class handles it, and the
        // list refreshes when the engine calls back.
        if ("T:StateInfo".equals(message.getObjectName())) {
            TImMsgStateEngine.getInstance().resetRequestState(this::notifyDataSetChanged);
        }

        super.onEventMainThread(message);

        // Any received message re-enables sending in a private chat.
        if (express instanceof TPrivateExpress && message.getMessageDirection() ==
                Message.MessageDirection.RECEIVE) {
            ((TPrivateExpress) express).setAllowSend(true);
        }
    }

    /**
     * Handles each incoming message before the library displays it. It updates cards from state
     * messages, drives smart tags and auto chat, shows quick panels, and can drop group-rename
     * notices in designer groups.
     */
    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        Log.d("ConversationFragment", "onEventMainThread... " + event.getMessage().getObjectName());
        // Every incoming message collapses the house entrance text.
        handleHouseLayout(false);
        final Message message = event.getMessage();
        MessageContent content = message.getContent();
        // Passes the status as both dialog arguments.
        if (content instanceof TUserDisableMsg) {
            TUserDisableMsg disableMsg = (TUserDisableMsg) content;
            TIMDialogHelper.showForbidDialog(getActivity(), disableMsg.getStatus(), disableMsg.getStatus());
        }
        // Copies the state onto matching info cards among the ten latest T:BusinesInfoImgCard
        // messages, keyed by msgKey, then deletes the state message from storage.
        if (content instanceof TStateInfoMsgX) {
            Log.d("ConversationFragment", "收到TStateInfoMsg=======");
            TStateInfoMsgX stateInfoMsg = (TStateInfoMsgX) content;
            List<Message> list = RongIM.getInstance().getHistoryMessages(cvsType, getTargetId(), "T:BusinesInfoImgCard"
                    , -1, 10);
            if (list != null && list.size() > 0) {
                boolean isUpdata = false;
                for (Message message1 : list) {
                    if (message1.getContent() instanceof TBusinesInfoImgCardMsg) {
                        TBusinesInfoImgCardMsg businesInfoImgCardMsg = (TBusinesInfoImgCardMsg) message1.getContent();
                        if (TextUtils.equals(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getMsgKey())) {
                            isUpdata = true;
                            TBusinesInfoImgCardMsg.putMyHomeId(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getMyHomeId());
                            TBusinesInfoImgCardMsg.putRecognizedStatus(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getStatus());
                            TBusinesInfoImgCardMsg.putMyHomeUrl(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getMyHomeUrl());
                            TBusinesInfoImgCardMsg.putPlanSource(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getPlanSource());
                            TBusinesInfoImgCardMsg.putSourceId(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getPlanSourceId());
                        }
                    }
                }
                if (isUpdata) notifyDataSetChanged();
            }
            RongIM.getInstance().deleteMessages(new int[]{event.getMessage().getMessageId()});
        }
        // Text without extra pauses auto chat. Received messages request smart tags for their
        // content, while sent messages hide the tag panel.
        if (content instanceof TextMessage) {
            final TextMessage textMessage = (TextMessage) content;
           if(TextUtils.isEmpty(textMessage.getExtra())){
               TAutoChatManager.getInstance().pauseAndSleep();
           }
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                getSmartTag(textMessage.getContent(), true);
            }else{
                setQuickResponseVisibility(View.GONE);
            }
        } else {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                getSmartTag(true);
            }else{
                setQuickResponseVisibility(View.GONE);
            }
        }
        // 无 extra 字段的消息类型同样暂停自动聊天
        try {
            // getDeclaredField inspects only the content's own class, so a field named extra
            // declared in a superclass still counts as missing here.
            content.getClass().getDeclaredField("extra");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            TAutoChatManager.getInstance().pauseAndSleep();
        }


        // Reply cards are handed to the auto-chat manager. Tag reply cards are also marked to
        // animate when drawn.
        if (content instanceof TReplayCardMsg) {
            TAutoChatManager.getInstance().setReplayCardMsg(event.getMessage());
        }

        if (content instanceof TTagReplayCardMsg) {
            ((TTagReplayCardMsg) content).setNeedShowAnimation(true);
            Log.d("TTagReplayCardMsg", " TTagReplayCardMsg getCardInfo : " + content);

            TAutoChatManager.getInstance().setReplayCardMsg(event.getMessage());
        }
        // Quick-text, trip and add-wechat messages may open panels or dialogs.
        handleTQuickTextMsg(content);
        handleDesignCaseMsgReadState(event.getMessage());
        // For a TDesignerPicMsg sent in the TO8TO app, the event's message id is replaced with the
        // id carried by the content.
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && content instanceof TDesignerPicMsg && event.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {
            event.getMessage().setMessageId(((TDesignerPicMsg) content).getMessageId());
        }
        // 删除群信息修改通知
        if (IGroupHeadHelper.isDesignerCase(getGroup())
                && content instanceof InformationNotificationMessage) {
            final InformationNotificationMessage notificationMsg = (InformationNotificationMessage) content;
            String msg = notificationMsg.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                // A notice containing both marker strings is deleted without a delete event, and
                // returning skips the base handler, so it never shows.
                if(msg.contains("群名") && msg.contains("修改")) {
                    RongIM.getInstance().deleteMessagesWithoutDeleteEvent(new
                            int[]{event.getMessage().getMessageId()}, null);
                    return;
                }
            }
        }
        super.onEventMainThread(event);
    }

    /**
     * Turns a TQuickTextMsg into tag cards on the quick panel for the TO8TO app. The labels come
     * from the message, the panel is pinned, and it auto-hides after disappearTime ms when that is
     * positive. Trip and add-wechat content go to their own handlers, which check their own types.
     */
    private void handleShowMsg(MessageContent content) {
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && content instanceof TQuickTextMsg) {
            TQuickTextMsg textMsg = (TQuickTextMsg) content;
            String label = textMsg.getLabel();
            String subtitle = textMsg.getDefaultReplySubtitle();
            if (listQuickLabel != null) {
                if (!TextUtils.isEmpty(label)) {
                    listQuickLabel.setText(label);
                } else {
                    listQuickLabel.setText("");
                }
            }
            if(listSubQuickLabel != null){
                if (!TextUtils.isEmpty(subtitle)) {
                    listSubQuickLabel.setText(subtitle);
                } else {
                    listSubQuickLabel.setText("");
                }
            }

            List<QuestionBean> quickList = textMsg.getQuickList();
            ArrayList<TSmartTags.SmartTag> list = new ArrayList<>();
            for (QuestionBean item :
                    quickList) {
                TSmartTags.SmartTag smartTag = new TSmartTags.SmartTag();
                smartTag.tagContent = item.content;
                smartTag.tagId = item.questionId;
                // Overwritten for each item, so the city check uses the last question id in the
                // list.
                currentQuickId = "" + item.questionId;
                // Type 0 is a plain reply, 1 asks to update required info, and 2 asks to submit
                // optional info unless the residence is already known.
                smartTag.type = 0;
                // 用户修改信息
                if(item.isUpdate()){
                    smartTag.type = 1;
                    textMsg.parseAskAnswerExtParam();
                }
                // 补充信息
                if(item.isSubmit()){
                    // 已补充非必填信息，不再提示补充
                    if(textMsg.hasResidence()) {
                        smartTag.type = 0;
                    }else{
                        smartTag.type = 2;
                        textMsg.parseAskAnswerExtParam();
                    }
                }
                list.add(smartTag);
            }
            String questionContent = textMsg.getTitle();
            if (mRvSmartTagAdapter != null) {
                // The "401#" prefix with the show time is what the tag click handler uses to
                // recognise these cards and measure the time to a click.
                String keyword = "401#" + System.currentTimeMillis();
                mRvSmartTagAdapter.refresh(list, questionContent, keyword);
                isShowQuickMsg = true;
                setQuickVisibility(View.VISIBLE);
                quickResponseShowReport(questionContent);
                TIMUpdateReportEvent.reportQuickAnswerCardShow(questionContent, keyword);
            }
            // Any earlier auto-hide is cancelled first, so only the newest message's timer counts.
            int disappearTime = textMsg.getDisappearTime();
            mHandler.removeCallbacks(mRemoveTaskQuickText);
            if (disappearTime > 0) {
                mHandler.postDelayed(mRemoveTaskQuickText, disappearTime);
            }
        }
        handleTCommunityTripMsg(content);
        handleAddWechatTextCardMsg(content);
    }
    /**
     * Add-wechat cards are handled immediately. Quick text and trip messages wait 1.5 s on
     * mHandler.
     */
    private void handleTQuickTextMsg(MessageContent content) {
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && (content instanceof TQuickTextMsg || content instanceof TCommunityTripMsg ||content instanceof TCardInfoAddWxMsg)) {
            if(content instanceof TCardInfoAddWxMsg){
                handleShowMsg(content);
            }else{
                mHandler.postDelayed(() -> {
                    handleShowMsg(content);
                }, 1500);
            }

        }
    }
    /**
     * A trip message opens the address search for its question.
     */
    private void handleTCommunityTripMsg(MessageContent content) {
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && content instanceof TCommunityTripMsg) {
            TCommunityTripMsg textMsg = (TCommunityTripMsg) content;
            // 展示超级pk 消息处理
            handleSuperPKSelectAddress(textMsg.getQuestionId(), textMsg.getContent());
        }


    }

    /**
     * Once a card reports the robot finished, isFinishAutoSend stays true. Later cards with a
     * popup router then show the dialog, limited to once per target by TCardInfoAddWxMsg's stored
     * flag.
     */
    private void handleAddWechatTextCardMsg(MessageContent content) {
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && content instanceof TCardInfoAddWxMsg) {
            TCardInfoAddWxMsg addWxTextMsg = (TCardInfoAddWxMsg) content;
           if(addWxTextMsg.isRobotFinish()){
               isFinishAutoSend = true;
           }
            String routerUrlPop = addWxTextMsg.getRouterUrlPop();
            if (isFinishAutoSend && !TextUtils.isEmpty(routerUrlPop)) {
                handleFinishAutoSendV2(
                        routerUrlPop,
                        addWxTextMsg.cardStatusV2,
                        addWxTextMsg.getTitlePop());
            }
        }
    }
    /**
     * Fragment-dialog version of the wechat prompt, with the same once-per-target check as the V2
     * method below.
     */
    private void handleFinishAutoSend(String ID,String content,String buttonName )  {
        if (!TCardInfoAddWxMsg.gutWechatShow(getTargetId())) {
            TCardInfoAddWxMsg.putWechatShow(getTargetId());
            TGoWechatDialog goWechatDialog = new TGoWechatDialog();
            goWechatDialog.setData(ID,content,buttonName);
            goWechatDialog.show(getParentFragmentManager(),"");
        }
    }
    private void handleFinishAutoSendV2(String ID,String content,String buttonName )  {
        if (!TCardInfoAddWxMsg.gutWechatShow(getTargetId())) {
            TCardInfoAddWxMsg.putWechatShow(getTargetId());
            TGoWechatDialog.showDialogV2(getContext(), ID,content,buttonName);
        }
    }

    /**
     * In super-PK groups, hide requests are ignored so the panel stays up.
     */
    private void setQuickVisibility(int mode) {
        if(mode == View.GONE && DecorationQuotation.isCompanySuperPK()){
            return;
        }
        if(rootQuickResponse !=null){
            rootQuickResponse.setVisibility(mode);
        }
    }
    /**
     * Outside super-PK groups, rechecks recent messages for a quick text two seconds later, so a
     * message that arrived before the view was ready is still shown.
     */
    public void initTQuickTextMsg() {
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO
                &&
                (
                !IGroupHeadHelper.isCompanySuperPK(getGroup()))
        ) {
            mHandler.postDelayed(() -> handleTQuickTextMsg(), 2000);
        }
    }

    /**
     * Looks through at most the three latest messages for a TQuickTextMsg, stopping at the first
     * one found or at the first sent message. It then always runs the super-PK check, which has
     * its own condition.
     */
    public void handleTQuickTextMsg() {
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO
                &&
                (!IGroupHeadHelper.isCompanySuperPK(getGroup()))
        ) {
            List<Message> latestMessages = RongIM.getInstance().getLatestMessages(getConversationType(), getTargetId(), 3);
            MessageContent executeMessageContent = null;
            if (latestMessages != null && !latestMessages.isEmpty()) {
                Iterator<Message> it = latestMessages.iterator();
                while (it.hasNext()) {
                    Message next = it.next();

                    MessageContent content = next.getContent();

                    if (content instanceof TQuickTextMsg) {
                        executeMessageContent = content;
                        break;
                    }


                    if (next.getMessageDirection() == Message.MessageDirection.SEND) {
                       break;
                    }
                }
            }
            if(executeMessageContent != null){
                handleTQuickTextMsg(executeMessageContent);
            }
        }
        handleSuperPkMessage();
    }
    /**
     * For super-PK groups, shows whichever came last of the newest quick-text and trip messages.
     * When the received times are equal the quick text wins, and if only one exists it is used.
     */
    public void handleSuperPkMessage() {
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO
                &&
                ( IGroupHeadHelper.isCompanySuperPK(getGroup()))
        ) {
           List<Message> questionMessage = RongIM.getInstance().getHistoryMessages(cvsType, getTargetId(), "T:QuickTextMsg"
                    , -1, 1);
           List<Message> supperPkMessage = RongIM.getInstance().getHistoryMessages(cvsType, getTargetId(), "T:CommunityTripMsg"
                    , -1, 1);
           Message lastMessage = null;
            if(!TSDKCollectionUtils.isEmpty(questionMessage) &&  !TSDKCollectionUtils.isEmpty(supperPkMessage)){
                if(questionMessage.get(0).getReceivedTime() >=  supperPkMessage.get(0).getReceivedTime()){
                    lastMessage = questionMessage.get(0);
                }else{
                    lastMessage = supperPkMessage.get(0);
                }
            }else if(!TSDKCollectionUtils.isEmpty(questionMessage)){
                lastMessage = questionMessage.get(0);
            }else if( !TSDKCollectionUtils.isEmpty(supperPkMessage)){
                lastMessage = supperPkMessage.get(0);
            }
            if(lastMessage ==null) return ;
            handleTQuickTextMsg(lastMessage.getContent());
        }
    }
    /**
     * Replays the newest add-wechat card in super-PK groups, so a finished chat can still show its
     * prompt.
     */
    public   void handleSuperPkAddWechatMessage(){
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO
                &&
                ( IGroupHeadHelper.isCompanySuperPK(getGroup()))
        ) {
            List<Message> addWechatHistoryMessage = RongIM.getInstance().getHistoryMessages(cvsType, getTargetId(), "T:AddWechatTextCard"
                    , -1, 1);
            Message lastMessage = null;
            if(!TSDKCollectionUtils.isEmpty(addWechatHistoryMessage)){
                lastMessage = addWechatHistoryMessage.get(0);
            }
            if(lastMessage ==null) return ;
            handleAddWechatTextCardMsg(lastMessage.getContent());
        }
    }
    /**
     * Status messages mark phone invites as agreed, update info cards exactly as in the receive
     * handler, and may hide the super-PK panel.
     */
    public void onEventMainThread(Event.OReceiveStatusMessageEvent receiveStatusMessageEvent) {
        Log.d("ConversationFragment", "OReceiveStatusMessageEvent...");
        if (receiveStatusMessageEvent != null && receiveStatusMessageEvent.getMessage().getContent() instanceof TInvitePhoneStateMsg) {
            TInvitePhoneStateMsg stateMsg = (TInvitePhoneStateMsg) receiveStatusMessageEvent.getMessage().getContent();
            TInvitePhoneMsg.setAgreeState(stateMsg.getImKey(), true);
            notifyDataSetChanged();
        }
        if (receiveStatusMessageEvent != null && receiveStatusMessageEvent.getMessage().getContent() instanceof TStateInfoMsgX) {
            Log.d("ConversationFragment", "收到TStateInfoMsg=======");
            TStateInfoMsgX stateInfoMsg = (TStateInfoMsgX) receiveStatusMessageEvent.getMessage().getContent();
            List<Message> list = RongIM.getInstance().getHistoryMessages(cvsType, getTargetId(), "T:BusinesInfoImgCard"
                    , -1, 10);
            if (list != null && list.size() > 0) {
                boolean isUpdata = false;
                for (Message message : list) {
                    if (message.getContent() instanceof TBusinesInfoImgCardMsg) {
                        TBusinesInfoImgCardMsg businesInfoImgCardMsg = (TBusinesInfoImgCardMsg) message.getContent();
                        if (TextUtils.equals(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getMsgKey())) {
                            isUpdata = true;
                            TBusinesInfoImgCardMsg.putMyHomeId(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getMyHomeId());
                            TBusinesInfoImgCardMsg.putRecognizedStatus(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getStatus());
                            TBusinesInfoImgCardMsg.putMyHomeUrl(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getMyHomeUrl());
                            TBusinesInfoImgCardMsg.putPlanSource(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getPlanSource());
                            TBusinesInfoImgCardMsg.putSourceId(businesInfoImgCardMsg.getMsgKey(), stateInfoMsg.getPlanSourceId());
                        }
                    }
                }
                if (isUpdata) notifyDataSetChanged();
            }
        }
        handleNotifyStateMsg(receiveStatusMessageEvent.getMessage().getContent());

    }
    /**
     * A super-PK state notification closes the quick panel directly, bypassing the guards in
     * setQuickVisibility.
     */
    private void handleNotifyStateMsg(MessageContent content) {
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && content instanceof TNotifyStateMsg) {
            if(((TNotifyStateMsg) content).isSuperPKStateMsg()){
                hideQuickView();
            }
        }
    }

    public TBaseExpress getExpress() {
        return express;
    }

    /**
     * Cached after the first successful lookup. Returns null before onViewCreated sets v.
     */
    public RongExtension getmRongExtension() {
        if (null == vExtension) {
            if (null != v) vExtension = v.findViewById(io.rong.imkit.R.id.rc_extension);
        }
        return vExtension;
    }

    public RecyclerView getRvQuickRoot() {
        return rvQuickRoot;
    }

    /**
     * Rebuilds the plugin board from scratch: the four base plugins, app-specific ones, then
     * whatever the express adds. Because the list is cleared first, calling this again does not
     * duplicate plugins.
     */
    public void refresh() {
        if (isShowPlugin) getmRongExtension().
                findViewById(R.id.rc_plugin_toggle).callOnClick();
        express.init();
        if (null != getmRongExtension()) {
            getmRongExtension().getPluginModules().clear();
            getmRongExtension().addPlugin(new TImagePlugin());
            getmRongExtension().addPlugin(new FilePlugin());
            getmRongExtension().addPlugin(new TakePhotoPlugin());
            getmRongExtension().addPlugin(new LocationPlugin());
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
                getmRongExtension().addPlugin(new DesignerPlugin());
                getmRongExtension().addPlugin(new CasePlugin());
            }
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.OA && DecorationQuotation.isQuotation()) {
                getmRongExtension().addPlugin(new CalcPricePlugin());
            }
            IPluginModule[] extra = express.getPlugins();
            if (null != extra) {
                for (IPluginModule plugin : extra) {
                    getmRongExtension().addPlugin(plugin);
                }
            }
        }
    }

    /**
     * The per-app wrappers below make each app report in a fixed place: OA and TO8TO report from
     * text sends, and the business app from onSent and from sent-message read checks.
     */
    private void handleDesignCaseMsgSendStateOA(String message) {
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.OA) {
            handleDesignCaseMsgSendState(message);
        }
    }

    private void handleDesignCaseMsgSendStateB() {
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
            handleDesignCaseMsgSendState(null);
        }
    }

    /**
     * For TO8TO and OA, each reports once. The bottom warning is hidden for every app.
     */
    private void handleDesignCaseMsgSendStateC(String message) {
        IMLog.d("ConversationFragment", "sendMessage ");
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            handleDesignCaseMsgSendState(message);
        }
        handleDesignCaseMsgSendStateOA(message);
        hasSentMessageHideBottomWarnFlag();
    }

    /**
     * Reports a send only for design-case groups. The app code is 2 for OA, 1 for business and 0
     * otherwise, and the project id comes from the cached group.
     */
    private void handleDesignCaseMsgSendState(String message) {
        String groupId = getTargetId();
        if (!IGroupHeadHelper.isGroupDesignCase(groupId)) {
            return;
        }
        String projectId = TGroupRepository.getInstance().getGroupSync(groupId).getProjectId();
        TImDesignApi.designCaseMsgSendState(groupId, projectId,
                message, TSDKIMKit.appInfo == TConstact.TAppInfo.OA ? 2 :
                        TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS ? 1 : 0);
    }

    /**
     * Sent messages take the business send-state path instead of a read report. Received
     * T:ContentCard messages are flagged with 1 and all others with 0.
     */
    private void handleDesignCaseMsgReadState(Message message) {
        String groupId = getTargetId();
        if (!IGroupHeadHelper.isGroupDesignCase(groupId)) {
            return;
        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            handleDesignCaseMsgSendStateB();
            return;
        }
        TGroup targetInfo = TGroupRepository.getInstance().getGroupSync(groupId);
        String msgObjectName = message.getObjectName();
        boolean isContentCard = "T:ContentCard".equals(msgObjectName);
        String projectId = targetInfo.getProjectId();
        TImDesignApi.designCaseMsgReadState(groupId, projectId,
                TSDKIMKit.appInfo == TConstact.TAppInfo.OA ? 2 :
                        TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS ? 1 : 0
                , isContentCard ? 1 : 0);
    }

    /**
     * Static map shared by every instance of this fragment, filled by messageFilter and cleared in
     * onDestroy.
     */
    private static Map<String, TStateInfoMsgX> statusMap;

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designId) {
        this.designerId = designId;
    }

    private int designerId;

    public void setWechatConfig(DesignConfig.WechatConfig config) {
        this.wechatConfig = config;
    }

    private DesignConfig.WechatConfig wechatConfig;

    public void setHasClickFormMsg(boolean hasClickFormMsg) {
        this.hasClickFormMsg = hasClickFormMsg;
    }

    /**
     * When true, the back-press wechat dialog is skipped.
     */
    private boolean hasClickFormMsg = false;


    public DesignConfig getDesignConfig() {
        return config;
    }



    /**
     * Only stores the configs; bindTopHouseAdvantage must be called to apply them to the header.
     */
    public void setHouseAdvantageConfig(DesignConfig config,  DesignConfig.HouseAdvantageConfig houseAdvantageConfig) {
        this.houseAdvantageConfig = houseAdvantageConfig;
        this.config = config;
    }

    /**
     * Unlike setHouseAdvantageConfig, this also recomputes the city row at once.
     */
    public void setDesignConfig(DesignConfig config) {
        this.config = config;
        refreshConfig();
    }

    private DesignConfig.HouseAdvantageConfig  houseAdvantageConfig ;


    /**
     * With a provider, the image is inserted as a local TDesignerPicMsg and uploaded by the app.
     * Designer groups in the TO8TO app, other than server IM, use the designer upload; all other
     * chats upload, audit and then send. Without a provider the library path runs.
     */
    @Override
    public void onUploadImageResult(final String mediaUri, boolean localPath) {
        TImDesignApi.auditDebugLog("onUploadImageResult: 发送图片流程开始====");
        final TGroup group = getGroup();
        TImDesignApi.auditDebugLog("onUploadImageResult: 判断provider是否为空====");
        if (null != provider) {
            TImDesignApi.auditDebugLog("onUploadImageResult: provider不为空====");
            TImDesignApi.auditDebugLog("onUploadImageResult: 判断是否是设计师案例====");
            // The designer path always inserts into a GROUP conversation; the other path uses this
            // conversation's type.
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isDesignerCase(group) && !IGroupHeadHelper.isServerIM(group)) {
                TImDesignApi.auditDebugLog("onUploadImageResult: 是设计师案例====");
                TDesignerPicMsg.addLocalPic(getTargetId(), mediaUri, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        addLocalMessage(UIMessage.obtain(message));
                        uploadDesignerPic(message, mediaUri);
                        Log.d("ConversationFragment", "insertLocalMsgToIM onSuccess~");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("ConversationFragment", "insertLocalMsgToIM onError~ code: " + errorCode);
                    }
                }, Conversation.ConversationType.GROUP);
            } else {
                TImDesignApi.auditDebugLog("onUploadImageResult: 不是设计师案例====");
                TImDesignApi.auditDebugLog("onUploadImageResult: 开始添加本地图片====");
                TDesignerPicMsg.addLocalPic(getTargetId(), mediaUri, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        addLocalMessage(UIMessage.obtain(message));
                        TImDesignApi.auditDebugLog("onUploadImageResult: 添加本地图片成功====");
                        TImDesignApi.auditDebugLog("onUploadImageResult: 准备上传图片====");
                        uploadDefaultPic(message, mediaUri);
                        Log.d("ConversationFragment", "insertLocalMsgToIM onSuccess~");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("ConversationFragment", "insertLocalMsgToIM onError~ code: " + errorCode);
                    }
                }, getConversationType());
            }
        } else {
            TImDesignApi.auditDebugLog("onUploadImageResult: provider为空====");
            super.onUploadImageResult(mediaUri, localPath);
        }
        // Runs for every selected image whether or not a provider exists, but only design-case
        // groups report.
        handleDesignCaseMsgSendState(null);
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> selectedPhotoList, boolean isOriginPhoto) {
        super.onImageResult(selectedPhotoList, isOriginPhoto);
    }

    /**
     * Shared by all designer uploads and set to null in onDestroy.
     */
    private ValueCallback<Boolean> notifyCallback;

    /**
     * Hides the bottom warning and starts the provider's designer upload. A true result refreshes
     * and scrolls the list.
     */
    public void uploadDesignerPic(Message message, String mediaUri) {
        if (null != provider) {
            if (notifyCallback == null) {
                notifyCallback = new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean result) {
                        if (result) {
                            notifyDataSetChanged();
                            setSelection();
                        }
                    }
                };
            }
            hasSentMessageHideBottomWarnFlag();
            provider.uploadDesignerPic(message.getMessageId(), message.getTargetId(),
                    mediaUri, notifyCallback);
        }
    }


    /**
     * Uploads the file, audits the returned URL, then replaces the local message's content with
     * the uploaded image and sends it. An empty URL marks state 3; audit code 10012 marks state 4
     * with the message, and other audit errors mark state 3.
     */
    public void uploadDefaultPic(final Message message,final String mediaUri) {
        if (null != provider) {
            ValueCallback<String> callback = new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (TextUtils.isEmpty(s)) {
                        TImDesignApi.auditDebugLog("uploadDefaultPic: 上传图片失败====");
                        TDesignerPicMsg.setSendState(message.getMessageId(), 3);
                        notifyDataSetChanged();
                        setSelection();
                    } else {
                        TImDesignApi.auditDebugLog("uploadDefaultPic: 上传图片成功====");
                        TImDesignApi.auditDebugLog("uploadDefaultPic: 开始请求图片审核接口====");
                        TImDesignApi.imageAudit(s, new ReqCallback<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                TImDesignApi.auditDebugLog("uploadDefaultPic: 请求图片审核接口成功====");
                                int width = 0, height = 0;
                                if (!TextUtils.isEmpty(mediaUri)) {
                                    int[] size = TDesignerPicMsg.getBitmapSize(mediaUri.replace("file://", "").replace("file:", ""));
                                    if (size.length == 2) {
                                        width = size[0];
                                        height = size[1];
                                    }
                                }
                                TDesignerPicMsg imageMessage = new TDesignerPicMsg(s, s, width, height);
                                message.setContent(imageMessage);
                                RongIM.getInstance().sendMessage(message, "", "", new TSendCallback());
                            }

                            @Override
                            public void onError(Error e) {
                                TImDesignApi.auditDebugLog("uploadDefaultPic:  [" + getTargetId() + "] 请求图片审核接口失败====\n" + e.getErrorCode() + "====" + e.getErrorMsg());
                                int messageId = message.getMessageId();
                                String msg = e.getErrorMsg();
                                if (!TextUtils.isEmpty(msg)) InteractionToast.show(msg);
                                if (e.getErrorCode() == 10012) {
                                    TImDesignApi.auditDebugLog("uploadDefaultPic:  [" + getTargetId() + "] 审核不通过====");
                                    TDesignerPicMsg.setSendState(messageId, 4, msg);
                                } else {
                                    TImDesignApi.auditDebugLog("uploadDefaultPic:  [" + getTargetId() + "] 接口请求失败====");
                                    TDesignerPicMsg.setSendState(message.getMessageId(), 3);
                                }

                                notifyDataSetChanged();
                                setSelection();
                            }
                        });
                    }
                }
            };
            TImDesignApi.auditDebugLog("uploadDefaultPic:  [" + getTargetId() + "] 正在上传图片====\n" + "mediaUri:" + mediaUri);
            provider.uploadDefaultPic(message.getMessageId(), message.getTargetId(), mediaUri, callback);
        }
    }

    public void settingButtonData(List<DesignConfig.SetStatusInfo> buttonData) {
        this.buttonData = buttonData;
    }

    public List<DesignConfig.SetStatusInfo> getButtonData() {
        return buttonData;
    }

    /**
     * Lazily created; onDestroy clears it if it exists.
     */
    public TDesignStatusViewModel getViewModel() {
        if (null == designStatusViewModel) {
            designStatusViewModel = new TDesignStatusViewModel();
        }
        return designStatusViewModel;
    }

    /**
     * Created on first use, so the map is never null for callers even after clearStatusMap.
     */
    public static Map<String, TStateInfoMsgX> getStatusMap() {
        if (statusMap == null) {
            statusMap = new HashMap<>();
        }
        return statusMap;
    }

    public static void clearStatusMap() {
        if (statusMap != null) {
            Log.d("lmoreau", "clearStatusMap=====");
            statusMap.clear();
            statusMap = null;
        }
    }

    /**
     * Keeps the first TStateInfoMsgX seen for each msgKey and deletes every one of them from
     * storage, duplicates included, so none reach the list.
     */
    public void messageFilter(List<Message> messages) {
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getContent() instanceof TStateInfoMsgX) {
                TStateInfoMsgX infoMsg = (TStateInfoMsgX) message.getContent();
                if (!getStatusMap().containsKey(infoMsg.getMsgKey())) {
                    getStatusMap().put(infoMsg.getMsgKey(), infoMsg);
                    Log.d("lmoreau", "add info message=====" + infoMsg.getMsgKey());
                }
                int[] messageIds = {message.getMessageId()};
                RongIM.getInstance().deleteMessages(messageIds);
                Log.d("lmoreau", "delete info message=====" + infoMsg.getMsgKey());
            }
        }
    }


    /**
     * The content-free overload sends an empty string. Both overloads return when there is no
     * group.
     */
    private void getSmartTag(boolean isReceive) {
        getSmartTag("", isReceive);
    }

    private void getSmartTag(String tagContent, boolean isReceive) {
        if (getGroup() == null) return;
        String groupId = getGroup().getGroupId();
        getSmartTag(groupId, tagContent, isReceive);
    }

    private boolean isQuickResponseShowStop;

    /**
     * Designer groups that are not super-PK only. Received messages use type 0 and sent ones type
     * 1; a reply with tags shows the panel, and an empty reply or an error hides it.
     */
    private void getSmartTag(String groupId, String content, boolean isReceive) {
        if (IGroupHeadHelper.isDesignerCase(getGroup()) && !IGroupHeadHelper.isCompanySuperPK(getGroup())) {
            TImDesignApi.getSmartTags(groupId, content, isReceive ? 0 : 1, new ReqCallback<TSmartTags>() {
                @Override
                public void onSuccess(TSmartTags object) {
                    if (object == null) return;
                    // isStop persists until the next reply, and while it is true
                    // setQuickResponseVisibility keeps the panel hidden.
                    isQuickResponseShowStop = object.isStop;
                    if (object.tagList != null && object.tagList.size() > 0) {
                        setQuickResponseVisibility(View.VISIBLE);
                        // reportShowSet limits the show report to once per keyword for the life of
                        // the fragment.
                        if (!isQuickResponseShowStop && !reportShowSet.contains(object.keyword)) {
                            TIMUpdateReportEvent.reportQuickAnswerCardShow(object.questionContent, object.keyword);
                            reportShowSet.add(object.keyword);
                        }
                        if (mRvSmartTagAdapter != null)
                            mRvSmartTagAdapter.refresh(object.tagList, object.questionContent, object.keyword);
                    } else {
                        setQuickResponseVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Error e) {
                    setQuickResponseVisibility(View.GONE);
                }
            });
        }
    }

    private Set<String> reportShowSet = new HashSet<>();

    /**
     * Pinned quick text blocks every change. A stopped tag feed forces the panel hidden, and
     * otherwise the requested mode is applied.
     */
    private void setQuickResponseVisibility(int mode) {
        if (rootQuickResponse == null) return;
        if (isShowQuickMsg) {
            // 快捷消息正在显示
            return;
        }
        if (isQuickResponseShowStop) {
            if (rootQuickResponse.getVisibility() != View.GONE) {
                rootQuickResponse.setVisibility(View.GONE);
            }
        } else {
            rootQuickResponse.setVisibility(mode);
        }
    }

    /**
     * Created when the fragment is constructed and shared by every delayed task here, so
     * removeCallbacksAndMessages in onDestroy cancels them all.
     */
    private final Handler mHandler = new Handler();
    private final long DELAY_MILLIS = 1000;
    /**
     * Auto-hide task for the quick-text panel. It unpins first so that setQuickVisibility can hide
     * it, except in super-PK groups.
     */
    private final Runnable mRemoveTaskQuickText = new Runnable() {
        @Override
        public void run() {
            isShowQuickMsg = false;
            setQuickVisibility(View.GONE);
        }
    };
    /**
     * Reuses one search dialog and skips the call while it is showing. Opening it also hides the
     * quick panel.
     */
    private void handleSuperPKSelectAddress(int questionId, String content) {
        if (mTSearchAddressDialog == null) {
            mTSearchAddressDialog = new TSearchAddressDialog();
        }
        if (mTSearchAddressDialog.isShowing()) return;
        // Assumes a provider; without a current location the search is not limited to a city.
        TIMLocation imLocation = provider.getCurLocation();
        mTSearchAddressDialog.setData(imLocation == null ? null : imLocation.getCity(), getTargetId(), questionId, content)
                .setFragmentManager(getParentFragmentManager())
                .setCancelOutside(true)
                .show();
        hideQuickView();

    }
    /**
     * Hides the panel directly, ignoring the pin and super-PK guards that the other visibility
     * setters apply.
     */
    private void hideQuickView(){
        if (rootQuickResponse != null) {
            rootQuickResponse.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry points for unfinished and finished super-PK flows; they replay the last
     * question or the last add-wechat card.
     */
    public void handleSuperPKNoFinish() {
        handleTQuickTextMsg();
    }
    public void handleSuperPKFinish(){
        handleSuperPkAddWechatMessage();
    }

    /**
     * An empty answer list opens nothing, and errors are ignored.
     */
    private void showUpdateSuperPkInfo() {
        TImDesignApi.getGroupAskAnswer(getTargetId(), new ReqCallback<List<SuperPKReplyList>>() {
            @Override
            public void onSuccess(List<SuperPKReplyList> superPKReplyLists) {
                if(!TSDKCollectionUtils.isEmpty(superPKReplyLists)){
                    handleSuperPKUpdateInfo(superPKReplyLists);
                }
            }

            @Override
            public void onError(Error e) {
            }
        });
    }
    /**
     * Reuses one update dialog, skips the call while it is showing, and hides the quick panel once
     * the dialog opens.
     */
    private  void  handleSuperPKUpdateInfo( List<SuperPKReplyList> replyList){
        if (mTUpdateAddressDialog == null) {
            mTUpdateAddressDialog = new TUpdateAddressDialog();
        }
        if(mTUpdateAddressDialog.isShowing())return ;
        mTUpdateAddressDialog.setData(replyList)
                .setFragmentManager(getParentFragmentManager())
                .setCancelOutside(true)
                .show();
        hideQuickView();
    }

    /**
     * A new add-address dialog with source type 1 is created on each call; its button then opens
     * the update-info flow.
     */
    private  void  hasShowChangeCity(){
        TAddAddressDialog dialog = new TAddAddressDialog();
        dialog.setSourceType(1);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateSuperPkInfo();
            }
        });
        dialog.show(getParentFragmentManager(),"");
    }

    private  void handleSubmitSuperPKInfo(){
        hasShowChangeCity();
    }

    private  void handleUpdateSuperPKInfo(){
        showUpdateSuperPkInfo();
    }
}
