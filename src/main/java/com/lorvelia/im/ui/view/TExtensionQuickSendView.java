/*
 * Row of quick-reply phrases in a chat screen. init collects the LinearLayout children of the
 * inflated container as slots, setSendMsg fills and shows up to MAX_COUNT of them, and onClick
 * matches the tapped TextView back to its slot. With buttonType 14 the show and click paths report
 * only "common_use_list" widget events. For other types the conversation fragment decides between
 * sending the text with a quick-send report and an "FAQ_list" report. setCurrentFragment has to be
 * called before setSendMsg, since both setSendMsg and onClick read the fragment.
 */
package com.lorvelia.im.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.event.TIMUpdateReportEvent;
import com.lorvelia.im.repository.api.TAutoChatManager;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import java.util.ArrayList;
import java.util.List;

public class TExtensionQuickSendView extends LinearLayout implements View.OnClickListener {
    /**
     * Slots in layout order; a slot's position here is the widget index reported in show and click
     * events.
     */
    private final List<LinearLayout> mViewList = new ArrayList<>();
    private OnItemClickCallback mOnItemClickCallback;
    private TConversationFragment fragment;
    private static final int MAX_COUNT = 20;
    /**
     * Last value passed to setSendMsg; 14 selects the common-use list reporting on both show and
     * click.
     */
    private int buttonType;

    public TExtensionQuickSendView(Context context) {
        super(context);
        init();
    }

    public TExtensionQuickSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TExtensionQuickSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Builds a new list on each call, so a caller may change it without affecting later calls.
     */
    public static List<String> getDefaultQuickWords() {
        List<String> stringList = new ArrayList<>();
        stringList.add("请问你们的全包装修包含哪些？");
        stringList.add("请问你们做旧房改造吗？");
        stringList.add("请问怎么预约免费量房服务？");
        stringList.add("请问你们的费用报价怎么算？");
        stringList.add("请问你们装修的工期一般多久？");
        return stringList;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.rc_ext_extension_quick_send, this);
        LinearLayout linearLayout = findViewById(R.id.ext_main_bar_quick_send);
        // Only direct LinearLayout children become slots; other children are skipped. Each slot's
        // first child is read as its TextView elsewhere.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                LinearLayout child = (LinearLayout) view;
                mViewList.add(child);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility change is applied first; reporting follows only for VISIBLE and only for
        // type 14.
        super.setVisibility(visibility);
        // 上报组件展示事件
        if (visibility == View.VISIBLE) {
            if (buttonType == 14) {
                for (int i = 0; i < mViewList.size(); i++) {
                    LinearLayout linearLayout = mViewList.get(i);
                    if (linearLayout != null) {
                        View view = linearLayout.getChildAt(0);
                        if (view instanceof TextView) {
                            String widgetTitle = ((TextView) view).getText().toString().trim();
                            // Blank slots, ones never filled by setSendMsg, are skipped, so only
                            // phrases actually shown are reported, each with its slot index.
                            if (!TextUtils.isEmpty(widgetTitle)) {
                                AppWidgetShowEvent.build()
                                        .setPageUid(TConversationActivity.class)
                                        .setWidgetUid("common_use_list")
                                        .setWidgetTitle(widgetTitle)
                                        .setWidgetIndex(i + "")
                                        .putString("widget_type", "在线设计线索版")
                                        .report();
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        for (LinearLayout linearLayout : mViewList) {
            View view = linearLayout.getChildAt(0);
            // Identity match against each slot's first child; setSendMsg registers this listener
            // on exactly those TextViews.
            if (view == v) {
                String text = ((TextView) view).getText().toString().trim();
                int widgetIndex = mViewList.indexOf(linearLayout);

                if (buttonType == 14) {
                    AppWidgetClickEvent.build()
                            .setPageUid(TConversationActivity.class)
                            .setWidgetUid("common_use_list")
                            .setWidgetTitle(text)
                            .setWidgetIndex(String.valueOf(widgetIndex))
                            .putString("widget_type", "在线设计线索版")
                            .report();
                } else {
                    IMParameterInfo imParameterInfo = fragment.getImParameterInfo();
                    // In a designer-case group the text is not sent as a message; the click only
                    // reports the FAQ event and stops TAutoChatManager.
                    boolean isDesignerCase = fragment != null && IGroupHeadHelper.isDesignerCase(fragment.getGroup());
                    if (!isDesignerCase) {
                        if (fragment != null) {
                            fragment.sendTextMessage(text);
                        }
                    }

                    // The else branch runs when the group is a designer case or the fragment has
                    // no parameter info.
                    if (imParameterInfo != null && !isDesignerCase) {
                        TIMUpdateReportEvent.reportQuickSendMessageClickEvent(text, widgetIndex, imParameterInfo.companyId);
                    } else {
                        AppWidgetClickEvent.build()
                                .setPageUid(TConversationActivity.class)
                                .setWidgetUid("FAQ_list")
                                .setWidgetTitle(text).putInt("designerId", fragment.getDesignerId())
                                .report();
                        TAutoChatManager.getInstance().stop();
                    }
                }
                // The callback runs after reporting, for every button type.
                if (mOnItemClickCallback != null) {
                    mOnItemClickCallback.onItemClick(text);
                }
                break;
            }
        }
    }

    public void setCurrentFragment(TConversationFragment fragment) {
        this.fragment = fragment;
    }

    public void setSendMsg(int button, List<String> texts) {
        this.buttonType = button;
        // Example: 25 texts fill the first 20 slots. mViewList must hold at least
        // min(texts.size(), 20) slots, or get throws; slots past the texts keep their earlier
        // state.
        for (int i = 0; i < texts.size(); i++) {
            if (i >= MAX_COUNT) {
                break;
            }
            LinearLayout linearLayout = mViewList.get(i);
            linearLayout.setVisibility(View.VISIBLE);

            TextView textView = (TextView) linearLayout.getChildAt(0);
            textView.setOnClickListener(this);
            textView.setText(texts.get(i));

            IMParameterInfo imParameterInfo = fragment.getImParameterInfo();
            boolean isDesignerCase = fragment != null && IGroupHeadHelper.isDesignerCase(fragment.getGroup());
            // Type 14 reports nothing per phrase here; its show events come from setVisibility
            // instead.
            if (button != 14) {
                if (imParameterInfo != null && !isDesignerCase) {
                    TIMUpdateReportEvent.reportQuickSendMessageShowEvent(texts.get(i), i, imParameterInfo.companyId);
                } else {
                    AppWidgetShowEvent.build()
                            .setPageUid(TConversationActivity.class)
                            .setWidgetUid("FAQ_list")
                            .setWidgetTitle(texts.get(i))
                            .putInt("designerId", fragment.getDesignerId())
                            .report();
                }

            }
        }
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        mOnItemClickCallback = onItemClickCallback;
    }

    public interface OnItemClickCallback {
        void onItemClick(String msg);
    }
}
