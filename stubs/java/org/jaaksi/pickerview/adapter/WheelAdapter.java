// Stand-in for jaaksi pickerview (adapter.WheelAdapter): the items a PickerView offers.
package org.jaaksi.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemCount();

    T getItem(int index);
}
