// Stand-in for the RongCloud IM kit: the times shown in the chat and the conversation list.
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {
    private static int daysAgo(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        }
        return (int) ((now.getTimeInMillis() - time) / (24L * 3600 * 1000)) + 1;
    }

    private static boolean sameYear(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** In the chat: "HH:mm" today, "昨天 HH:mm", "M月d日 HH:mm" this year, else "yyyy年M月d日 HH:mm". */
    public static String getConversationFormatDate(long time, Context context) {
        int days = daysAgo(time);
        if (days <= 0) return format("HH:mm", time);
        if (days == 1) return "昨天 " + format("HH:mm", time);
        if (sameYear(time)) return format("M月d日 HH:mm", time);
        return format("yyyy年M月d日 HH:mm", time);
    }

    /** In the conversation list: "HH:mm" today, "昨天", "M月d日" this year, else "yyyy/M/d". */
    public static String getConversationListFormatDate(long time, Context context) {
        int days = daysAgo(time);
        if (days <= 0) return format("HH:mm", time);
        if (days == 1) return "昨天";
        if (sameYear(time)) return format("M月d日", time);
        return format("yyyy/M/d", time);
    }
}
