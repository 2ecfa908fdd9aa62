/*
 * Base for multi-column option pickers: it inflates one wheel per column into a weighted
 * container, tracks each column's chosen index and visible text, and reports wheel changes to the
 * position and option-change listeners. Wheels are built by setNPicker and refilled by
 * updateNPicker. Each wheel's selection handler first records the index and text through
 * setCurrentItem and then calls callbackSelectListener, so listeners see arrays that already hold
 * the new choice. Subclasses supply linkItemSelected for linked columns.
 */
package com.obtenor.tmui.common.pickerview.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.pickerview.PickerOptions;
import com.obtenor.tmui.common.pickerview.listener.OnOptionsSelectChangeListener;
import com.obtenor.tmui.common.pickerview.listener.OnPositionChangeListener;
import com.obtenor.tmui.common.pickerview.wheelview.listener.OnItemSelectedListener;
import com.obtenor.tmui.common.pickerview.wheelview.view.TMUISmoothWheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class OptionsView<T> {
    protected PickerOptions mPickerOptions;

    /**
     * 每一列的滚轮
     */
    protected List<TMUISmoothWheelView> mWheelViews = new ArrayList<>();
    protected OnPositionChangeListener mOnPositionChangeListener;
    protected OnOptionsSelectChangeListener optionsSelectChangeListener;

    protected ViewGroup view;

    /**
     * Selected index per column; it can be longer than the wheel count and is grown on demand.
     */
    protected int[] selectItems;
    /**
     * Visible text per column, indexed like selectItems and sized from optionSize unless
     * setNPicker is given more lists.
     */
    protected String[] selectValueItems;

    /**
     * 初始化滚轮
     */
    public OptionsView(ViewGroup viewGroup, PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        // With null options the picker stays unbuilt: the view, the listeners and both arrays
        // remain null.
        if (pickerOptions == null) return;
        this.view = viewGroup;
        this.mOnPositionChangeListener = pickerOptions.mPositionChangeListener;
        this.optionsSelectChangeListener = pickerOptions.optionsSelectChangeListener;
        // Starts from the configured initial indices, zero-padded to optionSize; e.g. options
        // {2,5} with optionSize 3 gives {2,5,0}, and options longer than optionSize are kept
        // whole.
        this.selectItems=Arrays.copyOf(pickerOptions.options, Math.max(pickerOptions.options.length,pickerOptions.optionSize));
        this.selectValueItems=new String[pickerOptions.optionSize];

    }

    protected TMUISmoothWheelView createWheelItem(int index){
        TMUISmoothWheelView wheelView = (TMUISmoothWheelView) LayoutInflater.from( view.getContext()).inflate(R.layout.tmui_picker_view_wheel_view_item,view, false);

        int optionWeightsLength = mPickerOptions.offsets.length;

        // Column weight comes from offsets, falling back to 1 past its end or for a zero entry;
        // offsets {2,0} give weights 2, 1, then 1 for a third column.
        float weight = index < optionWeightsLength ? mPickerOptions.offsets[index] : 1;
        if (weight == 0.0) {
            weight = 1.0f;
        }
        // Zero width plus a weight lets the LinearLayout share the row's width between columns in
        // proportion to their weights.
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, weight));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedPos) {
                // Record first so the listeners called next receive arrays that already contain
                // this choice.
                setCurrentItem(index, selectedPos);
                callbackSelectListener(index);
            }
        });
        wheelView.setIsOptions(true);
        wheelView.setItemHeight(mPickerOptions.itemHeight);
        wheelView.setCyclic(mPickerOptions.cyclic);
        wheelView.isCenterLabel(mPickerOptions.isCenterLabel);
        wheelView.setItemsVisibleCount(mPickerOptions.itemsVisibleCount);
        // Inserts at index in both the list and the container, so index may not exceed the current
        // wheel count.
        mWheelViews.add(index,wheelView);
        view.addView(wheelView,index);
        return wheelView;
    }

    protected void setCurrentItem(int index,int pos){
        int selectLen=selectItems.length;
        if (index>=selectLen){
            // Grows the array to fit; e.g. length 2 and index 3 yields length 4, with the new
            // slots zero.
            selectItems=Arrays.copyOf(selectItems,index + 1);
        }
        selectItems[index]=pos;
        selectValueItems[index]=mWheelViews.get(index).getCurrentItemText();
    }

    protected void setWheelView(int index,TMUISmoothWheelView wheelView){
        // Positions the wheel at this column's configured initial index, or at 0 when none was
        // given.
        wheelView.setCurrentItem(index < mPickerOptions.options.length ? mPickerOptions.options[index] : 0);
        // The text read is deferred because callers set the adapter only after this call, so an
        // immediate read would come before the data.
        wheelView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectValueItems[index]=mWheelViews.get(index).getCurrentItemText();
            }
        },400);
    }

    abstract void linkItemSelected(int[] newSelectItems);

    public void setNPicker(List<T> items){
        // A single list resolves to this overload rather than the varargs one; the wheel is
        // created even for a null or empty list, but it gets an adapter only when the list has
        // items.
        createWheelItem(0);
        if (items!=null&&items.size()>0){
            TMUISmoothWheelView wheelView = mWheelViews.get(0);
            setWheelView(0, wheelView);
            wheelView.setAdapter(new ArrayWheelAdapter<>(items));
            wheelView.setIsOptions(true);
        }
    }

    public void setNPicker(List<T>... items) {
        // Extends both arrays when more lists are passed than optionSize allows, keeping the
        // existing entries.
        if (items.length>mPickerOptions.optionSize){
            selectItems=Arrays.copyOf(selectItems,items.length);
            selectValueItems=Arrays.copyOf(selectValueItems,items.length);
        }
        for (int i=0;i<items.length;i++){
            TMUISmoothWheelView wheelView = createWheelItem(i);
            setWheelView(i, wheelView);
            wheelView.setAdapter(new ArrayWheelAdapter<T>(items[i]));
        }
    }

    public void updateNPicker(int column, List<T> options) {
        // Out-of-range columns are ignored; a valid column is reset to its initial index before
        // its data is swapped.
        if (column>=0&&column<mWheelViews.size()){
            TMUISmoothWheelView wheelView = mWheelViews.get(column);
            setWheelView(column, wheelView);
            wheelView.setAdapter(new ArrayWheelAdapter<>(options));
        }
    }

    public int[] getCurrentItems() {
        // Refreshes the indices from the wheels, clamping negatives to 0, and returns the stored
        // array itself, so callers share it.
        for (int i = 0; i < Math.min(mWheelViews.size(),selectItems.length); i++) {
            int item = mWheelViews.get(i)!=null?mWheelViews.get(i).getCurrentItem():0;
            selectItems[i]=Math.max(0,item);
        }
        return selectItems;
    }

    public String[] getSelectValueItems(){
        return selectValueItems;
    }

    public void setCurrentItems(int[] items) {
        for (int i = 0; i < mWheelViews.size(); i++) {
            TMUISmoothWheelView wheelView = mWheelViews.get(i);
            if (wheelView!=null&&i<items.length){
                // In linked mode the whole array goes to the subclass, once for every existing
                // wheel whose column has an entry.
                if (mPickerOptions.isLinkage) {
                    linkItemSelected(items);
                } else {
                    wheelView.setCurrentItem(items[i]);
                }
            }
        }
    }

    protected void callbackSelectListener(int position) {
        if (optionsSelectChangeListener!=null){
            // Both overloads are invoked; the value-array one does nothing unless the listener
            // overrides it. position is the column that moved.
            optionsSelectChangeListener.onOptionsSelectChanged(selectItems);
            optionsSelectChangeListener.onOptionsSelectChanged(selectItems,selectValueItems);
        }
        if (mOnPositionChangeListener != null) {
            mOnPositionChangeListener.onSelectChanged(position, selectItems);
            mOnPositionChangeListener.onSelectChanged(position, selectItems, selectValueItems);
        }
    }

}
