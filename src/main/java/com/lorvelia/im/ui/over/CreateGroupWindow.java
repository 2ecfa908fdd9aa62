/*
 * Shows a wrap-content popup that lists one white, centered text row per option string. Tapping a
 * row closes the popup and passes that row's text to the listener given at construction. The
 * constructor builds every row into ll_options before setContentView, so the options can't be
 * changed afterwards. show measures the content on first use, then places the popup mostly to the
 * left of the anchor.
 */
package com.lorvelia.im.ui.over;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import java.util.Objects;

public class CreateGroupWindow extends PopupWindow {

    private View mRoot;
    private OnTextWindowClickListener mOnTextClickLinstener;

    private String[] options;

    public CreateGroupWindow(Context context, OnTextWindowClickListener listener, String... options) {
        super();
        this.options = options;
        this.mOnTextClickLinstener = listener;
        // Throws NullPointerException when the listener is null, before anything is inflated, so
        // the row click handler never needs a null check.
        Objects.requireNonNull(mOnTextClickLinstener, "CreateGroupWindow 没设置 OnClickListener");
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRoot = View.inflate(context, R.layout.window_creategroup, null);
        LinearLayout ll = mRoot.findViewById(R.id.ll_options);
        // An empty options array leaves the list container empty. A null array passed explicitly
        // as the varargs throws here.
        for (String option : options) {
            TextView textView = new TextView(context);
            textView.setText(option);
            textView.setTextColor(Color.WHITE);
            textView.setHeight(TSDKDensityUtils.dip2px(34));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The popup is dismissed before the callback runs, so the listener can open other UI
            // without this popup still showing.
            textView.setOnClickListener((v) -> {
                this.dismiss();
                this.mOnTextClickLinstener.onCreateClick(option);
            });
            ll.addView(textView);
        }
        setContentView(mRoot);
    }


    public void show(View anchor) {
        // Before the first show the content has not been laid out and its measured width is 0, so
        // it is measured with UNSPECIFIED to get its natural width. Example: a width of 120px with
        // dip2px(18) giving 54px yields xoff -66. The popup then spans from 66px left of the
        // anchor's left edge to 54px right of it.
        int screenW = mRoot.getMeasuredWidth();
        if (screenW == 0) {
            mRoot.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            screenW = mRoot.getMeasuredWidth();
            anchor.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        showAsDropDown(anchor, -screenW + TSDKDensityUtils.dip2px(18), 0);
    }

    public interface OnTextWindowClickListener {
        void onCreateClick(String option);
    }

}
