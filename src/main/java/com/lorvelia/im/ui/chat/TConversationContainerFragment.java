/*
 * Hosts a group chat screen: it inflates a toolbar plus a ViewFlipper, embeds a
 * TConversationFragment as a child fragment, then loads the group through TGroupRepository. Based
 * on the group type it picks a TBaseExpress subclass, which supplies the title, subtitle, label
 * and menus shown in the toolbar. For designer-case groups it chains homeAndCalcRoomConfig,
 * handleDesignCaseGroup and _reqDesignConfig. The resulting DesignConfig drives the floating
 * banner, the sub toolbar, the send-card hint, the bottom send view and a main-thread Handler that
 * cycles the title. mCurFragment, mTGroup and designConfig are shared by nearly every method and
 * are set asynchronously, so most calls assume initFragment and the group load have already run.
 */
package com.lorvelia.im.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.common.TConstact.TAppInfo;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.base.TConversationClickListener;
import com.lorvelia.im.custom.message.TLocalHouseInfoMsg;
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
import com.lorvelia.im.repository.entity.dto.TRecordMessageSourceDTO;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.ui.chat.customize.TBaseExpress;
import com.lorvelia.im.ui.chat.customize.TCaseDesignExpress;
import com.lorvelia.im.ui.chat.customize.TExpertOnlineExpress;
import com.lorvelia.im.ui.chat.customize.TGroupExpress;
import com.lorvelia.im.ui.chat.customize.TManageExpress;
import com.lorvelia.im.utils.IMLog;
import com.lorvelia.im.utils.TDoubleClickHelper;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.supreme.sdk.utils.TSDKKeyboardUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;
import com.lorvelia.tianeye.internal.SimplePageHandler;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Registers itself as the current IChat through IChatProvider, so other code can reach the
 * provider, the calc views and the conversation fragment through that interface.
 */
public class TConversationContainerFragment extends Fragment implements IChat {

    public static final String FLAG_WECHAT = "flog_wechat_dialog";
    public static final String FLAG_RICH_MSGS = "flag_rich_msgs";
    /**
     * 日志输出标志
     **/
    private static final String TAG = "TConversationAct>>>";
    protected LinearLayout mBaseRootView;
    protected LinearLayout mToolbarLayout;
    protected LinearLayout mToolbarExpand;
    private ImageView mToolbarBack;
    private TextView mToolbarTitle, mToolbarLabel;
    private TextView mToolbarSubTitle, mExpertServiceInfo;
    private TextView mTag1Text, mTag2Text;
    private View mSendCardHintView;
    /**
     * Read from the arguments in onCreateView; it stays 0 when no arguments were supplied. It is
     * turned into a string target id for the child fragment and for the API calls.
     */
    public int groupId;
    /**
     * Optional JSON that handleDesignCaseGroup parses as a TRecordMessageSourceDTO; it is null
     * when it was not supplied.
     */
    public String extras;
    /**
     * Makes bindData write the house-advantage banner text only once; the company super-PK case
     * ignores this flag and rebinds on every call.
     */
    private boolean hasBindHouseAd = false;
    /**
     * Button type taken from the design config's house config button and exposed through
     * getUploadType; it stays 0 until a config supplies one.
     */
    private int uploadType = 0;
    private String cur;
    private long startTime;
    /**
     * Tracking bundle created in initFragment and filled again in onResume; onResume writes to it
     * without a null check, so initFragment must have run first.
     */
    private Bundle data;
    private View rootView, layoutGuidePretty, layoutGuideCalc;
    private ViewGroup calcTitle;
    private ImageView ivGuideIcon;
    private TextView tvGuideTitle;
    private TextView tvGuideName;
    private View tvGuideRoot;
    private ViewFlipper mLayoutContainer;
    private View mHintLayout;
    private ImageView mImBaseHintImage;
    private TextView mImBaseHintText;
    private TConversationFragment mCurFragment;
    private String mConversationType;
    private TGroup mTGroup;
    /**
     * Delays in milliseconds for the title cycle in mHandler: normalTime is how long the normal
     * title shows, inputTime how long tempMsg shows. Both are replaced by TopChatConfig values on
     * the first design-config load.
     */
    public long normalTime = 2000;
    public long inputTime = 5000;
    public String tempMsg = "对方正在输入...";
    private DesignConfig designConfig;
    /**
     * Lazily created and then reused, so group types 14 to 16 and every design-config update share
     * one express instance that receives the new target and designer info.
     */
    public TCaseDesignExpress mCaseDesignExpress = null;
    /**
     * True while a _reqDesignConfig request is in flight; both callbacks reset it, so overlapping
     * onResume calls do not issue duplicate requests.
     */
    private final AtomicBoolean isLoadingDesignConfig = new AtomicBoolean();
    /**
     * 质检专属属性
     ***/
    private boolean isQualityGroup;
    private ImageView calcPic;
    /**
     * When non-empty, this replaces the express title everywhere a title is set; it is filled from
     * the first entry of the changeToDesigner response.
     */
    private String defGroupName;

    /**
     * Runs on the main looper so handleMessage can touch views. It has two modes. The first
     * applies to designer cases that have a top chat config and alternates MSG_NORMAL and
     * MSG_INPUT. The second treats msg.what as a typing-user count.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Design mode: each message schedules the opposite one until the fragment reports that
            // auto sending has finished, and that ends the loop.
            if (IGroupHeadHelper.isDesignerCase(mTGroup) && designConfig != null && designConfig.getTopChatConfig() != null) {
                switch (msg.what) {
                    // Restores the normal title, subtitle and tag2. If auto sending is still
                    // running, it shows the typing text again after normalTime.
                    case MsgType.MSG_NORMAL:
                        if (mCurFragment != null) {
                            setPageSubTitle(mCurFragment.getExpress().getPageSubTitle());
                            setPageTitle(TextUtils.isEmpty(defGroupName) ? mCurFragment.getExpress().getPageTitle() : defGroupName, "");
                            handleTag2Text(true);
                            if (!mCurFragment.isFinishAutoSend()) {
                                mHandler.sendEmptyMessageDelayed(MsgType.MSG_INPUT, normalTime);
                            }
                        }
                        break;

                    // If auto sending has finished, this restores the title and schedules nothing
                    // further. Otherwise it shows tempMsg, hides tag2 and returns to normal after
                    // inputTime. With the defaults, tempMsg stays for 5000 ms and the normal title
                    // for 2000 ms on each cycle.
                    case MsgType.MSG_INPUT:
                        if (mCurFragment != null && mCurFragment.isFinishAutoSend()) {
                            setPageSubTitle(mCurFragment.getExpress().getPageSubTitle());
                            setPageTitle(TextUtils.isEmpty(defGroupName) ? mCurFragment.getExpress().getPageTitle() : defGroupName, "");
                            handleTag2Text(true);
                        } else {
                            setPageTitle(tempMsg, "");
                            setPageSubTitle("");
                            handleTag2Text(false);
                            mHandler.sendEmptyMessageDelayed(MsgType.MSG_NORMAL, inputTime);
                        }
                        break;
                }
            } else {
                // msg.what here is the typing-user count sent from the Rong typing listener in
                // onResume: any positive count shows the typing subtitle, and 0 restores the
                // express subtitle or clears it when there is no fragment. MSG_NORMAL and
                // MSG_INPUT are also positive, so in this mode they show the typing subtitle.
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
     * Lets onResume skip the title refresh and the dialog check on the first resume, because
     * initFragment and the group load handle that first pass.
     */
    private boolean firstOnResume = true;

    /**
     * Needs mCurFragment, which initFragment sets while the view is created.
     */
    public void notifyDataSetChanged() {
        mCurFragment.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Drops pending title-cycle messages so no delayed message touches the toolbar after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARouter injection runs before registration; setIChat makes this instance the one
        // returned by IChatProvider.getIChat(). onResume registers it again when the screen
        // returns to the foreground.
        ARouter.getInstance().inject(this);
        IChatProvider.setIChat(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: groupId is read before initFragment uses it, initBaseView finds
        // mLayoutContainer before setContentView adds children to it, and initBaseView finds
        // mToolbarBack before initView hides it.
        View view = inflater.inflate(R.layout.im_container_base, container, false);
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupId");
            extras = getArguments().getString("extras");
        }
        initBaseView(view);
        setContentView();
        initView(view);
        initFragment();
        getLifecycle().addObserver(new AutoChatLifecycleObserver());
        return view;
    }


    /**
     * Child 0 of the ViewFlipper is the content and child 1 is the hint layout; showHintView and
     * hideHintView depend on those indices.
     */
    public void setContentView(View contentView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        mLayoutContainer.addView(contentView, layoutParams);
        mHintLayout = getLayoutInflater().inflate(R.layout.im_activity_base_hint_layout, null);
        mLayoutContainer.addView(mHintLayout, layoutParams);
    }

    public void setContentView() {
        setContentView(getLayoutInflater().inflate(R.layout.im_fragmentcontainer_conversation, null));
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initBaseView(View view) {
        mBaseRootView = (LinearLayout) view.findViewById(R.id.im_base_root_view);
        mToolbarLayout = (LinearLayout) view.findViewById(R.id.toolbar_layout);
        mToolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mToolbarLabel = (TextView) view.findViewById(R.id.toolbar_label);
        mToolbarSubTitle = (TextView) view.findViewById(R.id.toolbar_sub_title);
        mToolbarExpand = (LinearLayout) view.findViewById(R.id.toolbar_expand);
        mLayoutContainer = (ViewFlipper) view.findViewById(R.id.layout_container);
        mImBaseHintImage = (ImageView) view.findViewById(R.id.im_base_hint_image);
        mImBaseHintText = (TextView) view.findViewById(R.id.im_base_hint_text);
        mTag1Text = (TextView) view.findViewById(R.id.toolbar_icon_tag1);
        mTag2Text = (TextView) view.findViewById(R.id.toolbar_icon_tag2);
    }

    /**
     * Finds the floating guide, calc and send-card views inside the conversation content; these
     * fields must exist before any design-config callback uses them.
     */
    public void initView(View view) {
        mExpertServiceInfo = (TextView) view.findViewById(R.id.expert_service_info);
        rootView = view.findViewById(R.id.conversation_content);
        layoutGuidePretty = view.findViewById(R.id.float_pretty_guide);
        layoutGuideCalc = view.findViewById(R.id.float_calc_content);
        calcPic = view.findViewById(R.id.float_calc_pic);
        calcTitle = view.findViewById(R.id.float_calc_title);
        ivGuideIcon = view.findViewById(R.id.icon);
        tvGuideTitle = view.findViewById(R.id.title);
        tvGuideName = view.findViewById(R.id.router_txt);
        tvGuideRoot = view.findViewById(R.id.ll_advantage_flag);
        mToolbarBack.setVisibility(View.INVISIBLE);
        mSendCardHintView = view.findViewById(R.id.view_send_card_hint);
    }


    /**
     * arg1 must be a decimal integer string, or Integer.parseInt throws NumberFormatException
     * before the fragment is created.
     */
    public static TConversationContainerFragment newInstance(String arg1, String arg2) {
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", Integer.parseInt(arg1));
        bundle.putString("extras", arg2);
        TConversationContainerFragment fragment = new TConversationContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the child conversation fragment, fills the tracking bundle and starts the
     * asynchronous group load. Any exception here, such as getActivity() being null, is reduced to
     * a toast.
     */
    private void initFragment() {
        try {
            // The conversation type is set to GROUP here, so the GROUP check below passes and
            // chat_type ends as group_message.
            mConversationType = Conversation.ConversationType.GROUP.getName();
            data = new Bundle();
            mCurFragment = TConversationFragment.instance(groupId + "", mConversationType, getActivity().getPackageName(), null, null, null);
            // commitAllowingStateLoss lets the child be attached even if the host state has
            // already been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.conversation_content, mCurFragment).commitAllowingStateLoss();
            if (mCurFragment.provider != null) {
                mCurFragment.provider.tryInit();
            }
            data.putString("widget_subtitle", groupId + "");
            data.putString("page_uid", TConversationActivity.class.getName());
            data.putString("chat_type", "single_message");
            if (Conversation.ConversationType.GROUP.getName().equalsIgnoreCase(mConversationType)) {
                data.putString("chat_type", "group_message");
                // The group result comes back through TSubscriber. mTGroup is assigned before
                // onEventMainThread, because that method and homeAndCalcRoomConfig both read
                // mTGroup.
                TGroupRepository.getInstance().getGroup(groupId + "", true, 2)
                        .subscribe(new TSubscriber<TGroup>() {
                            @Override
                            public void onSuccess(TGroup tGroup) {
                                IMLog.d(TAG, "success " + tGroup.toString());
                                mTGroup = tGroup;
                                onEventMainThread(tGroup);
                                IMLog.d(TAG, "initFragment homeAndCalcRoomConfig start");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                IMLog.d(TAG, "error " + e.getMessage());
                            }
                        });

            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.chat_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the express by group type only when TGroupHelper.isRefreshGroup accepts this group for
     * groupId. The designer-case check below runs whether or not that happens. For example, type
     * 15 reuses mCaseDesignExpress, and an unlisted type such as 12 gets a TGroupExpress.
     */
    public void onEventMainThread(TGroup group) {
        if (TGroupHelper.isRefreshGroup(groupId + "", group)) {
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
                    if (mCaseDesignExpress == null) {
                        mCaseDesignExpress = new TCaseDesignExpress(mCurFragment);
                    }
                    mCaseDesignExpress.setTargetInfo(group);
                    mCurFragment.setExpress(mCaseDesignExpress);
                    break;
                default:
                    mCurFragment.setExpress(new TGroupExpress(group, mCurFragment));
                    break;
            }
            // The express has to be set first, because onTitleBarUpdate reads its title, subtitle
            // and menus.
            onTitleBarUpdate();
            IMLog.d(TAG, "onEventMainThread homeAndCalcRoomConfig start");
            handleGroupLocalHouseInfo(group);
        }

        if (IGroupHeadHelper.isDesignerCase(group)) {
            IMLog.d(TAG, "handleGroupLocalHouseInfo homeAndCalcRoomConfig start");
            homeAndCalcRoomConfig();
        }
    }

    /**
     * Applies per-type extras to the child fragment: quick-send for most TO8TO groups, a local
     * house-info message for type 12, and a locked-down quality view for type 13.
     */
    private synchronized void handleGroupLocalHouseInfo(TGroup group) {

        // 请求快捷配置
        if (TAppInfo.TO8TO == TSDKIMKit.appInfo && group.getGroupType() != 13 && !IGroupHeadHelper.isDesignerCase(group)) {
            mCurFragment.initTExtensionQuickSendView("default", true);
        }

        // 虚拟专案增加房产信息本地消息
        if (group.getGroupType() == 12) {
            // The parameter info is set only while none exists, so a repeated refresh does not
            // insert the local house message again. The message is added only when hasShowHouse
            // reports true for this target.
            if (mCurFragment.provider != null && mCurFragment.getImParameterInfo() == null) {
                IMParameterInfo info = new IMParameterInfo(group.getCorpId() + "");
                info.isVirtualCallForGroup = true;
                mCurFragment.setImParameterInfo(info);
                if (TCommonRepository.getInstance().hasShowHouse(mCurFragment.getTargetId(), Conversation.ConversationType.GROUP)) {
                    mCurFragment.provider.getMyHouseInfo(houseInfo -> {
                        mCurFragment.addLocalMessage(UIMessage.obtain(io.rong.imlib.model.Message.obtain(mCurFragment.getTargetId(), Conversation.ConversationType.GROUP, new TLocalHouseInfoMsg(houseInfo))));
                    });
                }
            }
            mToolbarExpand.setVisibility(View.INVISIBLE);


        }

        // Quality-check group: the welcome message is sent once, its prompt text feeds
        // setQualityText, and the input, extension and quick-reply rows are hidden. The bottom
        // padding then reserves space for the quality send area.
        if (group.getGroupType() == 13) {
            // 标识——质检组
            isQualityGroup = true;
            if (mCurFragment.provider != null) {
                // 质检群默认发送第一条欢迎消息
                IMQualityInfo info = new IMQualityInfo();
                info.fragment = mCurFragment;
                mCurFragment.setImParameterInfo(info);
                mCurFragment.provider.sendWelcomeQuality(info, mPromptText -> {
                    mCurFragment.mPromptText = mPromptText;
                    mCurFragment.setQualityText();
                });

                // 质检群：禁用掉语音、输入，禁掉扩展按钮
                mCurFragment.setQualityView();
                mCurFragment.getmRongExtension().setVisibility(View.GONE);
                mCurFragment.getRvQuickRoot().setVisibility(View.GONE);
            }
            mToolbarExpand.setVisibility(View.INVISIBLE);
            mCurFragment.getMessageRootView().setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.rc_quality_send));
        }
    }

    public void onTitleBarUpdate() {
        onTitleBarUpdate(true);
    }

    /**
     * Does nothing until an express exists. isForce also refreshes the child fragment; callbacks
     * that only change text pass false to avoid that reload.
     */
    public void onTitleBarUpdate(boolean isForce) {
        TBaseExpress express = mCurFragment.getExpress();
        if (express != null) {
            // For a manage express in TO8TO, a phone icon becomes the first menu and the express
            // menus are appended after it; every other case replaces the menus with the express
            // menus.
            if (express instanceof TManageExpress && TReqParams.getTAppInfo() == TAppInfo.TO8TO) {

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.phone);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setPadding(TSDKDensityUtils.dip2px(15), 0, 0, 0);
                // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
                imageView.setOnClickListener(v -> {
                    AppWidgetClickEvent.build().setPageUid(TConversationActivity.class).setWidgetUid("tel_consultation_btn").report();
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                    startActivity(intent);
                });
                setMenu(imageView);
                addMenu(express.getMenus());

            } else {
                setMenu(express.getMenus());
            }
            String labelStr = express.getPageTitleLabel();
            // 入口来源非0时不显示标签
            String labelNul = DecorationQuotation.getEntranceSource() == 0 ? labelStr : "";
            setPageTitle(TextUtils.isEmpty(defGroupName) ? express.getPageTitle() : defGroupName, labelNul);
            String subTitle = express.getPageSubTitle();
            IMLog.d(TAG, "pageSubTitle : " + subTitle);
            setPageSubTitle(subTitle);
            if (isForce) {
                mCurFragment.refresh();
            }
        }
    }

    /**
     * A null or empty subtitle hides the view instead of leaving an empty line in the toolbar.
     */
    protected void setPageSubTitle(String subTitle) {
        mToolbarSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        mToolbarSubTitle.setText(subTitle);
    }

    public void refreshExpert(String info) {
        mExpertServiceInfo.setText(info);
        mExpertServiceInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends to the existing menus, while setMenu clears them first; onTitleBarUpdate relies on
     * this to put the phone icon ahead of the express menus.
     */
    protected void addMenu(View view) {
        if (view != null) {
            mToolbarExpand.addView(view);
        }
    }

    protected void setMenu(View view) {
        mToolbarExpand.removeAllViews();
        if (view != null) {
            mToolbarExpand.addView(view);
        }
    }

    protected void setPageTitle(String title) {
        mToolbarTitle.setText(title);
    }

    protected void setPageTitle(String title, String label) {
        mToolbarTitle.setText(title);
        mToolbarLabel.setText(label);

    }

    /**
     * Reads mTGroup, so the group must already be loaded. Only the no-consultant designer case
     * makes a request; the consultant and company super-PK cases set the entrance source locally
     * and continue at once.
     */
    public void homeAndCalcRoomConfig() {
        IMLog.d(TAG, "homeAndCalcRoomConfig start......");
        if (IGroupHeadHelper.isDesignerCaseNoConsultant(mTGroup)) {
            TImDesignApi.homeAndCalcRoomConfig("" + groupId, mTGroup.getCorpId(), mTGroup.getProjectId(), new ReqCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // An entrance source of 1 or 4 marks the chat as a quotation chat. Any
                        // other value, including 0 when the key is missing, clears that flag.
                        final int entranceSource = object.optInt("entranceSource");
                        DecorationQuotation.setEntranceSource(entranceSource);
                        if (entranceSource == 1 || entranceSource == 4) {
                            DecorationQuotation.setIsQuotation(true);
                        } else {
                            DecorationQuotation.setIsQuotation(false);
                        }
                        // 非家居场景不请求算价情况
                        if (TAppInfo.TO8TO == TSDKIMKit.appInfo && DecorationQuotation.isQuotation()) {
                            calcConfig();
                        }
                        IMLog.d(TAG, "homeAndCalcRoomConfig handleDesignCaseGroup start");
                        // The design-case setup runs before the title refresh, so the title uses
                        // the entrance source stored just above.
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
            // Consultant groups skip the request and always use source 3 with quotation off; the
            // title is refreshed later by the design-config callback.
            DecorationQuotation.setEntranceSource(3);
            DecorationQuotation.setIsQuotation(false);
            IMLog.d(TAG, "homeAndCalcRoomConfig else handleDesignCaseGroup start");
            handleDesignCaseGroup();
        } else
            if (IGroupHeadHelper.isCompanySuperPK(mTGroup)) {
                DecorationQuotation.setEntranceSource(6);
                handleDesignCaseGroup();
                onTitleBarUpdate();
            }
    }


    @Override
    public void calcConfig() {
        // On success it refreshes the title without reloading, enables the send-message card only
        // when showPopUp is 1, passes the config to the child, and then adjusts the calc views.
        TImDesignApi.calcConfig("" + groupId, new ReqCallback<CalcConfig>() {
            @Override
            public void onSuccess(CalcConfig calcConfig) {
                onTitleBarUpdate(false);
                DecorationQuotation.setIsSendMsgCard(calcConfig.showPopUp == 1);
                mCurFragment.setCalcConfig(calcConfig);
                handleQuotationView();
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {

            }
        });
    }

    @Override
    public TIMProvider getTIMProvider() {
        return mCurFragment != null ? mCurFragment.provider : null;
    }

    @Override
    public boolean isFirstShowItem() {
        return mCurFragment.isFirstShowItem();
    }

    @Override
    public ImageView getCalcPic() {
        return calcPic;
    }


    /**
     * When the first item is not shown, the calc picture is replaced by the calc title.
     */
    public void handleQuotationView() {
        if (!isFirstShowItem()) {
            getCalcPic().setVisibility(View.GONE);
            getCalcTitle().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewGroup getCalcTitle() {
        return calcTitle;
    }

    @Override
    public View getLayoutGuideCalc() {
        return layoutGuideCalc;
    }

    /**
     * Returns at once unless the group is a designer case. It then schedules the reminder request,
     * loads either the design config or the quick buttons depending on the app, and in TO8TO
     * checks the dialog configuration. In BUSINESS it also loads willingness for the tags.
     */
    private void handleDesignCaseGroup() {

        IMLog.d(TAG, "handleDesignCaseGroup start.......");
        if (!IGroupHeadHelper.isDesignerCase(mTGroup))
            return;
        try {
            Gson gson = new Gson();
            // Gson returns null for null extras, and then no reminder is sent. Malformed JSON is
            // caught and logged, and the rest of the method still runs. The reminder goes out 1000
            // ms later, and only when imType is positive.
            final TRecordMessageSourceDTO dto = gson.fromJson(extras, TRecordMessageSourceDTO.class);
            if (dto != null && dto.getImType() > 0)
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TImDesignApi.reqReminderCase(dto.getImType(), dto.getYid(), dto.getCompanyId());
                    }
                }, 1000);
        } catch (Exception e) {
            IMLog.d(TAG, "" + e.getMessage());
        }

        if (TSDKIMKit.appInfo == TAppInfo.TO8TO || TSDKIMKit.appInfo == TAppInfo.OA) {
            reqDesignConfig(mTGroup, true);
        } else {
            mCurFragment.getQuickBtnInfo();
        }

        // 在进入IM之后，判断 通知 or 优惠券的展示
        if (TSDKIMKit.appInfo == TAppInfo.TO8TO) {
            TShowDialogManager.getInstance().checkShowDialogConfig();
        }

        if (TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
            // Only the first willingness entry is used: a highIntentionFlag of 1 shows the tag,
            // and its group name replaces the toolbar title when an express exists.
            TImDesignApi.checkWillingness(mTGroup.getGroupId(), new ReqCallback<List<WillingnessBean>>() {
                @Override
                public void onSuccess(List<WillingnessBean> list) {
                    if (null != list && list.size() > 0) {
                        WillingnessBean willingnessBean = list.get(0);
                        if (null != willingnessBean) {
                            if (willingnessBean.highIntentionFlag == 1) {
                                setTag1Text("高意向");
                            }
                            if (null != mCurFragment.getExpress()) {
                                setPageTitle(willingnessBean.groupName);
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
     * 请求接口 - 为每个组添加 组名称
     */
    private void requestConsultantGroupConfig(String groupId, boolean isQuotation) {
        // With isQuotation true, the entrance source is forced to 3 and quotation is turned off
        // before the request. The response only supplies defGroupName.
        if (isQuotation) {
            DecorationQuotation.setEntranceSource(3);
            DecorationQuotation.setIsQuotation(false);
        }

        TImDesignApi.changeToDesigner(groupId, new ReqCallback<List<GroupDesignerBean>>() {
            @Override
            public void onSuccess(List<GroupDesignerBean> groupDesignerBeans) {
                if (null != groupDesignerBeans && groupDesignerBeans.size() > 0) {
                    GroupDesignerBean designerBean = groupDesignerBeans.get(0);
                    if (null != designerBean) {
                        // The stored name then overrides the express title on every later
                        // onTitleBarUpdate and in the handler's title cycle.
                        defGroupName = designerBean.groupName;
                        onTitleBarUpdate(false);
                    }
                }
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {

            }
        });
    }

    /**
     * Each TO8TO check is independent, so a group that matches several of them sends one
     * changeToDesigner request per match. The design config itself loads only in TO8TO or OA, and
     * only when TDoubleClickHelper.intercept returns true for this key with 1000.
     */
    public void reqDesignConfig(TGroup data, boolean firstLoad) {
        if (IGroupHeadHelper.isDesignerCase(data)) {
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isDesignerCaseConsultant(data)) {
                requestConsultantGroupConfig(data.getGroupId(), true);
            }
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isDesignerCalc(data)) {
                requestConsultantGroupConfig(data.getGroupId(), false);
            }

            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isCompanyPK(data)) {
                requestConsultantGroupConfig(data.getGroupId(), false);
            }
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && IGroupHeadHelper.isCompanySuperPK(data)) {
                requestConsultantGroupConfig(data.getGroupId(), false);
            }
            if ((TSDKIMKit.appInfo == TAppInfo.TO8TO || TSDKIMKit.appInfo == TAppInfo.OA) && TDoubleClickHelper.intercept("Container_reqDesignConfig", 1000)) {
                _reqDesignConfig(data, firstLoad);
            }
        }
    }

    /**
     * 处理浮标事件
     *
     * @param whetherShow
     */
    @Override
    public void handleFloatPrettyGuide(boolean whetherShow) {
        if (layoutGuidePretty == null) return;
        boolean superFloat = (IGroupHeadHelper.isDesignerCase(mTGroup) && TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && designConfig != null && designConfig.getHouseAdvantageComparison() != null);
        if (superFloat) {
            bindData();
            int nowVisibility = layoutGuidePretty.getVisibility();
            if (whetherShow && nowVisibility == View.GONE) {  // 显示
                layoutGuidePretty.setVisibility(View.VISIBLE);
            } else if (!whetherShow && nowVisibility == View.VISIBLE) {// 不显示
                layoutGuidePretty.setVisibility(View.GONE);
            }
        } else if (DecorationQuotation.isCompanySuperPK()) {
            bindData();
            int nowVisibility = layoutGuidePretty.getVisibility();
            if (whetherShow && nowVisibility == View.GONE) {  // 显示
                layoutGuidePretty.setVisibility(View.VISIBLE);
            } else if (!whetherShow && nowVisibility == View.VISIBLE) {// 不显示
                layoutGuidePretty.setVisibility(View.GONE);
            }
        } else {
            layoutGuidePretty.setVisibility(View.GONE);
        }
    }

    /**
     * Super-PK rebinds the banner text on every call; the house-advantage text is bound once,
     * guarded by hasBindHouseAd.
     */
    public void bindData() {
        if (DecorationQuotation.isCompanySuperPK()) {
            setFloatBannerText();
            hasBindHouseAd = true;
        } else if (designConfig != null && designConfig.getHouseAdvantageComparison() != null && !hasBindHouseAd) {
            setFloatBannerText();
            hasBindHouseAd = true;
        }
    }

    /**
     * Checks three sources in order: the super-PK top info with its own click route, then a
     * pending appointment (status 0) with both texts set, then the house-advantage title and
     * detail name. If none of them applies, the banner keeps its current text.
     */
    private void setFloatBannerText() {
        DesignConfig.ClueImAppoint clueImAppoint = designConfig != null ? designConfig.getClueImAppoint() : null;
        if (designConfig != null && designConfig.getTopInfoVO() != null && DecorationQuotation.isCompanySuperPK()) {
            DesignConfig.TopInfoVO topInfoVO = designConfig.getTopInfoVO();
            if (TextUtils.isEmpty(topInfoVO.imgUrl)) {
                ivGuideIcon.setVisibility(View.GONE);
            } else {
                ivGuideIcon.setVisibility(View.VISIBLE);
                TSDKImageLoader.with(ivGuideIcon).load(topInfoVO.imgUrl).into(ivGuideIcon);
            }
            // Only the super-PK banner shortens the title to one ellipsized line at 13sp.
            tvGuideTitle.setTextSize(13);
            tvGuideTitle.setMaxLines(1);
            tvGuideTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvGuideName.setText(topInfoVO.rightContent + " >");
            tvGuideName.setTextSize(13);
            tvGuideRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A top info without a target URL makes the banner click do nothing, and no
                    // click event is reported.
                    if (TextUtils.isEmpty(topInfoVO.targetUrl)) {
                        return;
                    }

                    TRouterHelper.go(TConversationContainerFragment.this, topInfoVO.targetUrl);
                    AppWidgetClickEvent.build().setWidgetUid("add_wechat_banner").setWidgetTitle(topInfoVO.title).putString("page_tag", "超级PK装").report();

                }
            });
        } else if (clueImAppoint != null && clueImAppoint.getAppointStatus() == 0 && !TextUtils.isEmpty(clueImAppoint.getAppointText()) && !TextUtils.isEmpty(clueImAppoint.getAppointButtonText())) {
            tvGuideTitle.setText(clueImAppoint.getAppointText());
            tvGuideName.setText(clueImAppoint.getAppointButtonText());
        } else {
            DesignConfig.HouseAdvantageConfig houseAdvantageConfig = designConfig != null ? designConfig.getHouseAdvantageComparison() : null;
            if (houseAdvantageConfig != null) {
                tvGuideTitle.setText(houseAdvantageConfig.getTitle());
                tvGuideName.setText(houseAdvantageConfig.getDetailName());
            }
        }
    }

    /**
     * isFirst is true only from handleDesignCaseGroup; onResume passes false, so that path
     * refreshes existing views instead of initializing them. On error the send view is shown and
     * the loading flag is cleared.
     */
    private void _reqDesignConfig(TGroup data, boolean isFirst) {
        if (isLoadingDesignConfig.get()) {
            IMLog.d(TAG, "_reqDesignConfig 正在请求中..");
            return;
        }
        isLoadingDesignConfig.getAndSet(true);
        TImDesignApi.reqDesignConfig(data.getCorpId(), data.getProjectId(), data.getGroupId(), new ReqCallback<DesignConfig>() {
            @Override
            public void onSuccess(final DesignConfig designConfig) {
                IMLog.d(TAG, "_reqDesignConfig onSuccess..");
                // Stored even when null, so later handleFloatPrettyGuide and bindData calls see
                // the latest result.
                TConversationContainerFragment.this.designConfig = designConfig;
                if (null != designConfig && null != mCurFragment) {
                    if (designConfig.getHouseAdvantageComparison() != null) {
                        mCurFragment.setHouseAdvantageConfig(designConfig, designConfig.getHouseAdvantageComparison());
                    } else {
                        mCurFragment.setDesignConfig(designConfig);
                    }
                    // The first load shows the floating guide and binds the top house advantage.
                    // Later loads only refresh them and rewrite the banner text.
                    if (isFirst) {
                        TConversationContainerFragment.this.handleFloatPrettyGuide(true);
                        mCurFragment.bindTopHouseAdvantage();
                    } else {
                        mCurFragment.refreshTopHouseAdvantage();
                        setFloatBannerText();
                    }
                    // Set after handleFloatPrettyGuide and setFloatBannerText, so it replaces any
                    // click listener those calls installed. A pending appointment with a route
                    // takes priority over the house-advantage click.
                    tvGuideRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /**判断是否引导点击链路*/
                            if (designConfig.getClueImAppoint() != null && designConfig.getClueImAppoint().getAppointStatus() == 0 && !TextUtils.isEmpty(designConfig.getClueImAppoint().getAppointButtonRoute())) {
                                DesignConfig.HouseAdvantageConfig houseAdvantageComparison = designConfig.getHouseAdvantageComparison();
                                if (houseAdvantageComparison != null) {
                                    AppWidgetClickEvent.build().setWidgetUid("benefit_info_card_btn").setWidgetTitle(designConfig.getClueImAppoint().getAppointButtonText()).putInt("designer_id", houseAdvantageComparison.getDesignerId()).putString("widget_type", DecorationQuotation.getWidgetType()).putString("widget_status", "折叠态").putString("ab_code", houseAdvantageComparison.strategyId + "").report();
                                }
                                TRouterHelper.go(TConversationContainerFragment.this, designConfig.getClueImAppoint().getAppointButtonRoute());
                            } else if (designConfig.getHouseAdvantageComparison() != null) {
                                mCurFragment.clickHouseAdvantage(designConfig.getHouseAdvantageComparison().getIntroductionValuePoint(), designConfig.getHouseAdvantageComparison().getUpdateStatus(), designConfig.getHouseAdvantageComparison().getButtonConfig());
                            }
                        }
                    });
                }
                if (null != designConfig && isFirst) {
                    if (designConfig.isAutoQAFinish()) {
                        mCurFragment.handleSuperPKFinish();
                    } else {
                        mCurFragment.handleSuperPKNoFinish();
                    }
                }
                // 副标题标识
                if (null != designConfig && designConfig.getTopChatConfig() != null && isFirst) {
                    normalTime = designConfig.getTopChatConfig().getAppearanceTime();
                    inputTime = designConfig.getTopChatConfig().getDwellTime();
                    tempMsg = designConfig.getTopChatConfig().getMessage();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(MsgType.MSG_INPUT, normalTime);
                }
                if (null != designConfig && designConfig.getWechatReminder() != null && null != mCurFragment && isFirst) {
                    mCurFragment.setWechatConfig(designConfig.getWechatReminder());
                }
                // This is not limited to the first load, so uploadType follows the latest config
                // whenever the button is shown.
                if (null != designConfig && designConfig.getHouseConfigButton() != null && designConfig.getHouseConfigButton().isShow() && null != mCurFragment) {
                    mCurFragment.handleHouseEntrance(designConfig.getHouseConfigButton());
                    uploadType = designConfig.getHouseConfigButton().getButtonType();
                }
                // DesignerInfo and DesignerInfoVO are applied the same way. If both are present,
                // the VO is applied second and so supplies the final designer id and homepage
                // route.
                if (null != designConfig && designConfig.getDesignerInfo() != null && isFirst) {
                    DesignConfig.DesignerInfo info = designConfig.getDesignerInfo();
                    TConversationClickListener.homepageRouter = info.homepageRouter;
                    TConversationClickListener.designerId = info.designerId;
                    if (mCaseDesignExpress == null) {
                        mCaseDesignExpress = new TCaseDesignExpress(mCurFragment);
                    }
                    mCaseDesignExpress.setTargetInfo(data);
                    mCaseDesignExpress.setDesignerInfo(info);
                    mCurFragment.setExpress(mCaseDesignExpress);
                }
                if (null != designConfig && designConfig.getDesignerInfoVO() != null && isFirst) {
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
                if (null != designConfig && designConfig.getSuspensionButtonConfig() != null && isFirst) {
                    DesignConfig.SuspensionButtonConfig suspensionButtonConfig = designConfig.getSuspensionButtonConfig();
                    mCurFragment.getQuotationViewBinder().initFloatView(suspensionButtonConfig.imgUrl, suspensionButtonConfig.routeUrl);
                }

                if (null != designConfig && isFirst) {
                    setTag2Text(designConfig.getGroupRightTxt());
                }
                if (null != designConfig && null != mCurFragment) {
                    mCurFragment.settingButtonData(designConfig.getSetStatusList());
                }
                if (null != designConfig) {
                    if (null != mCurFragment) {
                        mCurFragment.settingButtonData(designConfig.getSetStatusList());
                    }
                    setSubToolsBar(designConfig);
                }
                // 底部提示语
                if (null != designConfig && !TextUtils.isEmpty(designConfig.getPhoneTxtTip())) {
                    if (mCurFragment != null)
                        mCurFragment.showBottomWarnFlag(designConfig.getPhoneTxtTip());
                }
                // When a default robot designer is set, the bottom send view stays hidden until
                // the config reports that it is finished. Without a robot designer, the send view
                // is always shown.
                if (null != designConfig && designConfig.getDefaultRobotDesigner() != null) {
                    DecorationQuotation.setIsConsultantRobot(!designConfig.isFinish());
                    if (null != mCurFragment) {
                        if (mCaseDesignExpress == null) {
                            mCaseDesignExpress = new TCaseDesignExpress(mCurFragment);
                        }
                        mCaseDesignExpress.setTargetInfo(data);
                        // 更新设计师信息
                        mCaseDesignExpress.setDesignerInfo(designConfig.getDesignerInfo());
                        mCaseDesignExpress.setRobotDesignerInfo(designConfig.getDefaultRobotDesigner());
                        mCurFragment.setExpress(mCaseDesignExpress);
                        if (!designConfig.isFinish()) {
                            mCurFragment.hideBottomSendView();
                        } else {
                            mCurFragment.showBottomSendView();
                        }
                    }
                } else {
                    if (null != mCurFragment) {
                        mCurFragment.showBottomSendView();
                    }
                }
                //自动执行跟单逻辑
                getAutoConfig();
                onTitleBarUpdate(false);
                isLoadingDesignConfig.getAndSet(false);
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                mCurFragment.showBottomSendView();
                isLoadingDesignConfig.getAndSet(false);
                IMLog.d(TAG, "_reqDesignConfig error : " + error.getErrorMsg());
            }
        });
    }


    /**
     * Always loads the quick buttons. In TO8TO it also starts auto chat, which needs mTGroup
     * loaded with numeric corp and project ids, or Integer.parseInt throws.
     */
    public void getAutoConfig() {
        mCurFragment.getQuickBtnInfo();

        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            IMLog.d(TAG, "TAutoChatManager init..");
            TAutoChatManager.getInstance().init(Integer.parseInt(mTGroup.getCorpId()), Integer.parseInt(mTGroup.getProjectId()), mTGroup.getGroupId()).reqConfig();
        }
    }

    protected void setTag1Text(String info) {
        mTag1Text.setText(info);
        mTag1Text.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    protected void setTag2Text(String info) {
        mTag2Text.setText(info);
        mTag2Text.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    /**
     * Has an effect only when tag2 already has text, so the title cycle never reveals an empty
     * tag.
     */
    protected void handleTag2Text(boolean hasMsgArrived) {
        if (mTag2Text != null && mTag2Text.length() > 0) {
            mTag2Text.setVisibility(hasMsgArrived ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns if the view is gone. If the config has a top design card, the send-card hint
     * replaces the sub toolbar. Otherwise the sub toolbar shows the top chat stats when
     * hasSubToolsBar is true and is hidden when it is false.
     */
    private void setSubToolsBar(final DesignConfig designConfig) {
        if (getView() == null) {
            return;
        }
        final View subToolbarView = getView().findViewById(R.id.sub_toolbar);
        mSendCardHintView = getView().findViewById(R.id.view_send_card_hint);
        if (null != designConfig.getHouseAdvantageComparison() && designConfig.getHouseAdvantageComparison().getTopDesignCard() != null) {
            final DesignConfig.TopDesignCard card = designConfig.getHouseAdvantageComparison().getTopDesignCard();
            AppWidgetShowEvent.build().setWidgetUid("send_info_banner").setWidgetTitle(card.tips).putString("widget_type", DecorationQuotation.getWidgetType()).putString("ab_code", designConfig.getHouseAdvantageComparison().strategyId + "").report();
            subToolbarView.setVisibility(View.GONE);
            mSendCardHintView.setVisibility(View.VISIBLE);
            TextView textView = mSendCardHintView.findViewById(R.id.tv_hint);
            textView.setText(card.tips);
            mSendCardHintView.findViewById(R.id.btn_hint).setOnClickListener(v -> {
                AppWidgetClickEvent.build().setWidgetUid("send_info_banner").setWidgetTitle(card.tips).putString("widget_type", DecorationQuotation.getWidgetType()).putString("ab_code", designConfig.getHouseAdvantageComparison().strategyId + "").report();
                // Opens the demand dialog through the registered IChat's provider. Only a true
                // result hides the hint and the bottom warning; a false result leaves both
                // visible.
                IChatProvider.getIChat().getTIMProvider().openDesignDemandDialog(requireActivity(), mTGroup.getGroupId(), new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean sent) {
                        if (sent) {
                            if (mSendCardHintView != null) {
                                mSendCardHintView.setVisibility(View.GONE);
                            }
                            if (mCurFragment != null) {
                                mCurFragment.hasSentMessageHideBottomWarnFlag();
                            }
                        }
                    }
                });
            });
        } else {
            if (designConfig.hasSubToolsBar()) {
                final DesignConfig.TopChatVO view = designConfig.getTopChatVO();
                if (subToolbarView != null) {
                    subToolbarView.setVisibility(View.VISIBLE);
                    TextView txtAskS = subToolbarView.findViewById(R.id.sub_toolbar_txt_ask_s);
                    TextView txtUseS = subToolbarView.findViewById(R.id.sub_toolbar_txt_use_s);
                    TextView txtTimeS = subToolbarView.findViewById(R.id.sub_toolbar_txt_time_s);
                    txtAskS.setText(view.replyRatio);
                    txtUseS.setText(view.userTotal);
                    txtTimeS.setText(view.activeTime);
                }
            } else if (subToolbarView != null) {
                subToolbarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setIChatProvider();
        cur = SimplePageHandler.getTailPageNode().pageId;
        data.putString("page_refer_uid", SimplePageHandler.getTailPageNode().previousPage);
        data.putLong("chat_start_time", startTime = System.currentTimeMillis());
        if (!firstOnResume) {
            onTitleBarUpdate(false);
        }
        // This typing listener is installed only for private conversations; it forwards the
        // typing-user count as the message code for mHandler.
        if (Conversation.ConversationType.PRIVATE.getName().equalsIgnoreCase(mConversationType)) {
            RongIMClient.setTypingStatusListener((type, targetId, typingUsers) -> {
                if (targetId.equals(groupId + "")) {
                    mHandler.sendEmptyMessage(typingUsers.size());
                }
            });
        }
        reqDesignConfig(mTGroup, false);
        if (firstOnResume) {
            firstOnResume = false;
        } else {
            if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
                // 在进入IM之后，判断 通知 or 优惠券的展示
                TShowDialogManager.getInstance().checkShowDialogConfig();
            }
        }

    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard(View view) {
        if (view != null) {
            TSDKKeyboardUtils.showSoftInput(view);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        TSDKKeyboardUtils.hideSoftInput(getActivity());
    }

    public void showHintView() {
        showHintView(0, "数据加载失败，请稍后再试");
    }

    public void showHintView(@DrawableRes int imageResId, String hint) {
        showHintView(imageResId, hint, false);
    }

    /**
     * Acts only while the content child is displayed, so repeated calls do not flip past the hint.
     * With isClick the hint calls onRetry when clicked; otherwise any earlier click listener is
     * removed.
     */
    public void showHintView(@DrawableRes int imageResId, String hint, boolean isClick) {
        if (mLayoutContainer.getDisplayedChild() == 0) {
            mHintLayout.setOnClickListener(isClick ? v -> onRetry() : null);
            mImBaseHintImage.setImageResource(imageResId);
            mImBaseHintText.setText(hint);
            mLayoutContainer.showNext();
        }
    }

    /**
     * Acts only while the hint is displayed, and removes the click listener so the hidden hint no
     * longer calls onRetry.
     */
    public void hideHintView() {
        if (mLayoutContainer.getDisplayedChild() == 1) {
            mHintLayout.setOnClickListener(null);
            mLayoutContainer.showPrevious();
        }
    }

    public void onRetry() {
        Log.i("osmd", "onRetry");
    }

    @Override
    public TConversationFragment getTConversationFragment() {
        return mCurFragment != null ? mCurFragment : null;
    }

    public void setIChatProvider() {
        IChatProvider.setIChat(this);
    }

    @Override
    public void closeHintCard() {
        if (mSendCardHintView != null) {
            mSendCardHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getUploadType() {
        return uploadType;
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    /**
     * Message codes for the design-mode title cycle. Both are positive, so in the typing-count
     * mode they would show the typing subtitle.
     */
    private interface MsgType {
        int MSG_NORMAL = 100;
        int MSG_INPUT = 101;
    }
}
