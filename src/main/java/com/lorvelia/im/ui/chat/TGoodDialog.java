/*
 * Bottom-sheet satisfaction survey whose two MotionLayouts act as mutually exclusive toggles,
 * where progress 1 means selected and 0 means unselected. When either transition completes, the
 * submit button's selected state is worked out again. Submit reports the choice and dismisses only
 * when one option is selected, and otherwise shows a prompt. Cancel reports a close event and
 * dismisses, while back press and outside touches cannot dismiss the sheet. isAnim blocks taps
 * while a transition is running.
 */
package com.lorvelia.im.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;

import com.mirovo.tmui.widget.TMUIToast;
import com.mirovo.tmui.widget.dialog.TMUIBottomSheet;
import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

public class TGoodDialog {
    /**
     * Created in the constructor; show does nothing when it is null.
     */
    private TMUIBottomSheet sheetBuilder;

    public void show() {
        // A show event is reported each time show is called on a built sheet.
        if (sheetBuilder != null) {
            sheetBuilder.show();
            AppWidgetShowEvent.build()
                    .setWidgetUid("satisfaction_pop")
                    .setWidgetTitle("满意度调查")
                    .putString("widget_type", DecorationQuotation.getWidgetType())
                    .report();
        }
    }

    /**
     * Set by a tap on either option and cleared when either layout's transition completes.
     */
    private boolean isAnim; //动画进行中不允许重复点击
    private TMUIRoundButton button;

    public TGoodDialog(Context context) {
        sheetBuilder = new TMUIBottomSheet(context);
        sheetBuilder.setContentView(R.layout.im_dialog_bottom_good);
        sheetBuilder.setCancelable(false);
        sheetBuilder.setCanceledOnTouchOutside(false);
        View contentView = sheetBuilder.getContentView();
        // The empty listener makes the content view clickable, so taps on its blank areas are
        // consumed there.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (contentView != null) {
            MotionLayout goodLayout = contentView.findViewById(R.id.motion_good);
            MotionLayout noGoodLayout = contentView.findViewById(R.id.motion_no_good);
            button = contentView.findViewById(R.id.btn_submit);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state is set only by the transition listeners below, after an
                    // animation finishes.
                    if (button.isSelected()) { // 已选择一项
                        // The title depends on goodLayout alone: progress 1 reports the first
                        // title and anything else the second, which is correct because submit is
                        // selected only when one option is.
                        AppWidgetClickEvent.build()
                                .setWidgetUid("satisfaction_pop")
                                .setWidgetTitle(goodLayout.getProgress() == 1 ? "满意" : "不满意")
                                .putString("widget_type", DecorationQuotation.getWidgetType())
                                .report();
                        TMUIToast.makeText(v.getContext(), "感谢你的反馈", Toast.LENGTH_SHORT).show();
                        if (sheetBuilder != null) sheetBuilder.dismiss();
                    } else {
                        TMUIToast.makeText(v.getContext(), "请至少选择一项", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            contentView.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppWidgetClickEvent.build()
                            .setWidgetUid("satisfaction_pop")
                            .setWidgetTitle("关闭(x)")
                            .putString("widget_type", DecorationQuotation.getWidgetType())
                            .report();
                    if (sheetBuilder != null) sheetBuilder.dismiss();
                }
            });
            goodLayout.addTransitionListener(new TransitionAdapter() {
                @Override
                public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                    super.onTransitionCompleted(motionLayout, currentId);
                    // Both layouts are checked, since either may have just finished; with good at
                    // 1 and not-good returning to 0, submit ends up selected.
                    button.setSelected(goodLayout.getProgress() == 1 || noGoodLayout.getProgress() == 1);
                    // When a tap animates both layouts, the first to finish releases the lock.
                    isAnim = false;
                }
            });
            noGoodLayout.addTransitionListener(new TransitionAdapter() {
                @Override
                public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                    super.onTransitionCompleted(motionLayout, currentId);
                    button.setSelected(goodLayout.getProgress() == 1 || noGoodLayout.getProgress() == 1);
                    isAnim = false;
                }
            });
            goodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnim) return;
                    isAnim = true;
                    float progress = goodLayout.getProgress();
                    // Progress is compared exactly to 0 and 1. Selecting this option also returns
                    // the other to its start, so at most one stays selected.
                    if (progress == 0) {
                        goodLayout.transitionToEnd();
                        if (noGoodLayout.getProgress() == 1) noGoodLayout.transitionToStart();
                    } else if (progress == 1) {
                        // Tapping a selected option deselects it, and submit becomes unselected
                        // once the transition ends.
                        goodLayout.transitionToStart();
                    }
                }
            });
            noGoodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnim) return;
                    isAnim = true;
                    float progress = noGoodLayout.getProgress();
                    // Same toggle as the satisfied option, with the two layouts' roles swapped.
                    if (progress == 0) {
                        noGoodLayout.transitionToEnd();
                        if (goodLayout.getProgress() == 1) goodLayout.transitionToStart();
                    } else if (progress == 1) {
                        noGoodLayout.transitionToStart();
                    }
                }
            });
        }
    }
}
