/*
 * Owns the layout of the settings screens. Its constructor sets the activity's content view, title
 * and back action, and add appends rows to the item list, so it must be built in onCreate before
 * any row is added.
 */
package com.lorvelia.im.ui.setting;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.im.R;

/**
 * The rows of the settings screens: a title bar with back, then one text row a setting.
 */
final class TSettingRows {
    private final LinearLayout items;

    TSettingRows(Activity activity, String title) {
        activity.setContentView(R.layout.im_activity_setting);
        ((TextView) activity.findViewById(R.id.tv_setting_title)).setText(title);
        activity.findViewById(R.id.iv_setting_back).setOnClickListener(v -> activity.finish());
        items = activity.findViewById(R.id.ll_setting_items);
    }

    TextView add(String text, View.OnClickListener onClick) {
        TextView row = new TextView(items.getContext());
        // 16dp turned into pixels, e.g. 48px at density 3, used on all four sides.
        int pad = (int) (16 * items.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(text);
        // A null listener leaves the row as plain text.
        if (onClick != null) row.setOnClickListener(onClick);
        items.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
