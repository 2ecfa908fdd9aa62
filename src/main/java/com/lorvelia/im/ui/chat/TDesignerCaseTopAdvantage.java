/*
 * Builds and toggles the card area shown above a chat's messages, choosing among several card
 * layouts that sit inside one root view. bindData caches the child card views and picks a layout
 * from the super-PK flag or the config's strategyId, then fills the bottom appointment buttons
 * through refreshView. showOrHide later reads the cached views, strategyId and isCompanyPK to
 * switch cards and the root on or off when pretty mode changes, so it has an effect only after
 * bindData has run. bindConsultantData runs separately to show the calculation guide card and
 * manage its collapsed and expanded heights. Each visible or tapped widget reports a show or click
 * analytics event.
 */
package com.lorvelia.im.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovo.tmui.util.TMUIDisplayHelper;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.custom.message.design.TAuditTextTipMsg;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.CalcConfig;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * Keeps one root view for its whole life and swaps which child card is visible inside it. State
 * written by the bind methods is read by the later show, hide and height calls.
 */
public class TDesignerCaseTopAdvantage {

    /**
     * strategyId values equal to this, or 0, count as the default consult layout in
     * isDefaultConsultVersion and in showOrHide.
     */
    private static final int DEFAULT_VERSION = 236001;
    /**
     * The four test strategy ids that bindData switches on. Each one shows topHouseAdvantageNew
     * with a different section: question list, coupon, design button or utility question list. Any
     * other id goes to the default branch.
     */
    private static final int TEST_1_VERSION = 236003;
    private static final int TEST_2_VERSION = 236004;
    private static final int TEST_3_VERSION = 236005;
    private static final int TEST_4_VERSION = 236006;

    /**
     * Stays 0 until bindData reads data.strategyId. A null config leaves the previous value. The
     * init methods send it as the ab_code of their events.
     */
    private int strategyId = 0;
    private CalcConfig.PlanVersion planVersion;

    /**
     * Set in the constructor and used by hasSentMessageHideBottomWarnFlag and bindConsultantData.
     * showOrHide and bindData use the IChat passed to them instead.
     */
    public IChat iChat;
    private View rootView;
    /**
     * Looked up from the hosting TConversationActivity on first use in setPkFloatViewVisibility
     * and cached after that. It stays null under any other host activity.
     */
    View pkFloatView;
    /**
     * Cached by bindData, so it is null before the first bind. This is why showOrHide checks it
     * for null or looks it up itself.
     */
    private View topHouseAdvantage;
    private View topHouseAdvantageNew;
    /**
     * 装修公司PK
     */
    private View topHouseAdvantagePK;
    /**
     * 超级PK装
     */
    private View topHouseAdvantageSuperPK;
    /**
     * Created on the first company-PK bind and reused by later binds.
     */
    private TPkUi pkUi;
    /**
     * bindData resets this to false on each call, and only initPKUI sets it to true. showOrHide
     * reads it to choose the PK float view path.
     */
    private boolean isCompanyPK;

    /**
     * Set only by bindConsultantData. changeGuideCalcHeight resizes this view's FrameLayout
     * parent, so it needs this field to be set first.
     */
    private ImageView ivConsultant;

    /**
     * Collapsed height of the guide card, 52dp converted to pixels once. The no-argument
     * changeGuideCalcHeight applies it.
     */
    private final int mGuideCalcTitleHeight = TSDKDensityUtils.dip2px(52);
    /**
     * Expanded height of the guide card. It stays 0 until handleGuideCalcHeight measures the
     * calculation picture, and falls back to 170dp when the picture has no height yet.
     */
    private int mGuideCalcHeight;

    /**
     * The root starts hidden, so nothing shows until showOrHide or bindConsultantData makes it
     * visible.
     */
    public TDesignerCaseTopAdvantage(View rootView, IChat iChat) {
        this.rootView = rootView;
        this.iChat = iChat;
        hideRootView();
    }

    /**
     * The lookup runs only while the field is null and the host is a TConversationActivity. The
     * VISIBLE set on first lookup is replaced at once by the requested visibility below, so the
     * requested value is what sticks. Under any other host this call does nothing.
     */
    private void setPkFloatViewVisibility(IChat iChat, int visibility) {
        if (pkFloatView == null && null != iChat && iChat.getActivity() instanceof TConversationActivity) {
            pkFloatView = ((TConversationActivity) iChat.getActivity()).getPkFloatView();
            if (pkFloatView != null) pkFloatView.setVisibility(View.VISIBLE);
        }

        if (pkFloatView != null)
            pkFloatView.setVisibility(visibility);
    }

    /**
     * Checks modes in priority order: super PK, then company PK from the last bindData, then the
     * designer-calculation, default and test layouts. needShow matters only for the default layout
     * outside pretty mode. Example: with strategyId 236003 the test branch runs, the guide is told
     * false and topHouseAdvantageNew is shown whatever isPrettyMode is.
     */
    public void showOrHide(IChat iChat, boolean isPrettyMode, boolean needShow) {
        // In super PK the whole root is hidden in pretty mode, and the guide handler gets the real
        // pretty flag.
        if (DecorationQuotation.isCompanySuperPK()) {//超级PK装
            iChat.handleFloatPrettyGuide(isPrettyMode);
            rootView.setVisibility(isPrettyMode ? View.GONE : View.VISIBLE);
            return;
        }
        // The PK float view and the root are never visible together. Pretty mode shows the float
        // view; otherwise the root is shown.
        if (isCompanyPK) {
            if (isPrettyMode) {
                setPkFloatViewVisibility(iChat, View.VISIBLE);
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                setPkFloatViewVisibility(iChat, View.GONE);
            }
        } else {
            // Designer calculation hides both top cards but leaves the root's visibility
            // unchanged. topHouseAdvantage is looked up here in case bindData has not cached it.
            if (DecorationQuotation.isDesignerCalc()) {
                if (topHouseAdvantageNew != null) {
                    topHouseAdvantageNew.setVisibility(View.GONE);
                }
                if (topHouseAdvantage == null) {
                    topHouseAdvantage = rootView.findViewById(R.id.ll_top_advantage);
                }
                topHouseAdvantage.setVisibility(View.GONE);
            } else {
                // Pretty mode hides only the classic card, not the root. The root and card are
                // shown only when needShow is true and pretty mode is off. If bindData never
                // cached the card, only the guide handler runs.
                if (isDefaultConsultVersion()) {
                    if (topHouseAdvantageNew != null) {
                        topHouseAdvantageNew.setVisibility(View.GONE);
                    }
                    iChat.handleFloatPrettyGuide(isPrettyMode);
                    if (topHouseAdvantage != null) {
                        if (isPrettyMode) {
                            topHouseAdvantage.setVisibility(View.GONE);
                        } else if (needShow) {
                            rootView.setVisibility(View.VISIBLE);
                            topHouseAdvantage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Test layouts always pass false to the guide handler. They show the new card
                    // only after bindData has cached it.
                    if (topHouseAdvantageNew != null) {
                        iChat.handleFloatPrettyGuide(false);
                        rootView.setVisibility(View.VISIBLE);
                        topHouseAdvantageNew.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void hideRootView() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * bindData calls this last, so the classic card ends a bind hidden. It shows again only
     * through showOrHide.
     */
    public void hideTopHouseAdvantage() {
        if (topHouseAdvantage != null) {
            topHouseAdvantage.setVisibility(View.GONE);
        }
    }

    /**
     * Picks between two bottom layouts depending on whether houseAdvantage has a home-button
     * config; houseAdvantage is dereferenced first, so it must be non-null. Without that config,
     * the appointment layout is shown only when appointStatus is 0 and the button list is
     * non-empty. With it, the plan-B layout is shown and the strategyId is passed as ab_code on
     * clicks.
     */
    public void refreshView(DesignConfig.ClueImAppoint clueImAppoint, DesignConfig.HouseAdvantageConfig houseAdvantage) {
        if (houseAdvantage.getHomeButtonConfig() == null) {
            View content = rootView.findViewById(R.id.cons_bottom_layout);
            // A null clueImAppoint, a non-zero status, or a null or empty list all fall to the
            // else branch, which hides the layout.
            if (clueImAppoint != null && clueImAppoint.getAppointStatus() == 0 && clueImAppoint.getAppointmentButtonList() != null && clueImAppoint.getAppointmentButtonList().size() > 0) {
                if (content != null) {
                    List<DesignConfig.ClueImAppoint.AppointmentButtonListBean> appointmentButtonList = clueImAppoint.getAppointmentButtonList();

                    content.setVisibility(View.VISIBLE);
                    TextView title_yy = (TextView) content.findViewById(R.id.title_yy);
                    TextView addWechat = (TextView) content.findViewById(R.id.add_wechat);
                    View llToday = content.findViewById(R.id.ll_today);
                    View llTmr = content.findViewById(R.id.ll_tmr);
                    View llLast = content.findViewById(R.id.ll_last);

                    // An empty appointment text keeps the title the layout already had.
                    if (!TextUtils.isEmpty(clueImAppoint.getAppointText())) {
                        title_yy.setText(clueImAppoint.getAppointText());
                    }
                    DesignConfig.WeChatAppointmentButton weChatAppointmentButton = clueImAppoint.getWeChatAppointmentButton();
                    // The WeChat button is bound only when its config has button text; otherwise
                    // it keeps its layout text and gets no listener.
                    if (weChatAppointmentButton != null && !TextUtils.isEmpty(weChatAppointmentButton.buttonText)) {
                        addWechat.setText(weChatAppointmentButton.buttonText);
                        addWechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickYuYue(view.getContext(), weChatAppointmentButton.route, weChatAppointmentButton.title);
                            }
                        });
                    }
                    // List entries 0, 1 and 2 fill the today, tomorrow and last rows in that
                    // order, and entries after the third are ignored. Example: with two entries
                    // the last row keeps its layout defaults and gets no click listener.
                    if (appointmentButtonList.size() > 0) {
                        TextView txtToday = (TextView) content.findViewById(R.id.txt_today);
                        TextView txtSubToday = (TextView) content.findViewById(R.id.txt_sub_today);

                        DesignConfig.ClueImAppoint.AppointmentButtonListBean appointmentButtonListBean = appointmentButtonList.get(0);
                        txtToday.setText(appointmentButtonListBean.title);
                        txtSubToday.setText(appointmentButtonListBean.buttonText);
                        llToday.setOnClickListener(v -> clickYuYue(v.getContext(), appointmentButtonListBean.route, appointmentButtonListBean.title));
                    }
                    if (appointmentButtonList.size() > 1) {
                        TextView txtTmr = (TextView) content.findViewById(R.id.txt_tmr);
                        TextView txtSubTmr = (TextView) content.findViewById(R.id.txt_sub_tmr);

                        DesignConfig.ClueImAppoint.AppointmentButtonListBean appointmentButtonListBean = appointmentButtonList.get(1);
                        txtTmr.setText(appointmentButtonListBean.title);
                        txtSubTmr.setText(appointmentButtonListBean.buttonText);
                        llTmr.setOnClickListener(v -> clickYuYue(v.getContext(), appointmentButtonListBean.route, appointmentButtonListBean.title));
                    }
                    if (appointmentButtonList.size() > 2) {
                        TextView txtLast = (TextView) content.findViewById(R.id.txt_last);
                        TextView txtSubLast = (TextView) content.findViewById(R.id.txt_sub_last);

                        DesignConfig.ClueImAppoint.AppointmentButtonListBean appointmentButtonListBean = appointmentButtonList.get(2);
                        txtLast.setText(appointmentButtonListBean.title);
                        txtSubLast.setText(appointmentButtonListBean.buttonText);
                        llLast.setOnClickListener(v -> clickYuYue(v.getContext(), appointmentButtonListBean.route, appointmentButtonListBean.title));
                    }
                }

                // The show event is reported whenever the conditions above hold, even if the
                // appointment layout view was not found.
                AppWidgetShowEvent.build()
                        .setWidgetUid("benefit_info_card_btn").setWidgetTitle("\u9884\u7ea6\u4e0a\u95e8\u51fa\u6548\u679c\u56fe")
                        .putString("widget_type", DecorationQuotation.getWidgetType())
                        .report();

            } else {
                if (content != null) {
                    content.setVisibility(View.GONE);
                }
            }
        } else {
            // Read once here and captured by the click listeners as a string, so clicks report the
            // strategy that was bound at this moment.
            int abCode = houseAdvantage.strategyId;
            DesignConfig.HomeButtonConfig homeButtonConfig = houseAdvantage.getHomeButtonConfig();
            View content = rootView.findViewById(R.id.cons_bottom_layout_planB);
            if (homeButtonConfig != null) {
                content.setVisibility(View.VISIBLE);
                TextView title_yy = (TextView) content.findViewById(R.id.title_yy_planB);
                TextView addWechat = (TextView) content.findViewById(R.id.add_wechat_planB);
                TextView submitPlanB = (TextView) content.findViewById(R.id.submit_planB);

                // Title and button text come straight from the home-button config, without an
                // empty check.
                title_yy.setText(homeButtonConfig.title);
                submitPlanB.setText(homeButtonConfig.buttonTitle);
                submitPlanB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickYuYue(view.getContext(), homeButtonConfig.routeUrl, homeButtonConfig.title, abCode + "");
                    }
                });

                // clueImAppoint may be missing on this branch. The wechat button is then left with
                // its layout defaults.
                DesignConfig.WeChatAppointmentButton weChatAppointmentButton = clueImAppoint != null ? clueImAppoint.getWeChatAppointmentButton() : null;
                if (weChatAppointmentButton != null && !TextUtils.isEmpty(weChatAppointmentButton.buttonText)) {
                    addWechat.setText(weChatAppointmentButton.buttonText);
                    addWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickYuYue(view.getContext(), weChatAppointmentButton.route, weChatAppointmentButton.title, abCode + "");
                        }
                    });
                }

                // Unlike the appointment branch, this event uses the config's own title and
                // carries ab_code.
                AppWidgetShowEvent.build()
                        .setWidgetUid("benefit_info_card_btn").setWidgetTitle(houseAdvantage.getTitle())
                        .putString("widget_type", DecorationQuotation.getWidgetType())
                        .putString("ab_code", abCode + "")
                        .report();

            } else {
                content.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rebuilds the question rows from dailySay.contentList on each call; removeAllViews keeps a
     * rebind from duplicating rows. If the config, dailySay or list is null, nothing changes and
     * earlier rows stay. Each row tap asks the server to send the question, reports the
     * design-case send state, hides the bottom warning and reports a click with the row index.
     */
    private void initQuestionList(View viewContainer, DesignConfig.HouseAdvantageConfig houseAdvantageConfig, String groupId) {
        if (houseAdvantageConfig != null &&
                houseAdvantageConfig.getDailySay() != null &&
                houseAdvantageConfig.getDailySay().contentList != null) {
            AppWidgetShowEvent.build()
                    .setWidgetUid("common_use_card").setWidgetTitle("\u5e38\u7528\u8bed\u5361\u7247")
                    .putString("widget_type", DecorationQuotation.getWidgetType())
                    .putString("ab_code", strategyId + "")
                    .report();
            LinearLayout ll_questions_container = viewContainer.findViewById(R.id.ll_questions_container);
            ll_questions_container.removeAllViews();
            for (int i = 0; i < houseAdvantageConfig.getDailySay().contentList.size(); i++) {
                final String question = houseAdvantageConfig.getDailySay().contentList.get(i);
                // Inflated with a null parent, so the item root's layout_ attributes are not
                // applied; addView gives it default params.
                View itemView = LayoutInflater.from(viewContainer.getContext()).inflate(R.layout.im_layout_advantage_question, null);
                TextView tv_question = itemView.findViewById(R.id.tv_question);
                tv_question.setText(question);
                View bottom_line = itemView.findViewById(R.id.view_line);
                // The divider is hidden only on the last row. Example: with three questions, rows
                // 0 and 1 keep their line and row 2 has none.
                bottom_line.setVisibility((i == houseAdvantageConfig.getDailySay().contentList.size() - 1) ? View.GONE : View.VISIBLE);
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The send check and the send-state report are separate calls; the
                        // callback only acts when the check fails.
                        TImDesignApi.checkSendText(groupId, question, getTextMsgCallback(groupId, question));
                        handleDesignCaseMsgSendState(groupId, question);

                        hasSentMessageHideBottomWarnFlag();
                        AppWidgetClickEvent.build()
                                .setWidgetUid("common_use_card").setWidgetTitle(question)
                                .setWidgetIndex(index + "")
                                .putString("widget_type", DecorationQuotation.getWidgetType())
                                .putString("ab_code", strategyId + "")
                                .report();
                    }
                });
                ll_questions_container.addView(itemView);
            }
        }
    }

    /**
     * homeButtonConfig must be non-null. The button starts disabled when the config says it was
     * already clicked. A tap disables it at once, so repeat taps cannot call clickIWantToDesign
     * twice during this bind.
     */
    private void initDesignView(View viewContainer, DesignConfig.HouseAdvantageConfig houseAdvantageConfig, String groupId) {
        DesignConfig.HomeButtonConfig homeButtonConfig = houseAdvantageConfig.getHomeButtonConfig();
        AppWidgetShowEvent.build()
                .setWidgetUid("get_design_card").setWidgetTitle(homeButtonConfig.buttonTitle)
                .putString("widget_type", DecorationQuotation.getWidgetType())
                .putString("ab_code", strategyId + "")
                .report();
        Button btnDesign = viewContainer.findViewById(R.id.btn_design_top_advantage_new);
        btnDesign.setText(homeButtonConfig.buttonTitle);
        btnDesign.setEnabled(!homeButtonConfig.click);
        btnDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDesign.setEnabled(false);
                hasSentMessageHideBottomWarnFlag();
                TImDesignApi.clickIWantToDesign(groupId);
                AppWidgetClickEvent.build()
                        .setWidgetUid("get_design_card").setWidgetTitle(homeButtonConfig.buttonTitle)
                        .putString("widget_type", DecorationQuotation.getWidgetType())
                        .putString("ab_code", strategyId + "")
                        .report();
            }
        });
    }

    /**
     * Works like initQuestionList but also sets the card's title and subtitle from dailySay. It
     * uses the utility item layout with no divider and puts the listener on the text view rather
     * than the whole row.
     */
    private void initUtilQuestionList(View viewContainer, DesignConfig.HouseAdvantageConfig houseAdvantageConfig, String groupId) {
        if (houseAdvantageConfig != null &&
                houseAdvantageConfig.getDailySay() != null &&
                houseAdvantageConfig.getDailySay().contentList != null) {
            TextView tv_title_top_utils = viewContainer.findViewById(R.id.tv_title_top_utils);
            TextView tv_sub_title_top_utils = viewContainer.findViewById(R.id.tv_sub_title_top_utils);
            tv_title_top_utils.setText(houseAdvantageConfig.getDailySay().titleText);
            tv_sub_title_top_utils.setText(houseAdvantageConfig.getDailySay().subTitle);
            AppWidgetShowEvent.build()
                    .setWidgetUid("assistant_card").setWidgetTitle("\u804a\u5929\u5c0f\u52a9\u624b\u5361\u7247")
                    .putString("widget_type", DecorationQuotation.getWidgetType())
                    .putString("ab_code", strategyId + "")
                    .report();
            LinearLayout ll_utils_questions_container = viewContainer.findViewById(R.id.ll_utils_questions_container);
            ll_utils_questions_container.removeAllViews();
            for (int i = 0; i < houseAdvantageConfig.getDailySay().contentList.size(); i++) {
                final String question = houseAdvantageConfig.getDailySay().contentList.get(i);
                View itemView = LayoutInflater.from(viewContainer.getContext()).inflate(R.layout.im_layout_advantage_util_question, null);
                TextView tv_util_question = itemView.findViewById(R.id.tv_util_question);
                tv_util_question.setText(question);
                final int index = i;
                tv_util_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TImDesignApi.checkSendText(groupId, question, getTextMsgCallback(groupId, question));
                        handleDesignCaseMsgSendState(groupId, question);

                        hasSentMessageHideBottomWarnFlag();
                        AppWidgetClickEvent.build()
                                .setWidgetUid("assistant_card").setWidgetTitle(question)
                                .setWidgetIndex(index + "")
                                .putString("widget_type", DecorationQuotation.getWidgetType())
                                .putString("ab_code", strategyId + "")
                                .report();
                    }
                });
                ll_utils_questions_container.addView(itemView);
            }
        }
    }

    /**
     * 发送文本消息检查结果回调，审核错误时在本地插入消息和审核提示
     */
    private ReqCallback<String> getTextMsgCallback(String groupId, String question) {
        // The success result is ignored. Only error code 10012 is handled, and only in design-case
        // groups. Any other error is dropped with no message to the user.
        return new ReqCallback<String>() {

            @Override
            public void onSuccess(String msgIds) {

            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                if (error.getErrorCode() == 10012) {
                    //1、如果不是设计案例群就return
                    if (!IGroupHeadHelper.isGroupDesignCase(groupId)) return;
                    //2、直接插入文本模拟消息发送成功
                    TextMessage textMessage = TextMessage.obtain(question);
                    // The question is inserted locally as a sent outgoing group message, so it
                    // shows in the list even though the server did not send it. The hint is
                    // inserted after it, so it appears below the question.
                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, groupId, Message.SentStatus.SENT, textMessage, null);
                    sendAuditHint(error.getErrorMsg(), groupId);
                }
            }
        };
    }

    /**
     * 审核提示语
     *
     * @param auditHint
     */
    private void sendAuditHint(String auditHint, String groupId) {
        // The server's error text becomes the content of a custom tip message, inserted into the
        // same group as a sent outgoing message.
        TAuditTextTipMsg auditTextTipMsg = new TAuditTextTipMsg();
        auditTextTipMsg.putContent(auditHint);
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, groupId, Message.SentStatus.SENT, auditTextTipMsg, null);
    }

    /**
     * 设计案例群触发问题模版回复时候，调用上报服务
     *
     * @param groupId  群id
     * @param question 模版消息内容
     */
    private void handleDesignCaseMsgSendState(String groupId, String question) {
        // Groups that are not design-case groups skip the report completely. The project id comes
        // from a synchronous group lookup.
        if (!IGroupHeadHelper.isGroupDesignCase(groupId)) return;
        String projectId = TGroupRepository.getInstance().getGroupSync(groupId).getProjectId();
        // role 1：商家  2：OA  其余为0
        int role = 0;
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
            role = 1;
        } else if (TSDKIMKit.appInfo == TConstact.TAppInfo.OA) {
            role = 2;
        }
        TImDesignApi.designCaseMsgSendState(groupId, projectId, question, role);
    }

    /**
     * Reads its views from the topHouseAdvantageNew field, not from a passed container, so
     * bindData must cache that field first. couponConfig must be non-null. The collect button
     * starts disabled if the coupon was already clicked, and disables itself on tap before calling
     * clickCoupon with the coupon's send message.
     */
    private void initCouponView(DesignConfig.HouseAdvantageConfig houseAdvantageConfig, String groupId) {
        DesignConfig.CouponConfig couponConfig = houseAdvantageConfig.getCouponConfig();
        AppWidgetShowEvent.build()
                .setWidgetUid("coupon_card").setWidgetTitle(couponConfig.sendMessage)
                .putString("widget_type", DecorationQuotation.getWidgetType())
                .putString("ab_code", strategyId + "")
                .report();
        ImageView ivCoupon = topHouseAdvantageNew.findViewById(R.id.iv_coupon);
        TSDKImageLoader.with(ivCoupon)
                .load(couponConfig.imgUrl)
                .into(ivCoupon);
        Button btnCollect = topHouseAdvantageNew.findViewById(R.id.btn_collect_coupon);
        btnCollect.setEnabled(!couponConfig.click);
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCollect.setEnabled(false);
                hasSentMessageHideBottomWarnFlag();
                TImDesignApi.clickCoupon(groupId, couponConfig.sendMessage);
                AppWidgetClickEvent.build()
                        .setWidgetUid("coupon_card").setWidgetTitle(couponConfig.sendMessage)
                        .putString("widget_type", DecorationQuotation.getWidgetType())
                        .putString("ab_code", strategyId + "")
                        .report();
            }
        });
    }

    /**
     * Main entry. It looks up and caches the four card views on every call, then checks super PK
     * before looking at the data. Super PK returns early, so strategyId, refreshView and the
     * default-margin step are skipped there. A null data also returns early but after the views
     * are cached. Otherwise one card is chosen by strategyId, 20dp margins are applied, the bottom
     * buttons are refreshed and the classic card is hidden.
     */
    public void bindData(IChat iChat, DesignConfig.HouseAdvantageConfig data, DesignConfig designConfig, TIMProvider timProvider, String groupId) {

        DesignConfig.ClueImAppoint clueImAppoint = designConfig.getClueImAppoint();
        designConfig.getRoomCardVO();
        designConfig.getTopInfoVO();

        topHouseAdvantageNew = rootView.findViewById(R.id.ll_top_advantage_new);
        topHouseAdvantage = rootView.findViewById(R.id.ll_top_advantage);       //top部分 布局
        topHouseAdvantagePK = rootView.findViewById(R.id.ll_top_advantage_pk);
        topHouseAdvantageSuperPK = rootView.findViewById(R.id.ll_top_advantage_super_pk);
        //标记装修公司PK
        isCompanyPK = false;

        View flConsultant = rootView.findViewById(R.id.fl_consultant_container);

        ImageView ivTopAdvantage = rootView.findViewById(R.id.iv_top_advantage_new);
        Button btnDesign = rootView.findViewById(R.id.btn_design_top_advantage_new);

        // Only the super-PK card is shown, and it is filled from designConfig rather than the
        // house-advantage data.
        if (DecorationQuotation.isCompanySuperPK()) {//超级PK装
            topHouseAdvantageNew.setVisibility(View.GONE);
            topHouseAdvantage.setVisibility(View.GONE);
            topHouseAdvantagePK.setVisibility(View.GONE);
            topHouseAdvantageSuperPK.setVisibility(View.VISIBLE);
            initSuperPKUi(topHouseAdvantageSuperPK,iChat, designConfig);
            //改变父布局属性
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Full width, wrap-content height, and 20dp on the top, left and right with no bottom
            // margin; the same values are used after the switch below.
            int dp20 = TMUIDisplayHelper.dpToPx(20);
            layoutParam.topMargin = dp20;
            layoutParam.leftMargin = dp20;
            layoutParam.rightMargin = dp20;
            rootView.setLayoutParams(layoutParam);
            hideTopHouseAdvantage();
            return;
        }

        // Returning here leaves strategyId from the previous bind and skips refreshView, so the
        // bottom buttons keep their old state.
        if (data == null) return;
        strategyId = data.strategyId;

        // Each test case hides the classic, PK and super-PK cards, shows the new card, hides the
        // consultant frame and turns on at most one optional section. Example: 236004 shows the
        // coupon section and calls initCouponView; 236006 shows the utility-question section
        // instead.
        switch (strategyId) {
            case TEST_1_VERSION:
                topHouseAdvantage.setVisibility(View.GONE);
                topHouseAdvantagePK.setVisibility(View.GONE);
                topHouseAdvantageSuperPK.setVisibility(View.GONE);
                topHouseAdvantageNew.setVisibility(View.VISIBLE);
                topHouseAdvantageNew.findViewById(R.id.cl_coupon).setVisibility(View.GONE);
                topHouseAdvantageNew.findViewById(R.id.cl_utils_question_container).setVisibility(View.GONE);
                flConsultant.setVisibility(View.GONE);
                btnDesign.setVisibility(View.GONE);
                initQuestionList(topHouseAdvantageNew, data, groupId);
                // The top image loads with a corner radius of 8, the same in all four test cases.
                TSDKImageLoader.with(ivTopAdvantage)
                        .withCorner(8)
                        .load(data.getImgUrl())
                        .into(ivTopAdvantage);
                break;
            case TEST_2_VERSION:
                topHouseAdvantage.setVisibility(View.GONE);
                topHouseAdvantagePK.setVisibility(View.GONE);
                topHouseAdvantageSuperPK.setVisibility(View.GONE);
                topHouseAdvantageNew.setVisibility(View.VISIBLE);
                topHouseAdvantageNew.findViewById(R.id.cl_coupon).setVisibility(View.VISIBLE);
                topHouseAdvantageNew.findViewById(R.id.cl_utils_question_container).setVisibility(View.GONE);
                flConsultant.setVisibility(View.GONE);
                btnDesign.setVisibility(View.GONE);
                initCouponView(data, groupId);
                TSDKImageLoader.with(ivTopAdvantage)
                        .withCorner(8)
                        .load(data.getImgUrl())
                        .into(ivTopAdvantage);
                break;
            case TEST_3_VERSION:
                topHouseAdvantage.setVisibility(View.GONE);
                topHouseAdvantagePK.setVisibility(View.GONE);
                topHouseAdvantageSuperPK.setVisibility(View.GONE);
                topHouseAdvantageNew.setVisibility(View.VISIBLE);
                topHouseAdvantageNew.findViewById(R.id.cl_coupon).setVisibility(View.GONE);
                topHouseAdvantageNew.findViewById(R.id.cl_utils_question_container).setVisibility(View.GONE);
                flConsultant.setVisibility(View.GONE);
                btnDesign.setVisibility(View.VISIBLE);
                initDesignView(topHouseAdvantageNew, data, groupId);
                TSDKImageLoader.with(ivTopAdvantage)
                        .withCorner(8)
                        .load(data.getImgUrl())
                        .into(ivTopAdvantage);
                break;
            case TEST_4_VERSION:
                topHouseAdvantage.setVisibility(View.GONE);
                topHouseAdvantagePK.setVisibility(View.GONE);
                topHouseAdvantageSuperPK.setVisibility(View.GONE);
                topHouseAdvantageNew.setVisibility(View.VISIBLE);
                topHouseAdvantageNew.findViewById(R.id.cl_coupon).setVisibility(View.GONE);
                topHouseAdvantageNew.findViewById(R.id.cl_utils_question_container).setVisibility(View.VISIBLE);
                flConsultant.setVisibility(View.GONE);
                btnDesign.setVisibility(View.GONE);
                initUtilQuestionList(topHouseAdvantageNew, data, groupId);
                TSDKImageLoader.with(ivTopAdvantage)
                        .withCorner(8)
                        .load(data.getImgUrl())
                        .into(ivTopAdvantage);
                break;
            default:
                // The default branch shows either the PK card, which also sets isCompanyPK through
                // initPKUI, or the classic card with the consultant frame.
                if (data.isCompanyPK()) {
                    topHouseAdvantageNew.setVisibility(View.GONE);
                    topHouseAdvantage.setVisibility(View.GONE);
                    topHouseAdvantageSuperPK.setVisibility(View.GONE);
                    topHouseAdvantagePK.setVisibility(View.VISIBLE);
                    initPKUI(topHouseAdvantagePK, iChat, data);
                } else {
                    topHouseAdvantageNew.setVisibility(View.GONE);
                    topHouseAdvantagePK.setVisibility(View.GONE);
                    topHouseAdvantageSuperPK.setVisibility(View.GONE);
                    topHouseAdvantage.setVisibility(View.VISIBLE);
                    flConsultant.setVisibility(View.VISIBLE);
                    if (topHouseAdvantage != null) {
                        TextView title = rootView.findViewById(R.id.title);
                        TextView text = rootView.findViewById(R.id.router_txt);
                        ImageView ivDetail = rootView.findViewById(R.id.iv_detail);
                        title.setText(data.getTitle());
                        text.setText(data.getDetailName());
                        TSDKImageLoader.with(ivDetail).load(data.getImgUrl()).into(ivDetail);
                        // A tap forwards the config's value points, update status, designer id and
                        // button config to clickHouseAdvantage, which handles navigation and
                        // reporting.
                        topHouseAdvantage.setOnClickListener(v -> clickHouseAdvantage(data.getIntroductionValuePoint(), data.getUpdateStatus(), timProvider, groupId, data.getDesignerId(), data.getButtonConfig(), data));

                        // The widget type label switches to the second string when
                        // DecorationQuotation.isDesignerConsultant() is true. clickHouseAdvantage
                        // uses the same choice, so show and click events match.
                        String wdType = "\u5728\u7ebf\u8bbe\u8ba1\u9879\u76ee\u7248";
                        if (DecorationQuotation.isDesignerConsultant()) {
                            wdType = "\u5728\u7ebf\u8bbe\u8ba1\u7ebf\u7d22\u7248";
                        }

                        // Without a home-button config the event uses a fixed title. Otherwise it
                        // uses the config title plus a widget_status that differs from the one
                        // clickHouseAdvantage sends.
                        if (data.getHomeButtonConfig() == null) {
                            AppWidgetShowEvent.build()
                                    .setWidgetUid("benefit_info_card_btn").setWidgetTitle("\u9876\u90e8\u4ef7\u503c\u70b9")
                                    .putInt("designer_id", data.getDesignerId())
                                    .putString("widget_type", wdType)
                                    .putString("ab_code", data.strategyId + "")
                                    .report();
                        } else {
                            AppWidgetShowEvent.build()
                                    .setWidgetUid("benefit_info_card_btn").setWidgetTitle(data.getTitle())
                                    .putInt("designer_id", data.getDesignerId())
                                    .putString("widget_type", wdType)
                                    .putString("widget_status", "\u5c55\u5f00\u6001")
                                    .putString("ab_code", data.strategyId + "")
                                    .report();
                        }
                    }
                }
                break;
        }

        // Same 20dp top, left and right margins as the super-PK branch, applied after whichever
        // card was chosen.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp20 = TMUIDisplayHelper.dpToPx(20);
        layoutParam.topMargin = dp20;
        layoutParam.leftMargin = dp20;
        layoutParam.rightMargin = dp20;
        rootView.setLayoutParams(layoutParam);
        // data is non-null here, which refreshView needs because it dereferences its second
        // argument first.
        refreshView(clueImAppoint, data);
        hideTopHouseAdvantage();
    }

    /**
     * Marks company-PK mode for showOrHide and hands the card to the shared TPkUi instance.
     */
    private void initPKUI(View topHouseAdvantagePk, IChat iChat, DesignConfig.HouseAdvantageConfig data) {
        if (pkUi == null) pkUi = new TPkUi();
        isCompanyPK = true;
        pkUi.initPKUI(topHouseAdvantagePk, iChat, data);
    }

    /**
     * A null designConfig leaves the card unfilled. The image is bound only when imgUrl is
     * non-empty. A tap with an empty targetUrl returns before navigating, so the click event is
     * reported only when navigation happens.
     */
    private void initSuperPKUi(View topHouseAdvantageSuperPK, IChat iChat, DesignConfig designConfig) {
        if (null == designConfig) return;
        DesignConfig.RoomCardVO roomCardVO = designConfig.getRoomCardVO();
        if (null != roomCardVO && !TextUtils.isEmpty(roomCardVO.imgUrl)) {
            ImageView imageView = topHouseAdvantageSuperPK.findViewById(R.id.iv_top_advantage_super_pk);
            TSDKImageLoader.with(imageView).load(roomCardVO.imgUrl).withCorner(8).into(imageView);
            AppWidgetShowEvent.build()
                    .setWidgetUid("benefit_info_card_btn").setWidgetTitle("\u770b\u6211\u5bb6\u6237\u578bPK\u80dc\u51fa\u7684\u65b9\u6848")
                    .putString("page_tag", "\u8d85\u7ea7PK\u88c5")
                    .report();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(roomCardVO.targetUrl)) return;
                    TRouterHelper.go(iChat, roomCardVO.targetUrl);

                    AppWidgetClickEvent.build()
                            .setWidgetUid("benefit_info_card_btn").setWidgetTitle("\u770b\u6211\u5bb6\u6237\u578bPK\u80dc\u51fa\u7684\u65b9\u6848")
                            .putString("page_tag", "\u8d85\u7ea7PK\u88c5")
                            .report();
                }
            });

        }

        TextView tvTitle = topHouseAdvantageSuperPK.findViewById(R.id.tv_title);
        TextView tvSubTitle = topHouseAdvantageSuperPK.findViewById(R.id.tv_sub_title);
        ImageView ivIcon = topHouseAdvantageSuperPK.findViewById(R.id.iv_icon);
        //微信文字链
        DesignConfig.TopInfoVO topInfoVO = designConfig.getTopInfoVO();
        View rlHintContainer = topHouseAdvantageSuperPK.findViewById(R.id.rl_hint_container);
        // The hint row is shown and clickable only when topInfoVO exists; otherwise it is hidden.
        if (null != topInfoVO) {
            tvTitle.setText(topInfoVO.title);
            // The right-side content gets " >" appended, for example "More" becomes "More >".
            tvSubTitle.setText(topInfoVO.rightContent + " >");
            // The icon is hidden when there is no icon URL, so no empty image takes up space.
            if (TextUtils.isEmpty(topInfoVO.imgUrl)) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                TSDKImageLoader.with(ivIcon).load(topInfoVO.imgUrl).into(ivIcon);
            }
            AppWidgetShowEvent.build()
                    .setWidgetUid("add_wechat_banner").setWidgetTitle(topInfoVO.title)
                    .putString("page_tag", "\u8d85\u7ea7PK\u88c5")
                    .report();

            rlHintContainer.setVisibility(View.VISIBLE);
            rlHintContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(topInfoVO.targetUrl)) return;
                    TRouterHelper.go(iChat, topInfoVO.targetUrl);

                    AppWidgetClickEvent.build()
                            .setWidgetUid("add_wechat_banner").setWidgetTitle(topInfoVO.title)
                            .putString("page_tag", "\u8d85\u7ea7PK\u88c5")
                            .report();
                }
            });

        } else {
            rlHintContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click with the given ab_code, then routes through the global
     * IChatProvider.getIChat() rather than the iChat field.
     */
    private void clickYuYue(Context context, String route, String title, String abCode) {
        AppWidgetClickEvent.build()
                .setWidgetUid("benefit_info_card_btn").setWidgetTitle(title)
                .putString("widget_status", "\u5c55\u5f00\u6001")
                .putString("widget_type", DecorationQuotation.getWidgetType())
                .putString("ab_code", abCode)
                .report();
        TRouterHelper.go(IChatProvider.getIChat(), route);
    }

    /**
     * The same as the overload above but without ab_code; the appointment branch of refreshView
     * uses this one.
     */
    private void clickYuYue(Context context, String route, String title) {
        AppWidgetClickEvent.build()
                .setWidgetUid("benefit_info_card_btn").setWidgetTitle(title)
                .putString("widget_status", "\u5c55\u5f00\u6001")
                .putString("widget_type", DecorationQuotation.getWidgetType())
                .report();
        TRouterHelper.go(IChatProvider.getIChat(), route);
    }

    /**
     * 通知会话页已发送消息，隐藏底部提示
     */
    private void hasSentMessageHideBottomWarnFlag() {
        // Does nothing when the chat or its conversation fragment is not yet available.
        if (iChat != null && iChat.getTConversationFragment() != null){
            iChat.getTConversationFragment().hasSentMessageHideBottomWarnFlag();
        }
    }

    /**
     * Navigation to the value-point page happens only when a provider was passed. The operate
     * report and the click event are sent in every case. The click event follows the same
     * home-button split as the show event in bindData.
     */
    public void clickHouseAdvantage(List<DesignConfig.HouseAdvantageConfig> valuePoints, int updateStatus, TIMProvider timProvider, String groupId, int designerId, DesignConfig.ButtonConfig buttonConfig, DesignConfig.HouseAdvantageConfig houseConfig) {
        if (timProvider != null) {
            timProvider.goHouseAdvantage(groupId, valuePoints, updateStatus, DecorationQuotation.getEntranceSource(), buttonConfig);
        }
        TImDesignApi.operateReport(groupId, 4, "");

        String wdType = "\u5728\u7ebf\u8bbe\u8ba1\u9879\u76ee\u7248";
        if (DecorationQuotation.isDesignerConsultant()) {
            wdType = "\u5728\u7ebf\u8bbe\u8ba1\u7ebf\u7d22\u7248";
        }

        if (houseConfig.getHomeButtonConfig() == null) {
            AppWidgetClickEvent.build()
                    .setWidgetUid("benefit_info_card_btn").setWidgetTitle("\u9876\u90e8\u4ef7\u503c\u70b9")
                    .putInt("designer_id", designerId)
                    .putString("widget_type", wdType)
                    .putString("ab_code", houseConfig.strategyId + "")
                    .report();
        } else {
            AppWidgetClickEvent.build()
                    .setWidgetUid("benefit_info_card_btn").setWidgetTitle(houseConfig.getTitle())
                    .putInt("designer_id", designerId)
                    .putString("widget_type", wdType)
                    .putString("widget_status", "\u6298\u53e0\u6001")
                    .putString("ab_code", houseConfig.strategyId + "")
                    .report();
        }
    }

    public void setConsultantVisible() {
        if (ivConsultant != null) {
            ivConsultant.setVisibility(View.VISIBLE);
        }
    }

    /**
     * planVersion must be non-null. With an empty imgUrl it is only stored and no view changes.
     * Otherwise the root gets its own margins, the classic card is hidden and the same image loads
     * into both the consultant view and the chat's calculation picture. Tapping the title expands
     * the guide to the measured height and reports a click.
     */
    public void bindConsultantData(CalcConfig.PlanVersion planVersion) {
        this.planVersion = planVersion;
        if (rootView != null && !TextUtils.isEmpty(planVersion.imgUrl)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dp1 = TMUIDisplayHelper.dpToPx(1);
            // Both margins come from the single 1dp value, so they round the same way. Example: if
            // 1dp converts to 3 px, the top, left and right margins are 48 px and the bottom is 3
            // px.
            int dp16 = dp1 * 16;
            layoutParams.topMargin = dp16;
            layoutParams.leftMargin = dp16;
            layoutParams.rightMargin = dp16;
            layoutParams.bottomMargin = dp1;

            rootView.setLayoutParams(layoutParams);
            rootView.findViewById(R.id.ll_top_advantage).setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);

            ivConsultant = rootView.findViewById(R.id.iv_consultant);
            TSDKImageLoader.with(ivConsultant).load(planVersion.imgUrl).into(ivConsultant);

            TSDKImageLoader.with(iChat.getCalcPic()).load(planVersion.imgUrl).into(iChat.getCalcPic());
            // Expanding swaps the title for the picture and resizes the container to
            // mGuideCalcHeight, which handleGuideCalcHeight has set by then unless the tap comes
            // within its 100 ms retry.
            iChat.getCalcTitle().setOnClickListener(v -> {
                iChat.getCalcPic().setVisibility(View.VISIBLE);
                iChat.getCalcTitle().setVisibility(View.GONE);
                changeGuideCalcHeight(mGuideCalcHeight);
                reportGuideCalcClick();
            });
            // The title text is the calculation title view's second child, at index 1, cast to
            // TextView, so the layout must keep that child order.
            TextView title = (TextView) iChat.getCalcTitle().getChildAt(1);
            title.setText(planVersion.clewMsg);
            iChat.getLayoutGuideCalc().setVisibility(View.VISIBLE);
            // Measures or collapses the guide height before the show event is reported.
            handleGuideCalcHeight();
            reportGuideCalcShow();
        }
    }

    private void reportGuideCalcShow() {
        AppWidgetShowEvent.build()
                .setWidgetUid("quotation_benefit_card").setWidgetTitle("\u7b97\u62a5\u4ef7\u4ef7\u503c\u70b9")
                .putString("widget_type", "\u5728\u7ebf\u7b97\u62a5\u4ef7")
                .report();
    }

    private void reportGuideCalcClick() {
        AppWidgetClickEvent.build()
                .setWidgetUid("quotation_benefit_card").setWidgetTitle("\u7b97\u62a5\u4ef7\u4ef7\u503c\u70b9")
                .putString("widget_type", "\u5728\u7ebf\u7b97\u62a5\u4ef7")
                .putString("widget_status", "\u5c55\u5f00\u6001")
                .report();
    }

    /**
     * Collapses the guide container to the 52dp title height.
     */
    public void changeGuideCalcHeight() {
        changeGuideCalcHeight(mGuideCalcTitleHeight);
    }

    /**
     * The parameter hides the field of the same name; whatever height is passed is applied to the
     * FrameLayout that holds ivConsultant.
     */
    public void changeGuideCalcHeight(int mGuideCalcTitleHeight) {
        ViewGroup.LayoutParams layoutParams = ((FrameLayout) ivConsultant.getParent()).getLayoutParams();
        layoutParams.height = mGuideCalcTitleHeight;
        ((FrameLayout) ivConsultant.getParent()).setLayoutParams(layoutParams);
    }

    private boolean isFirstShowItem() {
        return IChatProvider.getIChat().isFirstShowItem();
    }

    /**
     * Once a height is known, the guide collapses only when the chat is not on its first show
     * item. Until then it retries once after 100 ms, reading the picture height, which is 0 if not
     * yet laid out, and falling back to 170dp. The recursion always ends on the second call
     * because the height is then positive. Example: first call gets 0, the retry reads 510 px, and
     * the guide collapses to 52dp if not the first item.
     */
    private void handleGuideCalcHeight() {
        if (mGuideCalcHeight > 0) {
            if (!isFirstShowItem()) {
                changeGuideCalcHeight();
            }
        } else {
            // 高度未测量时延迟重试，取不到则使用默认高度
            rootView.postDelayed(() -> {
                mGuideCalcHeight = iChat.getCalcPic().getHeight();
                if (mGuideCalcHeight == 0) {
                    mGuideCalcHeight = TSDKDensityUtils.dip2px(170);
                }
                handleGuideCalcHeight();
            }, 100);
        }
    }

    /**
     * True both for the default id and for 0, the value before any bind that carried data.
     */
    private boolean isDefaultConsultVersion() {
        return strategyId == DEFAULT_VERSION || strategyId == 0;
    }

}
