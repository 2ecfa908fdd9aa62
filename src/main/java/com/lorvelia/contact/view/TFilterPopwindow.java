/*
 * A popup menu of four filter options. Tapping an option dismisses the popup and reports the
 * option's visible text and its view tag to OnFilterSelectListener.
 */
package com.lorvelia.contact.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.contact.R;

public class TFilterPopwindow extends PopupWindow implements View.OnClickListener {
    private OnFilterSelectListener listener;

    public TFilterPopwindow(Context context, OnFilterSelectListener listener) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take focus so back and outside touches can close it. The
        // transparent ColorDrawable gives it a background without showing any color.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0X00));


        this.listener = listener;

        View content = View.inflate(context, R.layout.cnt_dlg_filter, null);
        content.findViewById(R.id.tv_owner_id).setOnClickListener(this);
        content.findViewById(R.id.tv_owner_nickname).setOnClickListener(this);
        content.findViewById(R.id.tv_account_id).setOnClickListener(this);
        content.findViewById(R.id.tv_project_id).setOnClickListener(this);
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // An option whose view has no tag reports nothing. The cast assumes every clicked option
        // is a TextView, and the tag's string form becomes the reported value.
        if (listener != null && v.getTag() != null) {
            TextView tv = (TextView) v;
            listener.onSelect(tv.getText().toString(), tv.getTag().toString());
        }
    }

    public interface OnFilterSelectListener {
        void onSelect(String name, String value);
    }
}
