/*
 * Formats an unread-count badge. bindMsgCount hides the TextView for a count of zero or less;
 * otherwise it shows the view with the text from handleMsgCount.
 */
package com.mirovo.tmui.util;

import android.view.View;
import android.widget.TextView;

public class TMUINumberUtil {
    public static void bindMsgCount(TextView view, int count){
        if (count <= 0){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
            view.setText(handleMsgCount(count));
        }
    }

    public static String handleMsgCount(int count) {
        String msgCountStr = String.valueOf(count);
        // Counts above 99 are capped, so 150 gives "99+" and 42 gives "42".
        if (count > 99) {
            msgCountStr = "99+";
        } else if (count <= 0) {
            msgCountStr = "0";
        }
        return msgCountStr;
    }
}
