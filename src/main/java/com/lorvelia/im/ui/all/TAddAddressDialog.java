/*
 * Shows a dialog that asks the user to add or change address details, and reports widget-show and
 * widget-click analytics events. The caller sets the source type (ACTIVITY or DIALOG) and a click
 * listener before showing it. The source type picks the action button's label and the status
 * string that each event carries. The close button dismisses and, for ACTIVITY, sends a
 * confirmation reply into the current chat conversation. The action button dismisses and hands off
 * to the caller's listener, and the window width is set in onResume.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.utils.TSDKScreenUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import org.jetbrains.annotations.NotNull;

public class TAddAddressDialog extends DialogFragment {

    /**
     * Source type values; each one picks a button label, a status string and which click event is
     * reported.
     */
    public static final int ACTIVITY = 1;
    public static final int DIALOG = 2;

    /**
     * Defaults to ACTIVITY, and must be set before onCreateView runs, because the label and status
     * are fixed there.
     */
    private int sourceType = ACTIVITY;
    private TextView addAddressTv;
    /**
     * Status attached to every analytics event; it is assigned near the end of onCreateView,
     * before onViewCreated reports the show event and before any click can fire.
     */
    private String widgetStatus;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Caller-supplied action, always invoked with a null view, so implementations must not rely on
     * their argument; if unset, the action button only dismisses.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window settings go through the dialog DialogFragment has already created; removing the
        // title must happen before content is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_addr_close_dialog));
        // Taps outside the dialog are ignored, so the user leaves through one of the two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.im_add_address_dialog, container, false);
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only for ACTIVITY does closing send a confirmation reply to the open
                // conversation's target id; DIALOG just dismisses and reports.
                if (getSourceType() == ACTIVITY) {
                    String targetId = IChatProvider.getIChat().getTConversationFragment().getTargetId();
                    TImDesignApi.smartChatReply(targetId, "确认", -1, 0);
                }
                // The close event is reported for both source types, with the status chosen in
                // onCreateView.
                AppWidgetClickEvent.build()
                        .putString("widget_title", "关闭（x）")
                        .putString("widget_uid", "update_info_tips_pop")
                        .putString("widget_status", widgetStatus)
                        .putString("page_tag", "超级PK装")
                        .report();
            }
        });
        addAddressTv = view.findViewById(R.id.add_address);
        addAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the dialog closes even when no listener is set.
                TAddAddressDialog.this.dismiss();
                if (TAddAddressDialog.this.mOnClickListener != null) {
                    // Both branches call the listener the same way and differ only in the reported
                    // event title; a source type matching neither constant calls nothing.
                    if (getSourceType() == ACTIVITY) {
                        TAddAddressDialog.this.mOnClickListener.onClick(null);
                        AppWidgetClickEvent.build()
                                .putString("widget_title", "修改信息")
                                .putString("widget_uid", "update_info_tips_pop")
                                .putString("widget_status", widgetStatus)
                                .putString("page_tag", "超级PK装")
                                .report();
                    }
                    if (getSourceType() == DIALOG) {
                        TAddAddressDialog.this.mOnClickListener.onClick(null);
                        AppWidgetClickEvent.build()
                                .putString("widget_title", "添加小区")
                                .putString("widget_uid", "update_info_tips_pop")
                                .putString("widget_status", widgetStatus)
                                .putString("page_tag", "超级PK装")
                                .report();
                    }
                }
            }
        });
        // Runs after the listeners are attached but still during view creation, so widgetStatus is
        // ready before any event that reads it.
        if (getSourceType() == ACTIVITY) {
            addAddressTv.setText("修改信息");
            widgetStatus = "需求确认信息";
        }
        if (getSourceType() == DIALOG) {
            addAddressTv.setText("添加小区");
            widgetStatus = "修改信息页面";
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reported each time the view is created, so recreating the fragment reports it again.
        AppWidgetShowEvent.build()
                .putString("widget_title", "修改信息提醒")
                .putString("widget_uid", "update_info_tips_pop")
                .putString("widget_status", widgetStatus)
                .putString("page_tag", "超级PK装")
                .report();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized in onResume, once the window is showing, so the layout call takes effect; e.g. a
        // 1080px screen at density 3 gives 1080 - 120 = 960px, a 20dp margin per side.
        getDialog().getWindow().setLayout(TSDKScreenUtils.getScreenWidth() - dp2px(getContext(), 40),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Scales dp by display density and truncates through the int cast; e.g. 40dp at density 2.625
     * gives 105px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
