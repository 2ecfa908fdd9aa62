/*
 * Builds a three-column day, hour and minute picker on top of the options picker. The day column
 * has one entry per 24 hours from the start time to the end time, and TMUITimePikerUtil supplies
 * the hours and minutes. While the user scrolls, a position listener regenerates the hour and
 * minute columns, so that unless full range is asked for, only the first day is limited to times
 * from now on. On confirm, the chosen texts are joined and parsed back into a timestamp, with the
 * year taken from the chosen day, and passed to the caller's listener.
 */
package com.obtenor.tmui.common.pickerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obtenor.tmui.common.pickerview.listener.OnOptionsSelectListener;
import com.obtenor.tmui.common.pickerview.listener.OnPositionChangeListener;
import com.obtenor.tmui.common.pickerview.view.TMUIOptionsPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择的工厂
 */
public class TMUITimePikerFactory {

    /***  创建从当前时间到结束时间的选择器
     * @param context
     * @param endTime
     * @param timeSelectListener
     * @return
     */
    public static TMUIOptionsPickerView createTimePikerFormCurrent(Context context,
                                                                         long endTime,
                                                                         OnTimeSelectListener timeSelectListener){
        // Starts now, with 15-minute steps and no full range, so the first day offers only hours
        // and minutes from the current time on.
        return createTimePiker(context, System.currentTimeMillis(), endTime, null,
            15, false, timeSelectListener);
    }

    /**
     * 创建时间范围选择器
     * @param context
     * @param starTime
     * @param endTime
     * @param timeSelectListener
     * @return
     */
    public static TMUIOptionsPickerView createTimePikerWithRange(Context context,
                                                                       long starTime,
                                                                       long endTime,
                                                                       OnTimeSelectListener timeSelectListener){
        // Full range, so every hour and every 15-minute step is offered on every day, the first
        // included.
        return createTimePiker(context, starTime, endTime, null,
            15, true, timeSelectListener);
    }

    /**
     * 时间选择器
     *
     * @param context
     * @param startTime
     * @param dataFormatStr     日期格式
     * @param isFullRangeForMinute 是否选择全部时分
     * @return
     */
    public static TMUIOptionsPickerView createTimePiker(Context context, long startTime, long endTime, String dataFormatStr,
                                                        int gapMinute,
                                                        boolean isFullRangeForMinute,
                                                        final OnTimeSelectListener listener) {

        ArrayList<String> dateOptionsList = new ArrayList<>();
        // Uses "MM-dd" when no pattern is given; the select callback parses with the same pattern,
        // so a custom one must parse back.
        SimpleDateFormat format = new SimpleDateFormat(TextUtils.isEmpty(dataFormatStr) ? "MM-dd" : dataFormatStr);
        Date date = new Date(startTime);
        // The loop advances startTime, so its first value is kept for the callback. Example:
        // starting at 10:00 and ending three days later at 09:00 gives three entries, because the
        // fourth step at 10:00 is past the end. An end before the start gives an empty list.
        final long firstDay = startTime;
        while (startTime <= endTime) {
            date.setTime(startTime);
            dateOptionsList.add(format.format(date));
            startTime += 24 * 3600 * 1000;
        }
        PickerOptions.TMUIOptionsPickerBuilder builder = new PickerOptions.TMUIOptionsPickerBuilder(context).
            isDialog(true).
            setOnOptionsSelectListener(new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int[] options, View v) {

                }

                @Override
                public void onOptionsSelect(int[] optionsPosition, String[] optionsValue) {
                    // Joins the non-empty texts, so {"03-15", "14点", "30分"} becomes "03-15
                    // 14点30分", which matches the parse pattern below.
                    StringBuilder timeStringBuffer = new StringBuilder();
                    for (int i = 0; i < optionsValue.length; i++) {
                        String optionText = optionsValue[i];
                        if (!TextUtils.isEmpty(optionText)) {
                            timeStringBuffer.append(optionText);
                            if (i == 0) {//在时分之前加上一个空格，便于转换成时间戳
                                timeStringBuffer.append(" ");
                            }
                        }
                    }
                    try {
                        String formatTemp
                            = (TextUtils.isEmpty(dataFormatStr) ? "MM-dd" : dataFormatStr)
                            + " HH点mm分";
                        SimpleDateFormat formatObj = new SimpleDateFormat
                            (formatTemp);
                        String timeString = timeStringBuffer.toString();
                        // The pattern has no year field, so SimpleDateFormat fills in its 1970
                        // default, which is replaced below.
                        Date dateObj = formatObj.parse(timeString);
                        // The day text has no year, so the year of the chosen day is set.
                        Calendar day = Calendar.getInstance();
                        // Long multiplication: position 2 gives firstDay plus two days, the same
                        // instant the day list formatted for that entry.
                        day.setTimeInMillis(firstDay + optionsPosition[0] * 86400000L);
                        Calendar picked = Calendar.getInstance();
                        picked.setTime(dateObj);
                        picked.set(Calendar.YEAR, day.get(Calendar.YEAR));
                        long timestamp = picked.getTimeInMillis();
                        if (listener != null) {
                            listener.onOptionsSelect(timestamp, timeString);
                        }

                    } catch (ParseException e) {
                        // A text that does not match the pattern is only logged, and the caller's
                        // listener is not called.
                        e.printStackTrace();
                    }
                }
            });
        TMUIOptionsPickerView pickerView = new TMUIOptionsPickerView(builder.build());
        // Added after build(). It still reaches the view because build() returned this builder's
        // own options object, which the view was given.
        builder.setOnPositionChangeListener(new OnPositionChangeListener() {
            @Override
            public void onSelectChanged(int index, int[] positions) {
                if (positions != null){
                    int dayPosition = positions[0];
                    // Minutes are limited only on the first day at the first offered hour. At
                    // 14:07 with gap 15 and both positions 0, the minute column starts at 15分;
                    // hour position 1 gives 0分 to 45分.
                    boolean isFullRange = isFullRangeForMinute
                        || dayPosition > 0 || (positions.length > 1 && positions[1] > 0);
                    if (index == 0){//天
                        //改变第二列的小时
                        pickerView.updateNPicker(1,
                            TMUITimePikerUtil.generateValidateHourList(isFullRangeForMinute || dayPosition > 0, gapMinute));
                    }

                    if (index == 0 || index == 1){//天或小时
                        //改变第三列的分钟
                        pickerView.updateNPicker(2,
                            TMUITimePikerUtil.generateValidateMinuteList(isFullRange, gapMinute));
                    }
                }
            }
        });
        // The starting hour and minute columns match day position 0, so they are limited to now
        // unless full range was asked for.
        pickerView.setNPicker(dateOptionsList,
            TMUITimePikerUtil.generateValidateHourList(isFullRangeForMinute, gapMinute),
            TMUITimePikerUtil.generateValidateMinuteList(isFullRangeForMinute, gapMinute)
        );
        return pickerView;
    }

    /**
     * Receives the parsed timestamp in milliseconds and the joined text it was parsed from.
     */
    public interface OnTimeSelectListener {
        void onOptionsSelect(long timestamp, String time);
    }
}
