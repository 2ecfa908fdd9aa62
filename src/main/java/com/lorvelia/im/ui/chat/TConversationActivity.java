/*
 * Runs a chat screen: it builds a TConversationFragment from the intent's data URI, using the last
 * path segment as the conversation type and the targetId, isShowPlugin and extras query values. It
 * then gives the fragment an "express" that supplies the title, subtitle and menus, chosen from a
 * group lookup, a private contact lookup or a plain system express. For designer-case groups it
 * sets static DecorationQuotation entrance flags and fetches a DesignConfig over the network. That
 * config drives the floating guide or PK banner, the sub toolbar, the bottom send view and a
 * title-bar "typing" animation run on a main-looper Handler. Analytics values build up in one
 * Bundle across initFragment, onResume and onStop and are reported once in onDestroy.
 */
package com.lorvelia.im.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.base.TConversationClickListener;
import com.lorvelia.im.base.TTargetBaseActivity;
import com.lorvelia.im.custom.message.TLocalHouseInfoMsg;
import com.lorvelia.im.event.TIMUpdateReportEvent;
import com.lorvelia.im.repository.api.AutoChatLifecycleObserver;
import com.lorvelia.im.repository.api.TAutoChatManager;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.CalcConfig;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.GroupDesignerBean;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.entity.IMQualityInfo;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.WillingnessBean;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.entity.design.PkCompanyInfo;
import com.lorvelia.im.repository.entity.dto.TRecordMessageSourceDTO;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.chat.customize.TBaseExpress;
import com.lorvelia.im.ui.chat.customize.TCaseDesignExpress;
import com.lorvelia.im.ui.chat.customize.TExpertOnlineExpress;
import com.lorvelia.im.ui.chat.customize.TGroupExpress;
import com.lorvelia.im.ui.chat.customize.TManageExpress;
import com.lorvelia.im.ui.chat.customize.TPrivateExpress;
import com.lorvelia.im.ui.chat.customize.TSystemExpress;
import com.lorvelia.im.utils.IMLog;
import com.lorvelia.im.utils.TDoubleClickHelper;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TIMDialogHelper;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.tianeye.arch.IPageCycle;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;
import com.lorvelia.tianeye.internal.SimplePageHandler;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 会话页面
 *
 */
public class TConversationActivity extends TTargetBaseActivity implements IPageCycle, IChat {
    /**
     * Intent extra key for a parcelable list of messages, read in initFragment and passed to
     * TConversationFragment.instance.
     */
    public static final String FLAG_RICH_MSGS = "flag_rich_msgs";
    public static final String FLAG_WECHAT = "flog_wechat_dialog";
    private static final String TAG = "TConversationAct>>>";
    private String mTargetId;
    private String mConversationType;
    private TGroup mTGroup;
    /**
     * Analytics bundle, recreated on every initFragment call (so also on onNewIntent). onResume
     * and onStop add to it and onDestroy reports its contents under "imChat".
     */
    private Bundle data;
    /**
     * Page id of the tail page node, refreshed on each onResume and used as the page uid of the
     * report sent from onDestroy.
     */
    private String cur;
    private TConversationFragment mCurFragment;
    private TextView mExpertServiceInfo;
    private View rootView;
    private ImageView ivGuideIcon;
    private TextView tvGuideTitle;
    private TextView tvGuideName;
    private View tvGuideRoot;
    /**
     * Makes bindData fill the banner texts only once when not in super PK mode; nothing shown here
     * resets it. The non-first branch of _reqDesignConfig calls setFloatBannerText directly and so
     * bypasses it.
     */
    private boolean hasBindHouseAd = false;
    /**
     * Button type of the house config button from the latest DesignConfig that had a visible one;
     * stays 0 until such a config arrives. Returned by getUploadType.
     */
    private int uploadType = 0;
    /**
     * Lets the first onResume skip the dialog-config check. Every later resume on the TO8TO app
     * calls TShowDialogManager.checkShowDialogConfig.
     */
    private boolean firstOnResume = true;
    /**
     * True while a design-config request is in flight. _reqDesignConfig returns early while it is
     * set, and both request callbacks clear it.
     */
    private final AtomicBoolean isLoadingDesignConfig = new AtomicBoolean();

    private ViewGroup calcTitle;

    /**
     * 在线算报价
     */
    private ImageView calcPic;

    /**
     * Set to true once a group of type 13 passes through handleGroupLocalHouseInfo and never
     * cleared. onBackIconClick reads it to report a quality back event.
     */
    private boolean isQualityGroup;

    private View layoutGuidePretty, layoutGuideCalc;
    /**
     * Latest DesignConfig, null until the first successful response. Each success overwrites it
     * before any null check, so an empty body also replaces it with null. An error response leaves
     * it as it was.
     */
    private DesignConfig designConfig;
    /**
     * One TCaseDesignExpress shared by group events and config responses. Target info, designer
     * info and robot info set at different times all land on the same instance before it is handed
     * to the fragment.
     */
    TCaseDesignExpress mCaseDesignExpress = null;
    /**
     * When non-empty, this name replaces the express's page title in onTitleBarUpdate and in the
     * Handler. It is filled from the first GroupDesignerBean returned by changeToDesigner.
     */
    private String defGroupName;
    /**
     * Set on every onResume and written into the bundle as chat_start_time; onStop measures
     * chat_duration from it.
     */
    private long startTime;
    private View pkFloatView;

    /**
     * Defaults for the title typing animation: the typing text shows after normalTime ms and stays
     * for inputTime ms. The first design-config load with a TopChatConfig replaces all three
     * values.
     */
    public long normalTime = 2000;
    public long inputTime = 5000;
    public String tempMsg = "对方正在输入...";

    /**
     * The Handler has two modes. For a designer case with a loaded TopChatConfig, MSG_INPUT and
     * MSG_NORMAL take turns. With the defaults, tempMsg shows for 5000 ms, then the normal title
     * shows for 2000 ms, and this repeats until the fragment reports that auto-send has finished.
     * In any other case msg.what is the number of typing users posted by the typing listener: a
     * positive count shows the typing subtitle and 0 restores the express subtitle.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (IGroupHeadHelper.isDesignerCase(mTGroup) &&
                designConfig != null &&
                designConfig.getTopChatConfig() != null) {
                // In this mode the small typing-user counts posted by onResume match neither case,
                // so they leave the title as it is.
                switch (msg.what) {
                    case MsgType.MSG_INPUT:
                        // Once auto-send has finished, the normal title comes back and no
                        // follow-up message is queued, which ends the loop. This case reads
                        // mCurFragment without the null check that MSG_NORMAL makes.
                        if (mCurFragment.isFinishAutoSend()) {
                            setPageSubTitle(mCurFragment.getExpress().getPageSubTitle());
                            setPageTitle(
                                TextUtils.isEmpty(defGroupName) ? mCurFragment.getExpress().getPageTitle() : defGroupName, "");

                            // The flag goes to handleTag2Text as true together with the restored
                            // title and as false together with the typing text.
                            handleTag2Text(true);
                        } else {
                            setPageTitle(tempMsg, "");
                            setPageSubTitle("");
                            handleTag2Text(false);
                            // Schedules the return to the normal title after inputTime ms. With
                            // the default 5000 ms, the typing text shows for five seconds.
                            mHandler.sendEmptyMessageDelayed(MsgType.MSG_NORMAL, inputTime);
                        }
                        break;
                    case MsgType.MSG_NORMAL:
                        if (mCurFragment != null) {
                            setPageSubTitle(mCurFragment.getExpress().getPageSubTitle());
                            setPageTitle(
                                TextUtils.isEmpty(defGroupName) ? mCurFragment.getExpress().getPageTitle() : defGroupName, "");
                            handleTag2Text(true);
                            if (!mCurFragment.isFinishAutoSend()) {
                                // Re-arms the typing text only while auto-send is unfinished, with
                                // a delay of normalTime ms.
                                mHandler.sendEmptyMessageDelayed(MsgType.MSG_INPUT, normalTime);
                            }
                        }
                        break;
                }
            } else {
                if (msg.what > 0) {
                    setPageSubTitle("对方正在输入...");
                } else {
                    if (mCurFragment != null) {
                        setPageSubTitle(mCurFragment.getExpress().getPageSubTitle());
                    } else {
                        setPageSubTitle("");
                    }
                }
            }
        }
    };

    /**
     * Message codes for the designer-case title animation. The other branch of handleMessage reads
     * msg.what as a count, not as one of these codes.
     */
    private interface MsgType {
        int MSG_NORMAL = 100;
        int MSG_INPUT = 101;
    }

    @Override
    public void notifyDataSetChanged() {
        // Delegates to the fragment, which initFragment creates during onCreate.
        mCurFragment.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the activity registers with the stack manager and as the current
        // IChat before initFragment runs. IChatProvider.getIChat(), as used in setSubToolsBar,
        // then resolves to this activity. initView runs after the fragment transaction is queued.
        super.onCreate(savedInstanceState);
        TIMActivityStackManager.getInstance().addActivityIntoStackManager(this);
        setContentView(R.layout.im_activity_conversation);
        IChatProvider.setIChat(this);
        mExpertServiceInfo = findViewById(R.id.expert_service_info);
        initFragment();
        initView();
        // Attaches AutoChatLifecycleObserver so it follows this activity's lifecycle events.
        getLifecycle().addObserver(new AutoChatLifecycleObserver());
    }

    private void initView() {
        rootView = findViewById(R.id.conversation_content);
        layoutGuidePretty = findViewById(R.id.float_pretty_guide);
        layoutGuideCalc = findViewById(R.id.float_calc_content);
        calcPic = findViewById(R.id.float_calc_pic);
        calcTitle = findViewById(R.id.float_calc_title);

        ivGuideIcon = findViewById(R.id.icon);
        tvGuideTitle = findViewById(R.id.title);
        tvGuideName = findViewById(R.id.router_txt);
        tvGuideRoot = findViewById(R.id.ll_advantage_flag);
    }

    /**
     * Looks up the PK float view lazily on first use and caches it in pkFloatView.
     */
    public View getPkFloatView() {
        if (pkFloatView == null) {
            pkFloatView = (View) findViewById(R.id.top_house_advantage_float_pk);
        }
        return pkFloatView;
    }

    @Override
    public void handleFloatPrettyGuide(boolean visibility) {
        if (layoutGuidePretty == null) {
            return;
        }
        /**
         * 显示PK悬浮框
         */
        boolean isShowFloatPk = IGroupHeadHelper.isDesignerCase(mTGroup) &&
            TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && (designConfig != null &&
            designConfig.getHouseAdvantageComparison() !=
                null);

        if (isShowFloatPk) {
            // Binds the banner text before any visibility change, so the guide never becomes
            // visible holding stale text.
            bindData();
            int currentVisible = layoutGuidePretty.getVisibility();
            if (visibility && currentVisible == View.GONE) {
                if (designConfig.getHouseAdvantageComparison().isCompanyPK()) {
                    layoutGuidePretty.setVisibility(View.GONE);
                } else {
                    layoutGuidePretty.setVisibility(View.VISIBLE);
                }
            } else if (!visibility && currentVisible == View.VISIBLE) {
                layoutGuidePretty.setVisibility(View.GONE);
            }
        } else {
            // In super PK mode the guide needs the loaded config with top info; without it the guide stays hidden.
            if (DecorationQuotation.isCompanySuperPK()) {
                if (designConfig == null || designConfig.getTopInfoVO() == null) {
                    layoutGuidePretty.setVisibility(View.GONE);
                    return;
                }
                bindData();
                int currentVisible = layoutGuidePretty.getVisibility();
                if (visibility && currentVisible == View.GONE) {
                    layoutGuidePretty.setVisibility(View.VISIBLE);
                } else if (!visibility && currentVisible == View.VISIBLE) {
                    layoutGuidePretty.setVisibility(View.GONE);
                }
            } else {
                layoutGuidePretty.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the guide or PK banner, checking its branches in order. Super PK with top info sets
     * icon, title, right text and a router click. Server IM hides the guide root. Company PK fills
     * the PK float view with two or three company names. Any other case shows appointment text or
     * house-advantage text.
     */
    private void setFloatBannerText() {
        if (designConfig != null &&
            designConfig.getTopInfoVO() != null &&
            DecorationQuotation.isCompanySuperPK()) {
            DesignConfig.TopInfoVO topInfoVO = designConfig.getTopInfoVO();
            // An empty image URL hides the icon instead of leaving an old image in place.
            if (TextUtils.isEmpty(topInfoVO.imgUrl)){
                ivGuideIcon.setVisibility(View.GONE);
            }else {
                ivGuideIcon.setVisibility(View.VISIBLE);
                TSDKImageLoader.with(ivGuideIcon).load(topInfoVO.imgUrl).into(ivGuideIcon);
            }

            tvGuideTitle.setText(topInfoVO.title);
            tvGuideTitle.setTextSize(13);
            tvGuideTitle.setMaxLines(1);
            tvGuideTitle.setEllipsize(TextUtils.TruncateAt.END);

            // A trailing " >" is appended, so a right content of "Details" shows as "Details >".
            tvGuideName.setText(topInfoVO.rightContent + " >");
            tvGuideName.setTextSize(13);

            // The click handler reads designConfig again when tapped, so it routes to the
            // targetUrl of the newest config. The title it reports comes from the topInfoVO
            // captured when the listener was bound.
            tvGuideRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (designConfig != null && designConfig.getTopInfoVO() != null) {
                        String targetUrl = designConfig.getTopInfoVO().targetUrl;
                        TRouterHelper.go(TConversationActivity.this, targetUrl);
                        AppWidgetClickEvent.build()
                            .setWidgetUid("add_wechat_banner")
                            .setWidgetTitle(topInfoVO.title)
                            .putString("page_tag", "超级PK装")
                            .report();
                    }
                }
            });
        } else if (DecorationQuotation.isServerIM()) {
            if(tvGuideRoot != null) {
                tvGuideRoot.setVisibility(View.GONE);
            }
        } else if (designConfig != null
            && designConfig.getHouseAdvantageComparison() != null
            && designConfig.getHouseAdvantageComparison().isCompanyPK()) {
            pkFloatView = getPkFloatView();
            // If the layout has no PK float view, nothing in the company-PK branch is bound.
            if (pkFloatView == null) return;

            TextView tvRightPK = (TextView) pkFloatView.findViewById(R.id.right_pk);
            TextView tvtitle = (TextView) pkFloatView.findViewById(R.id.txt_title);
            // The title and button text come from the config's second-title fields. The click
            // reads secondButtonRouter when tapped.
            tvtitle.setText(designConfig.secondTitle);
            tvRightPK.setText(designConfig.secondButtonText);
            pkFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppWidgetClickEvent.build()
                        .setWidgetUid("PK_IM_against_card")
                        .setWidgetTitle(designConfig.secondButtonText)
                        .putString("widget_status", "折叠态")
                        .putString("page_tag", "装企在线PK")
                        .report();
                    TRouterHelper.go(TConversationActivity.this, designConfig.secondButtonRouter);
                }
            });

            List<PkCompanyInfo> pkCompanyInfo = designConfig.getCompanyInfoList();
            // An empty or null company list leaves the name views untouched. List sizes other than
            // 2 or 3 also leave them untouched.
            if (pkCompanyInfo == null || pkCompanyInfo.size() <= 0) return;

            // Three companies use the layout as it is. Two companies show ll_pk2, make ll_pk3
            // INVISIBLE so it keeps its space, and swap the versus background to im_pk_pk2.
            if (pkCompanyInfo.size() == 3) {
                TextView tvCom1 = (TextView) pkFloatView.findViewById(R.id.txt_com31);
                TextView tvCom2 = (TextView) pkFloatView.findViewById(R.id.txt_com32);
                TextView tvCom3 = (TextView) pkFloatView.findViewById(R.id.txt_com33);

                tvCom1.setText(pkCompanyInfo.get(0).authorName);
                tvCom2.setText(pkCompanyInfo.get(1).authorName);
                tvCom3.setText(pkCompanyInfo.get(2).authorName);
            } else if (pkCompanyInfo.size() == 2) {
                ImageView ivPro = (ImageView) pkFloatView.findViewById(R.id.iv_pro);
                pkFloatView.findViewById(R.id.ll_pk2).setVisibility(View.VISIBLE);
                pkFloatView.findViewById(R.id.ll_pk3).setVisibility(View.INVISIBLE);
                ivPro.setBackgroundResource(R.drawable.im_pk_pk2);

                TextView tvCom21 = (TextView) pkFloatView.findViewById(R.id.txt_com21);
                TextView tvCom22 = (TextView) pkFloatView.findViewById(R.id.txt_com22);
                tvCom21.setText(pkCompanyInfo.get(0).authorName);
                tvCom22.setText(pkCompanyInfo.get(1).authorName);
            }
        } else {
            // A pending appointment takes priority: status 0 with both texts non-empty. Otherwise
            // the house-advantage title and detail name are used, if a house-advantage config
            // exists.
            DesignConfig.ClueImAppoint clueImAppoint = designConfig.getClueImAppoint();
            if (clueImAppoint != null && clueImAppoint.getAppointStatus() == 0
                && !TextUtils.isEmpty(clueImAppoint.getAppointText())
                && !TextUtils.isEmpty(clueImAppoint.getAppointButtonText())) {
                tvGuideTitle.setText(clueImAppoint.getAppointText());
                tvGuideName.setText(clueImAppoint.getAppointButtonText());
            } else {
                DesignConfig.HouseAdvantageConfig houseAdvantageConfig =
                    designConfig.getHouseAdvantageComparison();
                if (houseAdvantageConfig != null) {
                    tvGuideTitle.setText(houseAdvantageConfig.getTitle());
                    tvGuideName.setText(houseAdvantageConfig.getDetailName());
                }
            }
        }
    }


    /**
     * Super PK mode rebinds the banner on every call, since its top info can change between loads.
     * Other modes bind once, after a house-advantage config exists, and then rely on
     * hasBindHouseAd.
     */
    public void bindData() {
        if (DecorationQuotation.isCompanySuperPK()) {
            setFloatBannerText();
            hasBindHouseAd = true;
        } else {
            if (designConfig != null &&
                designConfig.getHouseAdvantageComparison() != null &&
                !hasBindHouseAd) {
                setFloatBannerText();
                hasBindHouseAd = true;
            }
        }
    }

    @Override
    protected void onResume() {
        // The bundle written here is created by initFragment during onCreate, so this step depends
        // on onCreate having completed it.
        super.onResume();
        cur = SimplePageHandler.getTailPageNode().pageId;
        data.putString("page_refer_uid", SimplePageHandler.getTailPageNode().previousPage);
        startTime = System.currentTimeMillis();
        data.putLong("chat_start_time", startTime);
        // Refreshes title and menus from the current express without refreshing the fragment.
        onTitleBarUpdate(false);
        if (Conversation.ConversationType.PRIVATE.getName().equalsIgnoreCase(mConversationType)) {
            // The typing listener is only set for private chats and is cleared in onStop. Events
            // for other conversations are dropped by the targetId comparison.
            RongIMClient.setTypingStatusListener((conversationType, targetId, typingStatusSet) -> {
                if (targetId.equals(mTargetId)) {
                    // The number of typing users becomes msg.what. A count of 1 shows "对方正在输入..."
                    // and 0 restores the subtitle.
                    mHandler.sendEmptyMessage(typingStatusSet.size());
                }
            });
        }
        // Reloads the design config on each resume with isFirst false, so only the refresh parts
        // of the response run. mTGroup is null until the group lookup in initFragment succeeds.
        reqDesignConfig(mTGroup, false);
        if (firstOnResume) {
            firstOnResume = false;
        } else {
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
                TShowDialogManager.getInstance().checkShowDialogConfig();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initFragment();
    }

    @Override
    public String getCurrentTargetId() {
        return mTargetId;
    }

    /**
     * Only acts when TGroupHelper.isRefreshGroup matches the group to this chat. Group type 3 uses
     * the expert express, 7 the manage express and 14 to 19 the shared case-design express; any
     * other type uses the plain group express. The title is then refreshed together with the
     * fragment, and local house info is handled.
     */
    public void onEventMainThread(TGroup group) {
        if (TGroupHelper.isRefreshGroup(getCurrentTargetId(), group)) {
            switch (group.getGroupType()) {
                case 3:
                    mCurFragment.setExpress(new TExpertOnlineExpress(group, mCurFragment));
                    break;
                case 7:
                    mCurFragment.setExpress(new TManageExpress(group, mCurFragment));
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    if (mCaseDesignExpress == null) {
                        // Created at most once and reused, so designer info already set by a
                        // config response is kept.
                        mCaseDesignExpress = new TCaseDesignExpress(mCurFragment);
                    }
                    mCaseDesignExpress.setTargetInfo(group);
                    mCurFragment.setExpress(mCaseDesignExpress);
                    break;
                default:
                    mCurFragment.setExpress(new TGroupExpress(group, mCurFragment));
                    break;
            }
            onTitleBarUpdate();
            IMLog.d(TAG, "onEventMainThread handleGroupLocalHouseInfo start");
            handleGroupLocalHouseInfo(group);
        }
        // This check runs even when the group is not for this chat. homeAndCalcRoomConfig reads
        // mTGroup, not the event's group.
        if (IGroupHeadHelper.isDesignerCase(group)) {
            IMLog.d(TAG, "handleGroupLocalHouseInfo homeAndCalcRoomConfig start");
            homeAndCalcRoomConfig();
        }
    }

    /**
     * Synchronized so that two group events cannot run the type-12 or type-13 setup at the same
     * time.
     */
    private synchronized void handleGroupLocalHouseInfo(TGroup info) {
        // On TO8TO, ordinary groups get the "default" quick-send bar. Type 13, designer cases and
        // server IM groups get their own bottom UI.
        if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo
            && info.getGroupType() != 13 && !IGroupHeadHelper.isDesignerCase(info)
            && !IGroupHeadHelper.isServerIM(info)) {
            mCurFragment.initTExtensionQuickSendView("default", true);
        }


        if (info.getGroupType() == 12) {
            // The parameter is set only when the fragment has none yet. Later group events
            // therefore do not add a second house-info message.
            if (mCurFragment.provider != null && mCurFragment.getImParameterInfo() == null) {
                IMParameterInfo param = new IMParameterInfo(info.getCorpId() + "");
                param.isVirtualCallForGroup = true;
                mCurFragment.setImParameterInfo(param);
                if (TCommonRepository.getInstance()
                    .hasShowHouse(mCurFragment.getTargetId(), Conversation.ConversationType.GROUP)) {
                    // The house info goes into the chat as a local TLocalHouseInfoMsg through
                    // addLocalMessage, addressed to this group target.
                    mCurFragment.provider.getMyHouseInfo(houseInfo -> {
                        // 房屋信息作为本地消息展示
                        TLocalHouseInfoMsg houseInfoMsg = new TLocalHouseInfoMsg(houseInfo);
                        io.rong.imlib.model.Message landMsg = io.rong.imlib.model.Message.obtain(mCurFragment.getTargetId(),
                            Conversation.ConversationType.GROUP, houseInfoMsg);
                        UIMessage uiMessage = UIMessage.obtain(landMsg);
                        mCurFragment.addLocalMessage(uiMessage);
                    });
                }
            }
            // INVISIBLE hides the toolbar expand button while keeping its space in the title bar.
            mToolbarExpand.setVisibility(View.INVISIBLE);
        }

        /**
         * 质检私信处理
         */
        if (info.getGroupType() == 13) {
            isQualityGroup = true;
            if (mCurFragment.provider != null) {
                //发送首条发送欢迎语
                IMQualityInfo param = new IMQualityInfo();
                param.fragment = mCurFragment;
                mCurFragment.setImParameterInfo(param);
                // The welcome text request runs asynchronously. Its callback stores the prompt on
                // the fragment and then redraws the quality text.
                mCurFragment.provider.sendWelcomeQuality(param, promptText -> {
                    mCurFragment.mPromptText = promptText;
                    mCurFragment.setQualityText();
                });
                mCurFragment.setQualityView();
                // Quality chats hide the Rong input extension and the quick-reply row, so the user
                // answers only through the quality view.
                mCurFragment.getmRongExtension().setVisibility(View.GONE);
                mCurFragment.getRvQuickRoot().setVisibility(View.GONE);
            }
            mToolbarExpand.setVisibility(View.INVISIBLE);
            // Pads the bottom of the message list by the rc_quality_send dimension, in pixels, to
            // make room for the quality send area.
            mCurFragment.getMessageRootView()
                .setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.rc_quality_send));
        }
    }

    /**
     * Sets the static entrance source for the group kind; the first check that matches wins. A
     * designer case without a consultant asks the server: sources 1 and 4 count as quotation. A
     * consultant gets 3 and no quotation. Company PK gets 5, super PK 6 and server IM 19. A group
     * that matches none of these changes nothing.
     */
    public void homeAndCalcRoomConfig() {//判断是不是从在线算报价进来的
        IMLog.d(TAG, "homeAndCalcRoomConfig start......");
        if (IGroupHeadHelper.isDesignerCaseNoConsultant(mTGroup)) {
            TImDesignApi.homeAndCalcRoomConfig(getTargetId(), mTGroup.getCorpId(), mTGroup.getProjectId(),
                new ReqCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            // optInt yields 0 when the key is absent, which counts as not
                            // quotation.
                            int entranceSource = obj.optInt("entranceSource");
                            DecorationQuotation.setEntranceSource(entranceSource);
                            DecorationQuotation.setIsQuotation((entranceSource == 1 || entranceSource == 4));
                            // calcConfig is requested only on TO8TO when the entry is a quotation.
                            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && DecorationQuotation.isQuotation()) {
                                calcConfig();
                            }
                            IMLog.d(TAG, "homeAndCalcRoomConfig handleDesignCaseGroup start");
                            handleDesignCaseGroup();
                            onTitleBarUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                    }
                });

        } else if (IGroupHeadHelper.isDesignerCaseConsultant(mTGroup)) {
            DecorationQuotation.setEntranceSource(3);
            DecorationQuotation.setIsQuotation(false);
            IMLog.d(TAG, "homeAndCalcRoomConfig else handleDesignCaseGroup start");
            handleDesignCaseGroup();

        } else if (IGroupHeadHelper.isCompanyPK(mTGroup)) {
            DecorationQuotation.setEntranceSource(5);
            handleDesignCaseGroup();
            onTitleBarUpdate();
        } else if (IGroupHeadHelper.isCompanySuperPK(mTGroup)) {
            DecorationQuotation.setEntranceSource(6);
            handleDesignCaseGroup();
            onTitleBarUpdate();
        } else if (IGroupHeadHelper.isServerIM(mTGroup)) {
            DecorationQuotation.setEntranceSource(19);
            handleDesignCaseGroup();
            onTitleBarUpdate();
        }
    }

    /**
     * Returns the fragment's target id, not mTargetId, so it needs mCurFragment to exist.
     */
    private String getTargetId() {
        return mCurFragment.getTargetId();
    }

    @Override
    public void calcConfig() {
        // On success the title is refreshed without a fragment refresh, showPopUp == 1 turns on
        // the send-card flag, and the config is passed to the fragment before the quotation view
        // is adjusted.
        TImDesignApi.calcConfig(getTargetId(), new ReqCallback<CalcConfig>() {
            @Override
            public void onSuccess(CalcConfig data) {
                onTitleBarUpdate(false);
                DecorationQuotation.setIsSendMsgCard(data.showPopUp == 1);
                mCurFragment.setCalcConfig(data);
                handleQuotationView();
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {

            }
        });
    }

    @Override
    public boolean isFirstShowItem() {
        return mCurFragment.isFirstShowItem();
    }

    public void handleQuotationView() {
        // Once the first item is no longer showing, the calc picture gives way to the compact calc
        // title.
        if (!isFirstShowItem()) {
            getCalcPic().setVisibility(View.GONE);
            getCalcTitle().setVisibility(View.VISIBLE);
        }
    }

    public boolean isQualityGroup() {
        return isQualityGroup;
    }

    @Override
    public View getLayoutGuideCalc() {
        return layoutGuideCalc;
    }

    @Override
    public ImageView getCalcPic() {
        return calcPic;
    }

    @Override
    public ViewGroup getCalcTitle() {
        return calcTitle;
    }

    @Override
    protected void onBackIconClick() {
        // The quality back event is reported before the fragment gets a chance to consume the back
        // press, so it is sent even when the screen stays open.
        if (isQualityGroup()) {
            TIMUpdateReportEvent.reportQualityBack();
        }
        if (mCurFragment.handleBackPressed()) {
            return;
        }
        super.onBackIconClick();
    }


    @Override
    protected void onStop() {
        // The typing listener is set through a static RongIMClient call, so it is cleared here.
        // This keeps it from posting to this Handler while the activity is stopped.
        super.onStop();
        RongIMClient.setTypingStatusListener(null);
        // Dividing by 10 as a long and then by 100f gives seconds with two decimals: 12345 ms
        // becomes 1234 and then 12.34. Each onStop overwrites the previous value.
        data.putFloat("chat_duration", (System.currentTimeMillis() - startTime) / 10 / 100f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TIMActivityStackManager.getInstance().removeActivityFromStackManager(this);
        // Reports the accumulated bundle once per activity instance, under the page id captured at
        // the last onResume.
        AppWidgetEvent.build("imChat").setPageUid(cur).putAll(data).report();
        // Drops pending typing-animation messages so none run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the fragment from the intent URI and starts the lookups that choose the express. A
     * data URI without a last path segment keeps the PRIVATE type. If getData() is null, the
     * targetId read throws, and the catch shows chat_error and finishes.
     */
    private void initFragment() {
        try {
            mConversationType = Conversation.ConversationType.PRIVATE.getName();
            Uri uri = getIntent().getData();
            if (uri != null) {
                String type = uri.getLastPathSegment();
                if (type != null) {
                    // Upper-cased with Locale.US so that type names compare the same way on any
                    // device locale.
                    mConversationType = type.toUpperCase(Locale.US);
                }
            }
            data = new Bundle();
            // 会话ID
            mTargetId = getIntent().getData().getQueryParameter("targetId");
            ArrayList msgs =
                getIntent().getParcelableArrayListExtra(FLAG_RICH_MSGS);
            mCurFragment = TConversationFragment.instance(mTargetId, mConversationType,
                getApplication().getPackageName(), getIntent().getData().
                    getQueryParameter("isShowPlugin"), getIntent().getData().getQueryParameter("extras"),
                msgs);
            // commitAllowingStateLoss lets the replacement go through even when onNewIntent
            // arrives after the state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.conversation_content,
                mCurFragment).commitAllowingStateLoss();
            // The provider may be absent for some conversations, so tryInit runs only when it
            // exists.
            if (mCurFragment.provider != null) {
                mCurFragment.provider.tryInit();
            }
            data.putString("widget_subtitle", mTargetId);
            data.putString("page_uid", TConversationActivity.class.getName());

            // Set to single_message by default and overwritten below for group chats.
            data.putString("chat_type", "single_message");
            if (Conversation.ConversationType.GROUP.getName().equalsIgnoreCase(mConversationType)) {
                data.putString("chat_type", "group_message");
                TGroupRepository.getInstance().getGroup(mTargetId, true, 2)
                    .subscribe(new TSubscriber<TGroup>() {
                        @Override
                        public void onSuccess(TGroup group) {
                            IMLog.d(TAG, "success " + group.toString());
                            // mTGroup is set before onEventMainThread, because
                            // homeAndCalcRoomConfig and reqDesignConfig read the field, not the
                            // callback argument.
                            mTGroup = group;
                            onEventMainThread(group);
                            IMLog.d(TAG, "initFragment homeAndCalcRoomConfig start");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            IMLog.d(TAG, "error " + e.getMessage());
                        }
                    });
            } else if (Conversation.ConversationType.PRIVATE.getName().equalsIgnoreCase(mConversationType)) {
                // The business app checks the report status of the chat target. The other apps
                // check the user's own Rong uid from shared preferences.
                TCommonRepository.getInstance().getReportStatus(TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS ? mTargetId : TCommonRepository.getInstance().getSPData(
                    TCacheDataSource.TSharedPreType.RONG_UID)).subscribe(new TSubscriber<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> info) {
                        mCurFragment.setReportStatus(info.get("status"));
                        // The response arrives asynchronously, so the forbid dialog is shown only
                        // while the activity is still alive.
                        if(!isFinishing() && !isDestroyed()) {
                            TIMDialogHelper.showForbidDialog(TConversationActivity.this, info.get("status"), info.get("content"));
                        }
                    }
                });

                // A private chat's express comes from the contact record. The title refreshes once
                // the contact loads.
                TContactHelper.getContactRepository().getCntBySuid(mTargetId, 3)
                    .subscribe(new TSubscriber<TContact>() {
                        @Override
                        public void onSuccess(TContact info) {
                            mCurFragment.setExpress(new TPrivateExpress(info, mCurFragment));
                            onTitleBarUpdate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
            } else {
                // Any other conversation type gets the system express straight away, with no
                // lookup.
                mCurFragment.setExpress(new TSystemExpress(mTargetId, mCurFragment));
                onTitleBarUpdate();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.chat_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Runs only for designer-case groups. If the extras query parses into a DTO with a positive
     * imType, a reminder-case request is posted one second later on rootView. Parse errors are
     * only logged. TO8TO and OA then load the design config as a first load; other apps fetch
     * quick buttons instead.
     */
    private void handleDesignCaseGroup() {
        IMLog.d(TAG, "handleDesignCaseGroup start.......");

        if (!IGroupHeadHelper.isDesignerCase(mTGroup)) return;
        try {
            String extras = getIntent().getData().getQueryParameter("extras");
            Gson gson = new Gson();
            TRecordMessageSourceDTO dto =
                gson.fromJson(extras, TRecordMessageSourceDTO.class);
            // Gson returns null for null extras, so a missing extras query simply skips the
            // reminder.
            if (dto != null && dto.getImType() > 0) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TImDesignApi.reqReminderCase(dto.getImType(), dto.getYid(), dto.getCompanyId());
                    }
                }, 1000);
            }
        } catch (Exception e) {
            IMLog.d(TAG, "" + e.getMessage());
        }
        // A first load with isFirst true also sets up the guide, the designer express and the
        // typing animation in _reqDesignConfig.
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO || TSDKIMKit.appInfo ==
            TConstact.TAppInfo.OA) {
            reqDesignConfig(mTGroup, true);
        } else {
            mCurFragment.getQuickBtnInfo();
        }

        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            TShowDialogManager.getInstance().checkShowDialogConfig();
        }

        if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
            // On the business app, the first willingness entry can add a "高意向" tag and rename the
            // title to its group name.
            TImDesignApi.checkWillingness(mTGroup.getGroupId(), new ReqCallback<List<WillingnessBean>>() {
                @Override
                public void onSuccess(List<WillingnessBean> data) {
                    if (data != null && data.size() > 0) {
                        WillingnessBean response = data.get(0);
                        if (response != null) {
                            if (response.highIntentionFlag == 1) {
                                setTag1Text("高意向");
                            }
                            // The title changes only when an express already exists; otherwise
                            // onTitleBarUpdate would later set the title from the express anyway.
                            if (mCurFragment.getExpress() != null) {
                                setPageTitle(response.groupName);
                            }
                        }
                    }
                }

                @Override
                public void onError(com.lorvelia.supreme.sdk.net.Error error) {

                }
            });
        }
    }

    /**
     * Always fetches quick buttons. On TO8TO it also starts TAutoChatManager with the group's corp
     * and project ids, parsed as integers, and requests its config.
     */
    public void getAutoConfig() {
        mCurFragment.getQuickBtnInfo();

        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            IMLog.d(TAG, "TAutoChatManager init..");

            TAutoChatManager.getInstance().init(Integer.parseInt(mTGroup.getCorpId()),
                Integer.parseInt(mTGroup.getProjectId()),
                mTGroup.getGroupId()).reqConfig();
        }
    }

    @Override
    public void reqDesignConfig(TGroup data, boolean isFirst) {
        if (IGroupHeadHelper.isDesignerCase(data)) {
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO &&
                IGroupHeadHelper.isDesignerCaseConsultant(data)) {
                requestConsultantGroupConfig(data.getGroupId(), true);
            }

            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isDesignerCalc(
                data)) {
                requestConsultantGroupConfig(data.getGroupId(), false);
            }

            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isCompanyPK(
                data)) {
                requestConsultantGroupConfig(data.getGroupId(), false);
            }

            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isCompanySuperPK(
                data)) {
                requestConsultantGroupConfig(data.getGroupId(), false);
            }

            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isServerIM(
                data)) {
                requestConsultantGroupConfig(data.getGroupId(), false);
            }

            if ((TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO || TSDKIMKit.appInfo ==
                TConstact.TAppInfo.OA) &&
                TDoubleClickHelper.intercept("_reqDesignConfig", 1000)) {
                _reqDesignConfig(data, isFirst);
            }
        }
    }

    private void _reqDesignConfig(TGroup data, boolean isFirst) {
        // Returns early while a request is pending. The flag is set before the call and cleared in
        // both onSuccess and onError.
        if (isLoadingDesignConfig.get()) {
            IMLog.d(TAG, "_reqDesignConfig 正在请求中..");
            return;
        }
        isLoadingDesignConfig.getAndSet(true);

        TImDesignApi.reqDesignConfig(data.getCorpId(), data.getProjectId(), data.getGroupId(),
            new ReqCallback<DesignConfig>() {
                @Override
                public void onSuccess(DesignConfig designConfig) {
                    IMLog.d(TAG, "_reqDesignConfig onSuccess..");
                    // TConversationActivity.this is needed because the callback parameter has the
                    // same name as the field.
                    TConversationActivity.this.designConfig = designConfig;
                    if (designConfig != null && mCurFragment != null) {
                        // A house-advantage config goes to the fragment together with the full
                        // config, and its strategyId becomes the static AB code. Without one, only
                        // the design config is passed.
                        if (designConfig.getHouseAdvantageComparison() != null) {
                            mCurFragment.setHouseAdvantageConfig(designConfig,
                                designConfig.getHouseAdvantageComparison());
                            Log.d("strategyId", "" + designConfig.getHouseAdvantageComparison()
                                .strategyId);
                            DecorationQuotation.setAbCode(
                                "" + designConfig.getHouseAdvantageComparison().strategyId);
                        } else {
                            mCurFragment.setDesignConfig(designConfig);
                        }

                        // A first load shows the guide and binds the top house-advantage card.
                        // Later loads, such as those from onResume, refresh the card and rebind
                        // the banner text directly.
                        if (isFirst) {
                            handleFloatPrettyGuide(true);
                            mCurFragment.bindTopHouseAdvantage();
                        } else {
                            mCurFragment.refreshTopHouseAdvantage();
                            setFloatBannerText();
                        }

                        // The guide root's click handler is replaced on every load and reads
                        // designConfig when tapped. This replaces any listener set earlier by
                        // setFloatBannerText.
                        tvGuideRoot.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               // A pending appointment with a route opens that
                                                               // route. Any other case falls back to the house
                                                               // advantage click handling, if there is a house
                                                               // advantage config.
                                                               if (designConfig.getClueImAppoint() != null
                                                                   && designConfig.getHouseAdvantageComparison() != null
                                                                   && designConfig.getClueImAppoint().getAppointStatus() == 0
                                                                   && !TextUtils.isEmpty(designConfig.getClueImAppoint().getAppointButtonRoute())) {
                                                                   DesignConfig.HouseAdvantageConfig advantageConfig = designConfig.getHouseAdvantageComparison();
                                                                   AppWidgetClickEvent.build()
                                                                       .setWidgetUid("benefit_info_card_btn")
                                                                       .setWidgetTitle(designConfig.getClueImAppoint().getAppointButtonText())
                                                                       .putInt("designer_id", advantageConfig.getDesignerId())
                                                                       .putString("widget_type", DecorationQuotation.getWidgetType())
                                                                       .putString("widget_status", "折叠态")
                                                                       .putString("ab_code", advantageConfig.strategyId + "")
                                                                       .report();
                                                                   TRouterHelper.go(TConversationActivity.this, designConfig.getClueImAppoint().getAppointButtonRoute());
                                                               } else if (designConfig.getHouseAdvantageComparison() != null) {
                                                                   mCurFragment.clickHouseAdvantage(designConfig.getHouseAdvantageComparison().getIntroductionValuePoint(),
                                                                       designConfig.getHouseAdvantageComparison().getUpdateStatus(),
                                                                       designConfig.getHouseAdvantageComparison().getButtonConfig());
                                                               }
                                                           }
                                                       }
                        );

                    }

                    // On the first load, the fragment switches into the finished or unfinished
                    // super PK state according to isAutoQAFinish.
                    if (designConfig != null && isFirst) {
                        if (designConfig.isAutoQAFinish()) {
                            mCurFragment.handleSuperPKFinish();
                        } else {
                            mCurFragment.handleSuperPKNoFinish();
                        }
                    }

                    /**
                     * 标题栏输入中提示
                     */
                    if (designConfig != null &&
                        designConfig.getTopChatConfig() != null &&
                        isFirst
                    ) {
                        // The config's times replace the defaults, and any running animation is
                        // cleared before restarting. For example, an appearance time of 3000 shows
                        // the typing text after three seconds, and it then stays for the dwell
                        // time.
                        normalTime = designConfig.getTopChatConfig().getAppearanceTime();
                        inputTime = designConfig.getTopChatConfig().getDwellTime();
                        tempMsg = designConfig.getTopChatConfig().getMessage();
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(MsgType.MSG_INPUT, normalTime);
                    }


                    if (designConfig != null &&
                        designConfig.getWechatReminder() != null &&
                        mCurFragment != null &&
                        isFirst) {
                        // The WeChat reminder config goes to the fragment only on the first load.
                        mCurFragment.setWechatConfig(designConfig.getWechatReminder());
                    }

                    /**
                     * 是否展示房屋入口
                     */
                    if (designConfig != null &&
                        designConfig.getHouseConfigButton() != null &&
                        designConfig.getHouseConfigButton().isShow()) {
                        // The house entrance is updated on every load, and uploadType follows its
                        // button type.
                        if (mCurFragment != null) {
                            mCurFragment.handleHouseEntrance(designConfig.getHouseConfigButton());
                            uploadType = designConfig.getHouseConfigButton().getButtonType();
                        }
                    }


                    /**
                     * 设计师信息
                     */
                    if (designConfig != null &&
                        designConfig.getDesignerInfo() != null &&
                        isFirst) {
                        DesignConfig.DesignerInfo info = designConfig.getDesignerInfo();
                        // These are static fields on TConversationClickListener, so they hold the
                        // last designer loaded in this process.
                        TConversationClickListener.homepageRouter = info.homepageRouter;
                        TConversationClickListener.designerId = info.designerId;
                        if (mCaseDesignExpress == null) {
                            mCaseDesignExpress = new TCaseDesignExpress(mCurFragment);
                        }
                        mCaseDesignExpress.setTargetInfo(data);
                        mCaseDesignExpress.setDesignerInfo(info);

                        mCurFragment.setExpress(mCaseDesignExpress);
                    }
                    // When both designer info and designer info VO are present, this block runs
                    // second, so the VO's router, id and designer info are the ones that remain.
                    if (designConfig != null &&
                        designConfig.getDesignerInfoVO() != null &&
                        isFirst) {
                        DesignConfig.DesignerInfo info = designConfig.getDesignerInfoVO();
                        TConversationClickListener.homepageRouter = info.homepageRouter;
                        TConversationClickListener.designerId = info.designerId;
                        if (mCaseDesignExpress == null) {
                            mCaseDesignExpress = new TCaseDesignExpress(mCurFragment);
                        }
                        mCaseDesignExpress.setTargetInfo(data);
                        mCaseDesignExpress.setDesignerInfo(info);

                        mCurFragment.setExpress(mCaseDesignExpress);
                    }
                    if (designConfig != null &&
                        designConfig.getSuspensionButtonConfig() != null &&
                        isFirst) {
                        DesignConfig.SuspensionButtonConfig info = designConfig.getSuspensionButtonConfig();
                        // The suspension float view is set up only on the first load, from the
                        // image URL and route URL in the config.
                        mCurFragment.getQuotationViewBinder().initFloatView(info.imgUrl, info.routeUrl);
                    }

                    if (designConfig != null && isFirst) {
                        // The right-side tag text comes from the config's group right text, only
                        // on the first load.
                        setTag2Text(designConfig.getGroupRightTxt());
                    }

                    if (designConfig != null && mCurFragment != null) {
                        mCurFragment.settingButtonData(designConfig.getSetStatusList());
                    }

                    if (designConfig != null) {
                        if (mCurFragment != null) {
                            mCurFragment.settingButtonData(designConfig.getSetStatusList());
                        }
                        // The sub toolbar and send-card hint are rebuilt on every load.
                        setSubToolsBar(designConfig);
                    }

                    if (designConfig != null && !TextUtils.isEmpty(designConfig.getPhoneTxtTip())) {
                        if (mCurFragment != null) {
                            mCurFragment.showBottomWarnFlag(designConfig.getPhoneTxtTip());
                        }
                    }

                    // A robot designer marks the chat as a consultant robot until the config
                    // reports finished. Until then the bottom send view and the add-WeChat float
                    // stay hidden; a finished config or no robot designer shows both.
                    if (designConfig != null && designConfig.getDefaultRobotDesigner() != null) {
                        DecorationQuotation.setIsConsultantRobot(!designConfig.isFinish());
                        if (mCurFragment != null) {
                            if (mCaseDesignExpress == null) {
                                mCaseDesignExpress = new TCaseDesignExpress(mCurFragment);
                            }
                            mCaseDesignExpress.setTargetInfo(data);
                            mCaseDesignExpress.setDesignerInfo(designConfig.getDesignerInfo());
                            mCaseDesignExpress.setRobotDesignerInfo(designConfig.getDefaultRobotDesigner());

                            mCurFragment.setExpress(mCaseDesignExpress);
                            if (!designConfig.isFinish()) {
                                mCurFragment.hideBottomSendView();
                                mCurFragment.getQuotationViewBinder().setAddWechatFloatViewShow(false);
                            } else {
                                mCurFragment.showBottomSendView();
                                mCurFragment.getQuotationViewBinder().setAddWechatFloatViewShow(true);
                            }
                        }
                    } else {
                        if (mCurFragment != null) {
                            mCurFragment.showBottomSendView();
                            mCurFragment.getQuotationViewBinder().setAddWechatFloatViewShow(true);
                        }
                    }

                    // The order matters: auto-chat config, then the title, and only then is the
                    // loading flag cleared, so a new request can start after this one's UI work.
                    getAutoConfig();
                    onTitleBarUpdate(false);
                    isLoadingDesignConfig.getAndSet(false);
                }

                @Override
                public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                    // On failure the bottom send view is shown, so input is not left hidden by an
                    // earlier robot state.
                    mCurFragment.showBottomSendView();
                    isLoadingDesignConfig.getAndSet(false);
                    IMLog.d(TAG, "_reqDesignConfig error : " + error.getErrorMsg());
                }
            });
    }

    @Override
    public void closeHintCard() {

    }

    /**
     * Lets callers show or hide the send-card hint. setSubToolsBar also changes this view.
     */
    public void sendCardHintVisibility(int visibility) {
        findViewById(R.id.view_send_card_hint).setVisibility(visibility);
    }

    /**
     * With a top design card, a show event is reported, the stats sub toolbar is hidden, and the
     * hint shows the card's tips. Its button opens the design demand dialog, and a true result
     * hides the hint and the fragment's bottom warning. Without a card the hint is hidden and the
     * sub toolbar shows reply ratio, user total and active time, if the config has it.
     */
    private void setSubToolsBar(DesignConfig designConfig) {
        View subToolsBat = findViewById(R.id.sub_toolbar);
        View sendCardHint = findViewById(R.id.view_send_card_hint);

        if (designConfig.getHouseAdvantageComparison() != null &&
            designConfig.getHouseAdvantageComparison().getTopDesignCard() != null
        ) {
            final DesignConfig.TopDesignCard topDesignCard = designConfig.getHouseAdvantageComparison().getTopDesignCard();
            AppWidgetShowEvent.build().setWidgetUid("send_info_banner")
                .setWidgetTitle(topDesignCard.tips)
                .putString("widget_type", DecorationQuotation.getWidgetType())
                .putString("ab_code", designConfig.getHouseAdvantageComparison().strategyId + "")
                .report();

            subToolsBat.setVisibility(View.GONE);

            sendCardHint.setVisibility(View.VISIBLE);
            TextView tvHint = sendCardHint.findViewById(R.id.tv_hint);
            tvHint.setText(topDesignCard.tips);
            View btnHint = sendCardHint.findViewById(R.id.btn_hint);
            btnHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppWidgetClickEvent.build().setWidgetUid("send_info_banner")
                        .setWidgetTitle(topDesignCard.tips)
                        .putString("widget_type", DecorationQuotation.getWidgetType())
                        .putString("ab_code", designConfig.getHouseAdvantageComparison().strategyId + "")
                        .report();
                    IChatProvider.getIChat()
                        .getTIMProvider()
                        .openDesignDemandDialog(TConversationActivity.this, mTGroup.getGroupId(),
                            new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean aBoolean) {
                                    if (aBoolean) {
                                        sendCardHint.setVisibility(View.GONE);
                                        if (mCurFragment != null) {
                                            mCurFragment.hasSentMessageHideBottomWarnFlag();
                                        }
                                    }
                                }
                            });
                }
            });
        } else {
            sendCardHint.setVisibility(View.GONE);
            if (designConfig.hasSubToolsBar()) {
                DesignConfig.TopChatVO topChatVO = designConfig.getTopChatVO();
                // The layout may lack a sub toolbar, so each branch checks it before use.
                if (null != subToolsBat) {
                    subToolsBat.setVisibility(View.VISIBLE);
                    TextView txtAskS = subToolsBat.findViewById(R.id.sub_toolbar_txt_ask_s);
                    TextView txtUseS = subToolsBat.findViewById(R.id.sub_toolbar_txt_use_s);
                    TextView txtTimeS = subToolsBat.findViewById(R.id.sub_toolbar_txt_time_s);
                    txtAskS.setText(topChatVO.replyRatio);
                    txtUseS.setText(topChatVO.userTotal);
                    txtTimeS.setText(topChatVO.activeTime);
                }
            } else {
                if (null != subToolsBat) {
                    subToolsBat.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A consultant group also forces entrance source 3 without quotation. The first group entry's
     * name becomes defGroupName, and the title refreshes without a fragment refresh.
     */
    private void requestConsultantGroupConfig(String grupId, boolean isConsultant) {
        if (isConsultant) {
            DecorationQuotation.setEntranceSource(3);
            DecorationQuotation.setIsQuotation(false);
        }
        TImDesignApi.changeToDesigner(grupId, new ReqCallback<List<GroupDesignerBean>>() {
            @Override
            public void onSuccess(List<GroupDesignerBean> data) {
                if (data != null && data.size() > 0) {
                    GroupDesignerBean response = data.get(0);
                    if (response != null) {
                        defGroupName = response.groupName;
                        onTitleBarUpdate(false);
                    }
                }
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {

            }
        });
    }


    @Override
    public TIMProvider getTIMProvider() {
        // Returns null before the fragment exists, for example if initFragment failed.
        if (mCurFragment != null) return mCurFragment.provider;
        return null;
    }

    @Override
    public TConversationFragment getTConversationFragment() {
        if (mCurFragment != null) return mCurFragment;
        return null;
    }

    public void onTitleBarUpdate() {
        onTitleBarUpdate(true);
    }

    /**
     * Builds the title bar from the fragment's express and does nothing before an express is set.
     * A manage express on TO8TO gets a phone icon that dials a fixed number, and the express's own
     * menus are added after it; any other express just sets its menus. A non-zero entrance source
     * clears the title label, and defGroupName takes priority over the express title.
     */
    public void onTitleBarUpdate(boolean refresh) {
        TBaseExpress express = mCurFragment.getExpress();
        if (express != null) {
            if (express instanceof TManageExpress && TReqParams.getTAppInfo() ==
                TConstact.TAppInfo.TO8TO) {
                ImageView phone = new ImageView(this);
                phone.setImageResource(R.drawable.phone);
                phone.setScaleType(ImageView.ScaleType.CENTER);
                // Left padding of 15 dp, converted to pixels, spaces the phone icon from the menu
                // next to it.
                phone.setPadding(TSDKDensityUtils.dip2px(15), 0, 0, 0);
                ViewGroup.LayoutParams p =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                phone.setLayoutParams(p);
                phone.setOnClickListener(v -> {
                    AppWidgetClickEvent.build()
                        .setPageUid(TConversationActivity.class)
                        .setWidgetUid("tel_consultation_btn")
                        .report();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                });
                setMenu(phone);
                addMenu(express.getMenus());
            } else {
                setMenu(express.getMenus());
            }

            String pageTitleSign = express.getPageTitleLabel();
            // The entrance source is static and set by homeAndCalcRoomConfig or
            // requestConsultantGroupConfig, so it can carry over from an earlier chat in the same
            // process.
            if (DecorationQuotation.getEntranceSource() != 0) {
                pageTitleSign = "";
            }
            setPageTitle(
                TextUtils.isEmpty(defGroupName) ? express.getPageTitle() : defGroupName,
                pageTitleSign);
            String subTitle = express.getPageSubTitle();
            IMLog.d(TAG, "pageSubTitle : " + subTitle);
            setPageSubTitle(subTitle);

            // The no-argument overload passes true. Network callbacks pass false so that only the
            // title changes.
            if (refresh) {
                mCurFragment.refresh();
            }
        }
    }

    /**
     * vip专家信息
     *
     * @param vipServiceInfo
     */
    @Override
    public void refreshExpert(String vipServiceInfo) {
        // An empty or null text hides the expert info bar; otherwise the bar shows the text.
        mExpertServiceInfo.setText(vipServiceInfo);
        mExpertServiceInfo.setVisibility(
            TextUtils.isEmpty(vipServiceInfo) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume the back press first, for example to close one of its own
        // panels.
        if (mCurFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is attached and visible.
        if (mCurFragment != null && mCurFragment.isVisible()) {
            mCurFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getUploadType() {
        return this.uploadType;
    }

    @Override
    public Bundle onLifeBundle() {
        Bundle bundle = new Bundle();
        if (IGroupHeadHelper.isCompanySuperPK(mTGroup)) {
            bundle.putString("bizlevel", "IM聊天详情页|超级PK装");
            bundle.putString("page_tag", "超级PK装");
        } else if (IGroupHeadHelper.isCompanyPK(mTGroup)) {
            bundle.putString("bizlevel", "装企在线PK|IM聊天详情页");
            bundle.putString("page_tag", "装企在线PK");
        } else if (IGroupHeadHelper.isDesignerCase(mTGroup)) {
            if (DecorationQuotation.isQuotation()) {
                bundle.putString("page_tag", "在线算报价");
                bundle.putString("bizlevel", "在线算报价|IM聊天列表页|IM聊天详情页");
            } else if (DecorationQuotation.isDesignerConsultant()) {
                bundle.putString("page_tag", "在线设计线索版");
            } else {
                bundle.putString("page_tag", "在线设计项目版");
            }
        } else {
            bundle.putString("bizlevel", "IM聊天详情页");
        }
        bundle.putString("page_name", "IM聊天详情页");
        bundle.putInt("is_show", 1);
        return bundle;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
