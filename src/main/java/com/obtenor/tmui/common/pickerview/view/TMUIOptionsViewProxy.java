/*
 * Drives up to three linked string wheels from nested lists: column two is chosen by the first
 * column's index, and column three by the first two. setPicker creates each wheel only while fewer
 * wheels exist, seeded from the preset indexes in mPickerOptions.options. The listeners on the
 * first two wheels refill the wheels after them and clamp positions into range. The first listener
 * invokes the second directly, so a change cascades through all columns. linkItemSelected restores
 * a given index path in the same order.
 */
package com.obtenor.tmui.common.pickerview.view;

import android.view.ViewGroup;

import com.obtenor.tmui.common.pickerview.PickerOptions;
import com.obtenor.tmui.common.pickerview.wheelview.listener.OnItemSelectedListener;
import com.obtenor.tmui.common.pickerview.wheelview.view.TMUISmoothWheelView;

import java.util.List;

@Deprecated
class TMUIOptionsViewProxy extends OptionsView<String> {

  private List<String> mOptions1Items;
  private List<List<String>> mOptions2Items;
  private List<List<List<String>>> mOptions3Items;

  public TMUIOptionsViewProxy(ViewGroup view, PickerOptions mPickerOptions) {
    super(view, mPickerOptions);
  }

  public void setPicker(List<String> options1Items, List<List<String>> options2Items,
                          List<List<List<String>>> options3Items) {

    this.mOptions1Items = options1Items;
    this.mOptions2Items = options2Items;
    this.mOptions3Items = options3Items;

    // The mWheelViews size checks keep repeated calls from adding wheels twice; the first wheel is
    // added only while none exist.
    if (mOptions1Items != null && mOptions1Items.size() > 0 && mWheelViews.size() == 0) {
      TMUISmoothWheelView wheelItem = createWheelItem(0);
      initFirstWheelListener(wheelItem);
      setWheelView(0, wheelItem);
      wheelItem.setAdapter(new ArrayWheelAdapter<String>(mOptions1Items));
    }

    if (mOptions2Items != null && mOptions2Items.size() > 0 && mWheelViews.size() <= 1) {
      TMUISmoothWheelView wheelItem = createWheelItem(1);
      initSecondWheelListener(wheelItem);
      setWheelView(1, wheelItem);
      // The second column starts with the sublist under the preset first index
      // mPickerOptions.options[0].
      wheelItem.setAdapter(
          new ArrayWheelAdapter<String>(mOptions2Items.get(mPickerOptions.options[0])));
    }

    if (mOptions3Items != null && mOptions3Items.size() > 0 && mWheelViews.size() <= 2) {
      TMUISmoothWheelView wheelItem = createWheelItem(2);
      setWheelView(2, wheelItem);
      // The third column's list is picked by both preset indexes.
      wheelItem.setAdapter(new ArrayWheelAdapter<String>(
          mOptions3Items.get(mPickerOptions.options[0]).get(mPickerOptions.options[1])));
      wheelItem.setOnItemSelectedListener(new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
          setCurrentItem(2, index);
          callbackSelectListener(2);
        }
      });
    }
  }

  /**
   * Kept in a field so the first wheel's listener can run this refresh logic directly.
   */
  private OnItemSelectedListener wheelListener_option2;

  private void initSecondWheelListener(TMUISmoothWheelView wheelItem) {
    wheelItem.setOnItemSelectedListener(wheelListener_option2 = new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        setCurrentItem(1, index);
        if (mOptions3Items != null) {
          // Clamps the first index to the last outer list, then the second index to its sublist.
          // For example, first index 7 with 5 outer lists becomes 4.
          int i1 = selectItems[0];
          if (i1 >= mOptions3Items.size() - 1) {
            i1 = mOptions3Items.size() - 1;
          }
          if (index >= mOptions2Items.get(i1).size() - 1) {
            index = mOptions2Items.get(i1).size() - 1;
          }
          if (mOptions3Items.size() > 0 && mWheelViews.size() > 2) {
            TMUISmoothWheelView wheelItem = mWheelViews.get(2);
            int option3item;
            // With isRestoreItem the third wheel goes back to its top. Otherwise it keeps its
            // position, lowered to the new list's last item when that list is shorter; for
            // example, position 6 in a 4-item list becomes 3.
            if (mPickerOptions.isRestoreItem) {
              option3item = 0;
            } else {
              int wheel3CurrentItem = wheelItem.getCurrentItem();
              if (wheel3CurrentItem >= mOptions3Items.get(i1).get(index).size() - 1) {
                wheel3CurrentItem = mOptions3Items.get(i1).get(index).size() - 1;
              }
              option3item = wheel3CurrentItem;
            }
            wheelItem.setAdapter(
                new ArrayWheelAdapter<String>(mOptions3Items.get(selectItems[0]).get(index)));
            wheelItem.setCurrentItem(option3item);
          } else {
            callbackSelectListener(1);
          }
        } else {
          callbackSelectListener(1);
        }
      }
    });
  }

  private OnItemSelectedListener wheelListener_option1;

  private void initFirstWheelListener(TMUISmoothWheelView wheelItem) {
    wheelItem.setOnItemSelectedListener(wheelListener_option1 = new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        // 联动判断
        setCurrentItem(0, index);
        // Later wheels are refilled only when linkage is on. Otherwise only column 0 is passed to
        // callbackSelectListener.
        if (mPickerOptions.isLinkage) {
          if (mOptions2Items != null && mOptions2Items.size() > 0 && mWheelViews.size() > 1) {
            TMUISmoothWheelView wheelItem = mWheelViews.get(1);
            int option2Item;
            if (mPickerOptions.isRestoreItem) {
              option2Item = 0;
            } else {
              option2Item = wheelItem.getCurrentItem();
              if (option2Item >= mOptions2Items.get(index).size() - 1) {
                option2Item = mOptions2Items.get(index).size() - 1;
              }
            }
            wheelItem.setAdapter(new ArrayWheelAdapter<String>(mOptions2Items.get(index)));
            // The wheel and the selection state get the same index, so they agree before column
            // three is refreshed.
            wheelItem.setCurrentItem(option2Item);
            setCurrentItem(1, option2Item);
            if (mOptions3Items != null && mOptions3Items.size() > 0 && mWheelViews.size() > 2) {
              // Calling the second listener directly cascades the refill into column three.
              wheelListener_option2.onItemSelected(option2Item);
            } else {
              callbackSelectListener(0);
            }
          } else {
            callbackSelectListener(0);
          }
        } else {
          callbackSelectListener(0);
        }
      }
    });
  }

  /**
   * Replays an index path. Each wheel is positioned, then the next wheel gets the sublist under
   * the indexes chosen so far before its own position is set. A shorter array stops after that
   * many columns.
   */
  void linkItemSelected(int[] currentItems) {
    if (currentItems.length > 0) {
      if (mOptions1Items != null && mOptions1Items.size() > 0 && mWheelViews.size() > 0) {
        TMUISmoothWheelView wheelItem = mWheelViews.get(0);
        int option1 = currentItems[0];
        wheelItem.setCurrentItem(option1);

        if (currentItems.length > 1) {
          if (mOptions2Items != null && mOptions2Items.size() > 0 && mWheelViews.size() > 1) {
            wheelItem = mWheelViews.get(1);
            wheelItem.setAdapter(new ArrayWheelAdapter<String>(mOptions2Items.get(option1)));
            int option2 = currentItems[1];
            wheelItem.setCurrentItem(option2);

            if (currentItems.length > 2) {
              if (mOptions2Items != null && mOptions2Items.size() > 0 && mWheelViews.size() > 2) {
                wheelItem = mWheelViews.get(2);
                wheelItem.setAdapter(
                    new ArrayWheelAdapter<String>(mOptions3Items.get(option1).get(option2)));
                int option3 = currentItems[2];
                wheelItem.setCurrentItem(option3);
              }
            }
          }
        }
      }
    }
  }
}
