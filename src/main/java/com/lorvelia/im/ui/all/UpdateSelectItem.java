/*
 * A selectable list row that inflates its own layout and switches between a selected look (bold
 * title, visible tag icon) and a plain one.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.im.R;

public class UpdateSelectItem extends RelativeLayout {
    public RelativeLayout rootView;
    public TextView textView;
    public ImageView icTag;

    public UpdateSelectItem(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {

        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search the attached tree.
        View selectedItem = LayoutInflater.from(context).inflate(R.layout.item_select_layout, this);
        rootView = selectedItem.findViewById(R.id.rootView);
        textView = selectedItem.findViewById(R.id.tv_title);
        icTag = selectedItem.findViewById(R.id.ic_tag);
    }

    public void setTitle(String text) {

        textView.setText(text);
    }

    public void setSelectStatus(boolean isSelect) {
        rootView.setSelected(isSelect);
        if (isSelect) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            icTag.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the row width does not shift when selection
            // changes.
            icTag.setVisibility(INVISIBLE);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
