/*
 * Builds a TMUIActionBar with the activity's inflater and inserts it into the activity's content
 * frame, pushing the existing content down to make room, and can later take it out again.
 * createActionBar inflates the bar, copies the activity title and forwards back clicks.
 * showActionBar and hideActionBar set the top margin of the content frame's first child so the bar
 * and the content do not overlap.
 */
package com.obtenor.tmui.common.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.actionbar.TMUIActionBar;
import com.lorvelia.supreme.sdk.utils.TSDKRomUtils;
import com.lorvelia.supreme.sdk.utils.helper.TSDKStatusBarHelper;

public class TMUIBaseUIHelper {

    /**
     * Callback for the bar's back button; createActionBar ignores a null listener.
     */
    public interface ActionBarClickListener {
        void onClickBack();
    }

    /**
     * Returns null when activity is null; otherwise the returned bar has already gone through
     * showActionBar.
     */
    public static TMUIActionBar createActionBar(@Nullable Activity activity, ActionBarClickListener listener) {
        TMUIActionBar baseActionBar = null;
        if (activity != null) {
            baseActionBar = (TMUIActionBar) activity.getLayoutInflater().inflate(R.layout.tmui_base_ui_action_bar, null);
            CharSequence activityTitle = activity.getTitle();
            if (!TextUtils.isEmpty(activityTitle)) {
                baseActionBar.setTitle(activityTitle.toString());
            }
            showActionBar(activity, baseActionBar);
            baseActionBar.setOnBackClickListener(v -> {
                if (listener != null) {
                    listener.onClickBack();
                }
            });
        }
        return baseActionBar;
    }

    public static void showActionBar(Activity activity, TMUIActionBar actionBar) {
        if (activity != null && actionBar != null) {
            if (actionBar.getParent() == null) {
                // Worked example: with a bar height of 144px and a status bar of 72px, the bar
                // gets topMargin 72 and the content 216, so the bar sits just under the status bar
                // and the content just under the bar; when isMeizu() is true both drop the status
                // bar, giving 0 and 144.
                int height = (int) activity.getResources().getDimension(R.dimen.tmui_actionbar_height);
                int statusbarHeight = TSDKStatusBarHelper.getStatusbarHeight(activity);
                LinearLayoutCompat.LayoutParams actionBarParams = new LinearLayoutCompat.LayoutParams(-1, height);
                if (!TSDKRomUtils.isMeizu()) {
                    actionBarParams.topMargin = statusbarHeight;
                }
                actionBar.setLayoutParams(actionBarParams);
                // The casts to FrameLayout and FrameLayout.LayoutParams can throw if the
                // activity's content has another layout; the exception is printed and the bar
                // stays detached.
                try {
                    FrameLayout content = activity.findViewById(android.R.id.content);
                    if (content != null) {
                        ViewGroup target = (ViewGroup) content.getChildAt(0);
                        if (target != null) {
                            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
                            // 内容视图的上边距设为ActionBar的高度，非魅族机型再加上状态栏高度
                            ((FrameLayout.LayoutParams) targetParams).topMargin = !TSDKRomUtils.isMeizu() ? (height + statusbarHeight) : height;
                            content.addView(actionBar);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A bar that is already attached is only made visible again; margins are not
                // recomputed.
                actionBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Undoes showActionBar by zeroing the content's top margin and detaching the bar, so a later
     * showActionBar call adds it back with fresh margins.
     */
    public static void hideActionBar(Activity activity, TMUIActionBar actionBar) {
        if (activity != null && actionBar != null) {
            try {
                FrameLayout content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    ViewGroup target = (ViewGroup) content.getChildAt(0);
                    if (target != null) {
                        ((FrameLayout.LayoutParams) target.getLayoutParams()).topMargin = 0;
                    }
                    content.removeView(actionBar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
