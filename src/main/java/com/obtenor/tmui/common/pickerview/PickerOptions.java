/*
 * Holds every setting a picker view is built from, as public fields with defaults, plus a nested
 * builder that fills one instance through chained setters. Each setter writes straight into that
 * instance and returns the builder. build() then fills in the content background and layout
 * resource where none was given. It returns the same instance rather than a copy, so setters
 * called after build() still change the options it handed out. The two type constants decide
 * whether build() picks an option-list layout or a time layout.
 */
package com.obtenor.tmui.common.pickerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.pickerview.listener.CustomListener;
import com.obtenor.tmui.common.pickerview.listener.OnOptionsSelectChangeListener;
import com.obtenor.tmui.common.pickerview.listener.OnOptionsSelectListener;
import com.obtenor.tmui.common.pickerview.listener.OnPositionChangeListener;
import com.obtenor.tmui.common.pickerview.listener.OnTimeSelectChangeListener;
import com.obtenor.tmui.common.pickerview.listener.OnTimeSelectListener;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PickerOptions implements Serializable {
    /**
     * Build types read by the builder's build(); any value other than TYPE_PICKER_OPTIONS leads to
     * the time layouts.
     */
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;
    public Context context;                 //上下文
    public OnTimeSelectListener timeSelectListener;    //时间选择监听器
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;    //单位
    /**
     * One show flag per column, in the year, month, day, hour, minute, second order of the labels
     * above; by default only the first three are shown.
     */
    public boolean[] type = {true, true, true, false, false, false};                  //显示类型
    public boolean isCenterLabel = false;           //是否只显示中间label
    public boolean isDialog = true;                //是否是对话框模式
    /**
     * Zero by default; build() treats any value at or below zero as unset and picks one of the
     * bundled layouts.
     */
    public int layoutRes;                   //如果要自定义布局，则需要定义布局id
    public CustomListener customListener;   //用户自定义布局监听器
    public OnOptionsSelectListener optionsSelectListener;  //选项选择器监听器
    public View.OnClickListener cancelListener;    //取消按钮监听者
    public View.OnClickListener bgcCancelListener;
    /**
     * Stays null until set; build() supplies a rounded-top background only when the picker is
     * shown at the bottom.
     */
    public Drawable contentBg = null;   //内容布局背景
    public boolean showAtBottom = true;  //显示在底部
    public int horizontalMargin;   //水平边距
    /**
     * Converted from 280 dp to pixels each time an instance is created, through the density
     * helper.
     */
    public int width = TSDKDensityUtils.dip2px(280);     //宽度

    public ViewGroup decorView;    //decorView

    public int animGravity = Gravity.BOTTOM;  //出入动画方向
    /**
     * Converted from 40 dp to pixels at construction, like width.
     */
    public int itemHeight = TSDKDensityUtils.dip2px(40);   //选项item的高度
    public Calendar date, startDate, endDate;   //时间
    public int startYear, endYear;
    public boolean cyclic = false;                //是否循环滚动
    /**
     * Number of columns in use; it can be smaller than the options and offsets arrays, which
     * setOptionSize only ever grows.
     */
    public int optionSize = 3;           //选项集合的显示数量（滚动条的个数）
    /**
     * Selected index per column, column 0 first; starts as three zeros, and no setter replaces it
     * with a shorter array.
     */
    public int[] options = new int[3];  //多选项选中位置
    public float[] offsets = new float[3]; // 文字x偏移量

    public boolean isLinkage = true;                //多选项是否联动
    public String txtCancel, txtConfirm, txtTitle;            //取消、确定按钮文字和title文字
    public int textGravity = Gravity.CENTER;        //选项文字对齐方式
    public boolean cancelable = true;                      //边缘区域点击是否取消
    public boolean isRestoreItem = true;                   //切换后滚动是否回到原位置
    public int itemsVisibleCount = 5;               //Item可视化数量
    public boolean isAlphaGradient = false;         //是否颜色渐变

    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnPositionChangeListener mPositionChangeListener;
    public List<Integer> minuteList;   //分钟列表
    public boolean isLunarCalendar = false;

    public OnOptionsSelectChangeListener optionsSelectChangeListener;

    public static class TMUIOptionsPickerBuilder {//构造者
        private PickerOptions mPickerOptions;
        /**
         * Defaults to the options picker; only the two-argument constructor changes it, and
         * build() reads it to choose the layout.
         */
        int buildType = PickerOptions.TYPE_PICKER_OPTIONS;

        public TMUIOptionsPickerBuilder(Context context) {
            mPickerOptions = new PickerOptions();
            mPickerOptions.context = context;
        }

        /**
         * pickerOptionsType is compared against TYPE_PICKER_OPTIONS in build(), so any other value
         * gives the time layouts.
         */
        public TMUIOptionsPickerBuilder(Context context, int pickerOptionsType) {
            this.buildType = pickerOptionsType;
            mPickerOptions = new PickerOptions();
            mPickerOptions.context = context;
        }

        /**
         * 设置选项被选中的监听器
         */
        public TMUIOptionsPickerBuilder setOnOptionsSelectListener(OnOptionsSelectListener listener) {
            mPickerOptions.optionsSelectListener = listener;
            return this;
        }

        /**
         * 设置时间被选中的监听器
         */
        public TMUIOptionsPickerBuilder setOnTimeSelectListener(OnTimeSelectListener listener) {
            mPickerOptions.timeSelectListener = listener;
            return this;
        }

        /**
         * 设置确定按钮文字
         */
        public TMUIOptionsPickerBuilder setSubmitText(String textContentConfirm) {
            mPickerOptions.txtConfirm = textContentConfirm;
            return this;
        }

        /**
         * 设置取消按钮文字
         */
        public TMUIOptionsPickerBuilder setCancelText(String textContentCancel) {
            mPickerOptions.txtCancel = textContentCancel;
            return this;
        }

        /**
         * 设置头部标题的文字
         */
        public TMUIOptionsPickerBuilder setTitleText(String textContentTitle) {
            mPickerOptions.txtTitle = textContentTitle;
            return this;
        }

        /**
         * 设置是否作为对话框模式
         */
        public TMUIOptionsPickerBuilder isDialog(boolean isDialog) {
            mPickerOptions.isDialog = isDialog;
            return this;
        }

        /**
         * 设置是否显示在底部
         */
        public TMUIOptionsPickerBuilder showAtBottom(boolean showAtBottom) {
            mPickerOptions.showAtBottom = showAtBottom;
            return this;
        }

        /**
         * 设置取消按钮监听器
         */
        public TMUIOptionsPickerBuilder addOnCancelClickListener(View.OnClickListener listener) {
            mPickerOptions.cancelListener = listener;
            return this;
        }

        public TMUIOptionsPickerBuilder addOnBgCancelClickListener(View.OnClickListener listener) {
            mPickerOptions.bgcCancelListener = listener;
            return this;
        }

        /**
         * 设置内容布局背景
         */
        public TMUIOptionsPickerBuilder setContentBg(Drawable drawable) {
            mPickerOptions.contentBg = drawable;
            return this;
        }

        /**
         * 设置decorView
         */
        public TMUIOptionsPickerBuilder setDecorView(ViewGroup decorView) {
            mPickerOptions.decorView = decorView;
            return this;
        }

        /**
         * 设置自定义布局文件和监听
         *
         * @param layoutRes      布局文件
         * @param customListener 自定义布局监听器
         * @return Builder
         */
        public TMUIOptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
            mPickerOptions.layoutRes = layoutRes;
            mPickerOptions.customListener = customListener;
            return this;
        }

        /**
         * 设置点击外部区域是否取消
         */
        public TMUIOptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
            mPickerOptions.cancelable = cancelable;
            return this;
        }

        /**
         * 设置是否循环滚动
         */
        public TMUIOptionsPickerBuilder setCyclic(boolean cyclic) {
            mPickerOptions.cyclic = cyclic;
            return this;
        }

        /**
         * 设置选项的个数
         */
        public TMUIOptionsPickerBuilder setOptionSize(int optionSize) {
            // Compares against the current column count, not the array length. From 3,
            // setOptionSize(5) grows options and offsets to length 5, keeps the first three values
            // and pads with zeros. setOptionSize(2) leaves both arrays at length 3 and only
            // records 2.
            if (optionSize > mPickerOptions.optionSize) {
                //需要拓展容量
                mPickerOptions.options = Arrays.copyOf(mPickerOptions.options, Math.max(mPickerOptions.options.length, optionSize));
                mPickerOptions.offsets = Arrays.copyOf(mPickerOptions.offsets, Math.max(mPickerOptions.offsets.length, optionSize));
            }
            mPickerOptions.optionSize = optionSize;
            return this;
        }

        /**
         * 设置默认选中的项
         */
        public TMUIOptionsPickerBuilder setSelectOptions(int option1) {
            // Writes index 0 only; the other selected positions keep whatever they held.
            mPickerOptions.options[0] = option1;
            return this;
        }

        public TMUIOptionsPickerBuilder setSelectOptions(int option1, int option2) {
            mPickerOptions.options[0] = option1;
            mPickerOptions.options[1] = option2;
            return this;
        }

        /**
         * Indices 0 to 2 always exist, because options starts at length 3 and is only ever
         * replaced by copies at least as long.
         */
        public TMUIOptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
            mPickerOptions.options[0] = option1;
            mPickerOptions.options[1] = option2;
            mPickerOptions.options[2] = option3;
            return this;
        }

        public TMUIOptionsPickerBuilder setSelectOptions(int[] options) {
            // Copies the given array and pads it with zeros up to the current length. With length
            // 3, {2} becomes {2, 0, 0}, while a longer input keeps its full length.
            mPickerOptions.options = Arrays.copyOf(options, Math.max(mPickerOptions.options.length, options.length));
            return this;
        }

        /**
         * 设置文字x偏移量
         */
        public TMUIOptionsPickerBuilder setTextXOffset(float[] offsets) {
            // The padding length comes from the options array, not the current offsets. With
            // options of length 3, {4f} becomes {4f, 0, 0}.
            mPickerOptions.offsets = Arrays.copyOf(offsets, Math.max(mPickerOptions.options.length, offsets.length));
            return this;
        }

        /**
         * 设置只显示中间的label
         */
        public TMUIOptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
            mPickerOptions.isCenterLabel = isCenterLabel;
            return this;
        }

        /**
         * 设置可见item的数量
         */
        public TMUIOptionsPickerBuilder setItemVisibleCount(int visibleCount) {
            mPickerOptions.itemsVisibleCount = visibleCount;
            return this;
        }

        /**
         * 设置渐变透明度
         */
        public TMUIOptionsPickerBuilder isAlphaGradient(boolean isAlphaGradient) {
            mPickerOptions.isAlphaGradient = isAlphaGradient;
            return this;
        }

        /**
         * 设置切换后，滚动回到原位置
         */
        public TMUIOptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
            mPickerOptions.isRestoreItem = isRestoreItem;
            return this;
        }

        /**
         * 设置位置选择改变监听
         */
        public TMUIOptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
            mPickerOptions.optionsSelectChangeListener = listener;
            return this;
        }

        /**
         * 设置位置改变监听
         */
        public TMUIOptionsPickerBuilder setOnPositionChangeListener(OnPositionChangeListener mPositionChangeListener) {
            mPickerOptions.mPositionChangeListener = mPositionChangeListener;
            return this;
        }

        /**
         * 设置水平边距
         */
        public TMUIOptionsPickerBuilder setHorizontalMargin(int horizontalMargin) {
            mPickerOptions.horizontalMargin = horizontalMargin;
            return this;
        }

        /**
         * 设置宽度
         */
        public TMUIOptionsPickerBuilder setWidth(int width) {
            mPickerOptions.width = width;
            return this;
        }

        /**
         * 设置出入动画方向
         */
        public TMUIOptionsPickerBuilder setAnimGravity(int gravity) {
            mPickerOptions.animGravity = gravity;
            return this;
        }

        /**
         * 设置选项的item高度
         */
        public TMUIOptionsPickerBuilder setItemHeight(int itemHeight) {
            mPickerOptions.itemHeight = itemHeight;
            return this;
        }

        /**
         * 启用农历
         */
        public TMUIOptionsPickerBuilder setLunarCalendar(boolean isLunarCalendar) {
            mPickerOptions.isLunarCalendar = isLunarCalendar;
            return this;
        }

        /**
         * 设置选项的单位
         */
        public TMUIOptionsPickerBuilder setLabel(String label1, String label2,
                                                 String label3, String label4, String label5, String label6) {
            mPickerOptions.label_year = label1;
            mPickerOptions.label_month = label2;
            mPickerOptions.label_day = label3;
            mPickerOptions.label_hours = label4;
            mPickerOptions.label_minutes = label5;
            mPickerOptions.label_seconds = label6;
            return this;
        }

        /**
         * 设置是否显示年月日时分秒
         */
        public TMUIOptionsPickerBuilder setType(boolean[] type) {
            // Stores the given array itself, replacing the default six flags.
            mPickerOptions.type = type;
            return this;
        }

        /**
         * 设置默认时间
         */
        public TMUIOptionsPickerBuilder setDate(Calendar date) {
            mPickerOptions.date = date;
            return this;
        }

        /**
         * 设置开始时间与结束时间
         */
        public TMUIOptionsPickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
            mPickerOptions.startDate = startDate;
            mPickerOptions.endDate = endDate;
            return this;
        }

        /**
         * 设置分钟显示的列表
         * @param minuteList 分钟列表，如[0，15，30，45]，每个数字代表某分钟
         */
        public TMUIOptionsPickerBuilder setMinuteList(List<Integer> minuteList) {
            mPickerOptions.minuteList = minuteList;
            return this;
        }

        /**
         * timeSelectChangeListener 选择改变监听回调
         */
        public TMUIOptionsPickerBuilder setTimeSelectChangeListener
            (OnTimeSelectChangeListener timeSelectChangeListener) {
            mPickerOptions.timeSelectChangeListener = timeSelectChangeListener;
            return this;
        }



        /**
         * Fills defaults in place and returns the builder's own instance, so a second call or
         * later setters act on the same object.
         */
        public PickerOptions build() {
            // When no background was set and showAtBottom is true, the context must be non-null
            // here, since the default drawable is loaded from its resources.
            if (mPickerOptions.contentBg == null && mPickerOptions.showAtBottom){
                setContentBg(mPickerOptions.context.getResources().getDrawable(R.drawable.tmui_bg_picker_view_top_radius));
            }
            // Picks one of four bundled layouts, by position first and then by build type. At the
            // bottom, an options build gets the options-bottom layout; elsewhere, a time build
            // gets the plain time layout.
            if (mPickerOptions.layoutRes <= 0){
                if (mPickerOptions.showAtBottom){
                    if (buildType  == TYPE_PICKER_OPTIONS){
                        mPickerOptions.layoutRes = R.layout.tmui_picker_view_options_bottom;
                    }else {
                        mPickerOptions.layoutRes = R.layout.tmui_picker_view_time_bottom;
                    }
                }else {
                    if (buildType == TYPE_PICKER_OPTIONS){
                        mPickerOptions.layoutRes = R.layout.tmui_picker_view_options;
                    }else {
                        mPickerOptions.layoutRes = R.layout.tmui_picker_view_time;
                    }
                }
            }
            return mPickerOptions;
        }
    }
}
