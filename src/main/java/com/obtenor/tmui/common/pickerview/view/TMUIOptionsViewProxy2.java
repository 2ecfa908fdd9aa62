/*
 * Builds up to three wheels from an IPickerListData, which supplies each column's list on demand
 * from the indexes chosen before it. setPicker creates the wheels from the preset indexes in
 * mPickerOptions.options. The first and second wheel listeners fetch fresh sublists whenever their
 * selection moves, and linkItemSelected replays a full index path. setPickerWithPickerViewData
 * instead fills a single unlinked column from a flat list. The mOptions fields cache the lists
 * currently shown, so clamping can use their sizes.
 */
package com.obtenor.tmui.common.pickerview.view;

import android.view.ViewGroup;

import com.obtenor.tmui.common.pickerview.PickerOptions;
import com.obtenor.tmui.common.pickerview.wheelview.interfaces.IPickerListData;
import com.obtenor.tmui.common.pickerview.wheelview.interfaces.IPickerViewData;
import com.obtenor.tmui.common.pickerview.wheelview.listener.OnItemSelectedListener;
import com.obtenor.tmui.common.pickerview.wheelview.view.TMUISmoothWheelView;

import java.util.List;

class TMUIOptionsViewProxy2 extends OptionsView<IPickerViewData> {
  /**
   * 可随意控制层数的都会数据
   */
  private IPickerListData optionsItems;

  /**
   * Lists currently shown in each column. mOptions2Items and mOptions3Items are replaced whenever
   * an earlier column moves.
   */
  private List<?> mOptions1Items;
  private List<?> mOptions2Items;
  private List<?> mOptions3Items;

  public TMUIOptionsViewProxy2(ViewGroup view, PickerOptions mPickerOptions) {
    super(view, mPickerOptions);
  }

  public void setPicker(IPickerListData optionsItems) {
    this.optionsItems = optionsItems;

    // A first wheel is added only when the source has a non-empty first list and no wheels exist
    // yet.
    boolean optionOneHasData = optionsItems != null && optionsItems.getList() != null && optionsItems.getList().size() > 0;
    if (optionOneHasData && mWheelViews.size() == 0) {
      mOptions1Items = optionsItems.getList();
      TMUISmoothWheelView wheelItem = createWheelItem(0);
      initFirstWheelListener(wheelItem);
      setWheelView(0, wheelItem);
      wheelItem.setAdapter(new ArrayWheelAdapter<>(mOptions1Items));
    }

    // Column two is created whenever the source returns any list for the preset first index, even
    // an empty one. Column three follows the same rule for the two preset indexes.
    List subList = optionsItems.getSubList(mPickerOptions.options[0]);
    boolean optionTwoHasData = optionsItems != null && subList != null;
    if (optionTwoHasData && mWheelViews.size() <= 1) {
      TMUISmoothWheelView wheelItem = createWheelItem(1);
      initSecondWheelListener(wheelItem);
      setWheelView(1, wheelItem);
      mOptions2Items = subList;
      wheelItem.setAdapter(new ArrayWheelAdapter(mOptions2Items));
    }
    List secondSubList = optionsItems.getSecondSubList(mPickerOptions.options[0], mPickerOptions.options[1]);
    boolean optionThreeHasData = optionsItems != null && secondSubList != null;
    if (optionThreeHasData && mWheelViews.size() <= 2) {
      mOptions3Items = secondSubList;
      TMUISmoothWheelView wheelItem = createWheelItem(2);
      setWheelView(2, wheelItem);
      wheelItem.setAdapter(new ArrayWheelAdapter(mOptions3Items));
      wheelItem.setOnItemSelectedListener(new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
          setCurrentItem(2, index);
          callbackSelectListener(2);
        }
      });
    }
  }

  private OnItemSelectedListener wheelListener_option2;

  private void initSecondWheelListener(TMUISmoothWheelView wheelItem) {
    wheelItem.setOnItemSelectedListener(wheelListener_option2 = new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        setCurrentItem(1, index);

        // Column three is refilled only when it exists. tempSelectValue keeps the first index
        // inside the first list; for example, 9 with 6 items becomes 5.
        if (mWheelViews.size() > 2) {
          int i = selectItems[0]; //第一个选项选中的值
          int tempSelectValue = Math.min(i, mOptions1Items.size() - 1);
          mOptions3Items = optionsItems.getSecondSubList(tempSelectValue, index); // 第二个选项选中的值
          TMUISmoothWheelView wheelItem = mWheelViews.get(2);
          wheelItem.setAdapter(new ArrayWheelAdapter(mOptions3Items));

          // Column three restarts at 0 when isRestoreItem is set or the new list is null.
          // Otherwise it keeps its old position, capped at the new last item.
          int tempIndex = 0;
          if (mOptions3Items != null && !mPickerOptions.isRestoreItem) {
            tempIndex = Math.min(wheelItem.getCurrentItem(), mOptions3Items.size() - 1);
          }
          setCurrentItem(2, tempIndex);
          if (mOptions3Items != null) {
            wheelItem.setCurrentItem(tempIndex);
          }
        }
        callbackSelectListener(1);
      }
    });
  }

  private OnItemSelectedListener wheelListener_option1;

  private void initFirstWheelListener(final TMUISmoothWheelView wheelItem) {
    wheelItem.setOnItemSelectedListener(wheelListener_option1 = new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        setCurrentItem(0, index);
        // mOptions2Items is refreshed on every move, whether or not linkage is on.
        mOptions2Items = optionsItems.getSubList(index);
        if (mPickerOptions.isLinkage && mWheelViews.size() > 1) {
          TMUISmoothWheelView wheelItem2 = mWheelViews.get(1);
          wheelItem2.setAdapter(new ArrayWheelAdapter(mOptions2Items));

          int tempIndex = 0;
          if (mOptions2Items != null && !mPickerOptions.isRestoreItem) {
            tempIndex = Math.min(wheelItem2.getCurrentItem(), mOptions2Items.size() - 1);
          }
          if (mOptions2Items != null) {
            wheelItem2.setCurrentItem(tempIndex);
          }
          // With only two wheels the new index is recorded here. With three, the second listener
          // records it and cascades into column three.
          if (mWheelViews.size() <= 2) {
            setCurrentItem(1, tempIndex);
          } else {
            wheelListener_option2.onItemSelected(tempIndex);
          }
        }
        callbackSelectListener(0);
      }
    });
  }

  /**
   * Each step asks the source again for the lists under the indexes given so far, so the wheels
   * show the same data a user's selection would. A step is skipped when its list is null or empty.
   */
  protected void linkItemSelected(int[] currentItems) {
    if (currentItems.length > 0) {
      if (mOptions1Items != null && mOptions1Items.size() > 0 && mWheelViews.size() > 0) {
        TMUISmoothWheelView wheelItem = mWheelViews.get(0);
        int opt1 = currentItems[0];
        wheelItem.setCurrentItem(opt1);
        mOptions2Items = optionsItems.getSubList(opt1);
        if (currentItems.length > 1) {
          if (mOptions2Items != null && mOptions2Items.size() > 0 && mWheelViews.size() > 1) {
            wheelItem = mWheelViews.get(1);
            wheelItem.setAdapter(new ArrayWheelAdapter(mOptions2Items));
            int opt2 = currentItems[1];
            wheelItem.setCurrentItem(opt2);
            mOptions3Items = optionsItems.getSecondSubList(opt1, opt2);

            if (currentItems.length > 2) {
              if (mOptions3Items != null && mOptions3Items.size() > 0 && mWheelViews.size() > 2) {
                wheelItem = mWheelViews.get(2);
                wheelItem.setAdapter(new ArrayWheelAdapter(mOptions3Items));
                int opt3 = currentItems[2];
                wheelItem.setCurrentItem(opt3);
              }
            }
          }
        }
      }
    }
  }


  /**
   * Reuses an existing first wheel instead of adding one, replacing its adapter and listener. The
   * new listener only records and reports column 0, so no other column follows it. A null or empty
   * list leaves everything unchanged.
   */
  public void setPickerWithPickerViewData(List<?> options1Items) {
    boolean optionOneHasData = options1Items != null && options1Items.size() > 0;
    if (optionOneHasData) {
      mOptions1Items = options1Items;
      TMUISmoothWheelView wheelItem;
      if (mWheelViews.size() > 0) {
        wheelItem = mWheelViews.get(0);
      } else {
        wheelItem = createWheelItem(0);
      }
      setWheelView(0, wheelItem);
      wheelItem.setAdapter(new ArrayWheelAdapter(mOptions1Items));
      wheelItem.setOnItemSelectedListener(new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
          setCurrentItem(0, index);
          callbackSelectListener(0);
        }
      });
    }
  }
}
