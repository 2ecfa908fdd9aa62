/*
 * Builds an option picker: onViewCreated inflates the layout into contentContainer, or hands it to
 * a custom layout listener, then wires the submit and cancel buttons and replays any data stored
 * before the view existed. The setters setPicker, setPickerWithPickerViewData and setNPicker first
 * save their argument in data, so a call made before onViewCreated is not lost. Once optionsPicker
 * is found, a TMUIOptionsViewProxy2 is created lazily and receives the columns. Button clicks are
 * told apart by their tags and lead to returnData or the cancel listener, and the picker is
 * dismissed either way.
 */
package com.obtenor.tmui.common.pickerview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.pickerview.PickerOptions;
import com.obtenor.tmui.common.pickerview.utils.TStringUtil;
import com.obtenor.tmui.common.pickerview.wheelview.interfaces.IPickerListData;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import java.util.List;

public class TMUIOptionsPickerView extends TMUIBasePickerView implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    /**
     * 选项数据
     */
    private Object data;
    /**
     * wheelOptions 自定义显示的View
     */
    private OptionsView wheelOptions;
    /**
     * optionsPicker 可自定义布局的View
     */
    LinearLayout optionsPicker;

    public TMUIOptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    public void onViewCreated(View contentView) {
        initView(context);
        // The runtime type of data decides which setter replays it: an IPickerListData goes to
        // setPicker, any List goes to setPickerWithPickerViewData, and anything else is cast to
        // List[], the form setNPicker stores.
        if (data != null) {
            if (data instanceof IPickerListData) {
                setPicker((IPickerListData) data);
            } else if (data instanceof List) {
                setPickerWithPickerViewData((List) data);
            } else {
                setNPicker((List[]) data);
            }
        }
    }

    /**
     * Outside-cancel, animation and events are set up first. Inflation into contentContainer must
     * come before the findViewById calls so they can see the inflated views. With a customListener
     * the view is inflated without attaching it and the listener receives it, so the default
     * title, buttons and tags are skipped.
     */
    private void initView(Context context) {
        setDialogOutSideCancelable();
        initAnim();
        initEvents();
        if (mPickerOptions.customListener == null) {
            LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer);
            // 顶部栏
            ConstraintLayout rv_topbar = (ConstraintLayout) findViewById(R.id.rv_topbar);

            //確認選項
            TextView btnSubmit = (TextView) findViewById(R.id.btnSubmit);

            //取消選項
            TextView btnCancel = (TextView) findViewById(R.id.btnCancel);

            //標題
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);

            // Tags let one onClick tell the two buttons apart.
            btnSubmit.setTag(TAG_SUBMIT);
            btnCancel.setTag(TAG_CANCEL);
            btnSubmit.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            if (tvTitle != null) {
                // The title and its separator line are hidden when txtTitle is null or empty.
                tvTitle.setVisibility(TextUtils.isEmpty(mPickerOptions.txtTitle) ? View.GONE : View.VISIBLE);
            }
            View line1 = findViewById(R.id.line1);
            if (line1 != null) {
                line1.setVisibility(TextUtils.isEmpty(mPickerOptions.txtTitle) ? View.GONE : View.VISIBLE);
            }
            // The label is txtConfirm or the pickerview_submit resource string, as
            // TStringUtil.getAlternateString chooses; the cancel label works the same way.
            btnSubmit.setText(TStringUtil.getAlternateString(mPickerOptions.txtConfirm, context.getResources().getString(R.string.pickerview_submit)));
            btnCancel.setText(TStringUtil.getAlternateString(mPickerOptions.txtCancel, context.getResources().getString(R.string.pickerview_cancel)));
            // tvTitle is null-checked here as above, so a layout without tv_title is allowed.
            if (tvTitle != null) {
                tvTitle.setText(mPickerOptions.txtTitle);
            }
        } else {
            mPickerOptions.customListener.customLayout(LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false));
        }

        // ------滚轮布局
        optionsPicker = (LinearLayout) findViewById(R.id.options_picker);

        setOutSideCancelable(mPickerOptions.cancelable);

        // 设置是否支持overKey TRUE，当dialog显示并按 返回键 关闭dialog,FALSE 则不关闭dialog
        setKeyBackCancelable(true);

    }

    /**
     * Reapplies the initial indexes from mPickerOptions.options after the columns are rebuilt.
     * Does nothing before the wheel proxy exists.
     */
    private void reSetCurrentItems() {
        if (wheelOptions != null) {
            wheelOptions.setCurrentItems(mPickerOptions.options);
        }
    }

    /**
     * Stores data first so onViewCreated can replay it. Returns early while optionsPicker is still
     * null, before the view is built.
     */
    public void setPicker(IPickerListData data) {
        this.data = data;
        if (optionsPicker == null) {
            return;
        }
        initWheelProxy();
        if (wheelOptions instanceof TMUIOptionsViewProxy2) {
            ((TMUIOptionsViewProxy2) wheelOptions).setPicker(data);
        }
    }

    public void setPickerWithPickerViewData(List<?> data) {
        this.data = data;
        if (optionsPicker == null) {
            return;
        }
        initWheelProxy();
        if (wheelOptions instanceof TMUIOptionsViewProxy2) {
            ((TMUIOptionsViewProxy2) wheelOptions).setPickerWithPickerViewData(data);
        }
    }

    /**
     * Creates the wheel proxy only once, so later calls keep the wheels already added to
     * optionsPicker.
     */
    protected void initWheelProxy() {
        if (wheelOptions == null) {
            wheelOptions = new TMUIOptionsViewProxy2(optionsPicker, mPickerOptions);
        }
    }


    /**
     * Adapts two plain lists into an IPickerListData. getSubList indexes options2Items by the
     * first column's index. No third column is ever offered because getSecondSubList returns null.
     */
    @Deprecated
    public void setPicker(List<String> options1Items, List<List<String>> options2Items) {
        setPicker(new IPickerListData() {
            @Override
            public List<?> getList() {
                return options1Items;
            }

            @Override
            public List<?> getSubList(int firstIndex) {
                return options2Items == null ? null : options2Items.get(firstIndex);
            }

            @Override
            public List<?> getSecondSubList(int firstIndex, int secondIndex) {
                return null;
            }
        });
    }

    @Deprecated
    public void setPicker(List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items) {
        setPicker(new IPickerListData() {
            @Override
            public List<?> getList() {
                return options1Items;
            }

            @Override
            public List<?> getSubList(int firstIndex) {
                return options2Items == null ? null : options2Items.get(firstIndex);
            }

            @Override
            public List<?> getSecondSubList(int firstIndex, int secondIndex) {
                // Returns null rather than throwing when either index is past the nested lists.
                // For example, firstIndex 3 with only 3 outer lists gives null, so no third column
                // is built for that pair.
                return options3Items != null && firstIndex < options3Items.size() && options3Items.get(firstIndex) != null
                        && secondIndex < options3Items.get(firstIndex).size() ? options3Items.get(firstIndex).get(secondIndex) : null;
            }
        });
    }

    /**
     * 直接对wheelview执行设置
     *
     * @param args 如果有可变参数，则任意层级数据 最前添加'列1的数据'，最后添加'列n的数据'
     */
    public void setNPicker(List<?>... args) {
        // Stored as an array so onViewCreated takes its List[] branch and replays this call.
        data = args;
        if (optionsPicker == null) {
            return;
        }
        if (wheelOptions == null) {
            wheelOptions = new TMUIOptionsViewProxy2(optionsPicker, mPickerOptions);
        }
        mPickerOptions.isLinkage = false; //直接对wheelview执行设置选项时，切勿联动（因为方法内已默认处理切换逻辑）
        wheelOptions.setNPicker(args);
        // Runs after the new columns exist so mPickerOptions.options can select within them.
        reSetCurrentItems();
    }

    /**
     * 切换其中任意一个wheelview的数据（注意：调用此方法前请先确保默认视图上有相应实体选项的数据）
     *
     * @param wheelIndex 切换位置下标，从0开始
     * @param optionsNI  切换数据
     */
    public void updateNPicker(int wheelIndex, List<?> optionsNI) {
        // Unlike the setters, this does not store anything in data, so an update made before the
        // view exists is not replayed.
        if (optionsPicker == null) {
            return;
        }
        if (wheelOptions == null) {
            wheelOptions = new TMUIOptionsViewProxy2(optionsPicker, mPickerOptions);
        }
        mPickerOptions.isLinkage = false; //直接对wheelview执行设置选项时，切勿联动（因为方法内已默认处理切换逻辑）
        wheelOptions.updateNPicker(wheelIndex, optionsNI);
    }

    /**
     * 使用此方法设置dialog的宽高
     */
    public void setWidthHeight(int width, int height) {
        // width and height are in dp. Both are converted to pixels, and the container gets
        // FrameLayout params with CENTER gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                TSDKDensityUtils.dip2px(width),
                TSDKDensityUtils.dip2px(height),
                Gravity.CENTER);
        getDialogContainerLayout().setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String. A tag other than the two constants skips both branches, and
        // every path ends in dismiss().
        String tag = (String) v.getTag();
        if (tag.equals(TAG_SUBMIT)) {
            returnData();
        } else {
            if (tag.equals(TAG_CANCEL)) {
                if (mPickerOptions.cancelListener != null) {
                    mPickerOptions.cancelListener.onClick(v);
                }
            }
        }
        dismiss();
    }

    /**
     * 返回数据
     */
    public void returnData() {
        // Nothing is reported until a wheel proxy exists. Both calls take the current indexes from
        // wheelOptions: one passes clickView and the other the selected values.
        if (mPickerOptions.optionsSelectListener != null && wheelOptions != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheelOptions.getCurrentItems(), clickView);
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheelOptions.getCurrentItems(), wheelOptions.getSelectValueItems());
        }
    }

    @Override
    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    /**
     * Ignored before the wheel proxy exists. These indexes are not written to
     * mPickerOptions.options, so reSetCurrentItems does not reapply them after a rebuild.
     */
    public void setSelectOptions(int[] optionsT) {
        if (wheelOptions != null) {
            wheelOptions.setCurrentItems(optionsT);
        }
    }
}
