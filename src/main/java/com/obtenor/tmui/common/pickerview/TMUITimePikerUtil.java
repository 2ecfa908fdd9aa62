package com.obtenor.tmui.common.pickerview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TMUITimePikerUtil {
    /**
     * 小时
     * @param isFull 是否全天时间选择
     * @return
     */
    public static List<String> generateValidateHourList(boolean isFull, int gap){
        List<String> hourList = new ArrayList<>();
        int startIndex = 0;
        if (!isFull) {
            Calendar calendar = Calendar.getInstance();
            startIndex = calendar.get(Calendar.HOUR_OF_DAY);
            if (gap > 0) {
                int minute = calendar.get(Calendar.MINUTE);
                // Example: at 14:45 with gap 15, 60 >= 60, so no slot is left in this hour and the
                // list starts at 15点. Hours run up to 23, and the list is empty once startIndex
                // reaches 24.
                if ((minute + gap) >= 60) {
                    startIndex += 1;
                }
            }
        }
        for (int index = startIndex; index < 24; index++) {
            hourList.add(index + "点");
        }
        return hourList;
    }

    /**
     * 分钟
     * @param isFull 是否全天时间选择
     * @return
     */
    public static List<String> generateValidateMinuteList(boolean isFull, int gap){
        return generateValidateMinuteList(isFull, gap, true);
    }

    public static List<String> generateValidateMinuteList(boolean isFull, int gap, boolean isJumpForNow){
        // A gap of 0 or less falls back to 15 here. The hour list has no such default and just
        // skips its next-hour check.
        if (gap <= 0){
            gap = 15;
        }

        List<String> minuteList = new ArrayList<>();
        int startMinute = 0;
        if (!isFull){
            startMinute = Calendar.getInstance().get(Calendar.MINUTE);
            if (isJumpForNow){
                // Rounds up to the next multiple of gap. For example, minute 7 with gap 15 becomes
                // 15, and an exact 30 jumps to 45. A result of 60 or more means the hour list has
                // moved on to the next hour, whose minutes start at 0.
                startMinute += (gap - startMinute % gap);
                if (startMinute >= 60) {
                    startMinute = 0;
                }
            }

        }
        while (startMinute < 60){
            minuteList.add(startMinute + "分");

            startMinute += gap;
        }
        return minuteList;
    }
}
