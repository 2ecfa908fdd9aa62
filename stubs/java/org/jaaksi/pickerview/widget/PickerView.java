// Stand-in for jaaksi pickerview (widget.PickerView): a wheel of the adapter's items as a list; the row tapped is the selection.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.adapter.WheelAdapter;

/**
 * Unlike the library's scrolling wheel, this stub shows the items as a plain list of TextView
 * rows.
 */
public class PickerView<T> extends LinearLayout {
    private WheelAdapter<? extends T> adapter;
    private int selectedPosition = -1;
    private DefaultCenterDecoration centerDecoration;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * This stub only stores the decoration; the library draws its lines around the centre row.
     */
    public void setCenterDecoration(DefaultCenterDecoration decoration) {
        centerDecoration = decoration;
    }

    public void setAdapter(WheelAdapter<? extends T> adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // As on the wheel, the first item is selected until another is picked.
        selectedPosition = count > 0 ? 0 : -1;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(adapter.getItem(i)));
            row.setOnClickListener(v -> setSelectedPosition(position));
            addView(row);
        }
    }

    public WheelAdapter<? extends T> getAdapter() {
        return adapter;
    }

    public void setSelectedPosition(int position) {
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            selectedPosition = position;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return adapter == null || selectedPosition < 0 ? null : adapter.getItem(selectedPosition);
    }
}
