/*
 * Shows a confirm dialog whose message and button labels come from the chat design config. It
 * reports a show event when its view is created and a click event for each button. The right
 * button only dismisses, while the left button dismisses and then runs the listener given through
 * setOnClickListener. onResume sizes the window to the screen width minus 40 dp.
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

import androidx.fragment.app.DialogFragment;

import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.utils.TSDKScreenUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.common.rlog.RLog;

public class TSearchAddrCloseDialog extends DialogFragment {

    private TextView content;
    private TMUIRoundButton left;
    private TMUIRoundButton right;
    /**
     * Optional. It runs only for the left button, after the dialog is dismissed.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_addr_close_dialog));
        View view = inflater.inflate(R.layout.im_addr_close_dialog, container, false);
        content = view.findViewById(R.id.tv_content);
        left = view.findViewById(R.id.tv_no);
        right = view.findViewById(R.id.tv_ok);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AppWidgetClickEvent.build().setWidgetUid("village_retain_pop")
                        .setWidgetTitle("再看看")
                        .putString("page_tag","超级PK装")
                        .report();
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickListener != null){
                    mOnClickListener.onClick(v);
                }
                AppWidgetClickEvent.build().setWidgetUid("village_retain_pop")
                        .setWidgetTitle("关闭（x）")
                        .putString("page_tag","超级PK装")
                        .report();
            }
        });
        // Runs after the three views are found, because setData writes to content, left and right.
        setData();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppWidgetShowEvent.build().setWidgetUid("village_retain_pop")
                .setWidgetTitle("小区搜索挽留弹窗")
                .putString("page_tag","超级PK装")
                .report();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // The width is the screen width minus 40 dp in total. For example, 1080 px at density 3
        // gives 1080 - 120 = 960 px. The height wraps the content.
        window.setLayout(TSDKScreenUtils.getScreenWidth() - dp2px(getContext() , 40.0f) , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static int dp2px(Context context, float f) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so f is converted from dp to pixels using the
        // display metrics.
        return (int) TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }

    public void setData(){
        // If any link in the config chain is missing, the exception is caught and logged, and the
        // texts stay as they were.
        try {
            DesignConfig config = IChatProvider.getIChat().getTConversationFragment().getDesignConfig();
            DesignConfig.RealEstateConfig realEstateConfig = config.getRealEstateConfig();
            content.setText(realEstateConfig.leaveMessage);
            left.setText(realEstateConfig.leaveConfirm);
            right.setText(realEstateConfig.leaveCancel);
        } catch (Exception e) {
            RLog.d("realEstateConfig","is null");
        }
    }

}
