/*
 * Lays out child views left to right in rows and starts a new row when the next child would pass
 * the right edge. bindData fills the view with one tappable button per string. onMeasure and
 * onLayout run the same running-width test, so they agree on where rows break. onMeasure also
 * forces each child's padding and measures it at its natural size. onLayout then places each child
 * and shortens a child that is wider than a whole row. Taps reach the ItemClickListener set on the
 * view.
 */
package com.lorvelia.im.custom.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.List;

/**
 * 点击选择UI
 */

public class WordWrapView extends ViewGroup {
    /**
     * Applied to every child in onMeasure, replacing any padding from the item layout.
     */
    private static final int PADDING_HOR = 10;
    private static final int PADDING_VERTICAL = 10;
    /**
     * Gap before each child, also kept free at the right edge; because a child ends at the running
     * total, the first child in a row starts 20 px in.
     */
    private static final int TEXT_MARGIN_HOR = 20;
    /**
     * Gap above each row; onMeasure adds it once more below the last row.
     */
    private static final int TEXT_MARGIN_VERTICAL = 20;
    /**
     * Character count used to cut over-wide text; it is computed only while still 0, so the first
     * oversized child sets it and every later one reuses it.
     */
    private int num = 0; // 字数
    private ItemClickListener listener;

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(String title, int position);
    }


    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The given size is used whatever the spec mode is, so the view always takes the full
        // offered width.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        final int count = getChildCount();

        int row = 1;
        int textLen = 0;    //已经累计的textLen
        int height = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            //初始化padding
            child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
            // 计算每一个控件矩形
            child.measure(0, 0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 这里的逻辑就要根据的业务了,全部靠着左边摆放
            textLen += childWidth + TEXT_MARGIN_HOR;
            //判断位置
            if (textLen > width - TEXT_MARGIN_HOR) {
                textLen = childWidth + TEXT_MARGIN_HOR;
                // A first child that is too wide stays on row 1 instead of leaving row 1 empty.
                if (i != 0) {
                    row++;
                }
            }
            // Uses the current child's height for every row, so the result assumes all children
            // are the same height; with 2 rows of 40 px children this gives 120.
            height = row * (childHeight + TEXT_MARGIN_VERTICAL);
        }

        // Bottom gap; the example above ends at 140, and with no children the height is just 20.
        height += TEXT_MARGIN_VERTICAL;
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int row = 1;
        int width = r - l;
        int textLen = 0;    //已经累计的textLen
        int height = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 这里的逻辑就要根据的业务了,全部靠着左边摆放
            textLen += childWidth + TEXT_MARGIN_HOR;
            //判断位置
            if (textLen > width - TEXT_MARGIN_HOR) {
                textLen = childWidth + TEXT_MARGIN_HOR;
                if (i != 0) {
                    row++;
                }
                // A child wider than the row minus both side gaps is clamped so that it spans from
                // 20 px to width minus 20 px.
                if (childWidth > width - TEXT_MARGIN_HOR * 2) {
                    textLen = width - TEXT_MARGIN_HOR;      //把赘余的去掉
                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        if (num == 0) {
                            // Keeps about as many characters as fit in proportion, minus one for
                            // the ellipsis; 30 characters at width 300 and childWidth 520 gives
                            // 30*260/520-1 = 14.
                            num = (textView.getText().toString().length() * (width - TEXT_MARGIN_HOR * 2) / childWidth) - 1;
                        }
                        String content = textView.getText().toString().substring(0, num) + "...";
                        textView.setText(content);
                    }
                    childWidth = width - TEXT_MARGIN_HOR * 2;
                }

            }
            height = row * (childHeight + TEXT_MARGIN_VERTICAL);
            //从左往右切，选择逐行
            child.layout(textLen - childWidth, height - childHeight, textLen, height);
        }
    }

    /**
     * Returns the average width of one character of text at the given text size, found by
     * measuring the whole string and dividing by its length; null or empty gives 0.
     */
    public float getCharacterWidth(String text, float size) {
        if (null == text || "".equals(text))
            return 0;
        float width = 0;
        Paint paint = new Paint();
        paint.setTextSize(size);
        width = paint.measureText(text); //得到总体长度
        width = width / text.length();   //每一个字符的长度
        return width;
    }

    /**
     * Appends a button per string without removing existing children, so a second call adds more,
     * with positions counted from 0 again.
     */
    public void bindData(List<String> data) {
        if (TSDKCollectionUtils.isEmpty(data)) return;
        for (int i = 0; i < data.size(); i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.im_item_select_button, null);
            TextView btn = v.findViewById(R.id.im_replay_btn);
            String title = data.get(i);
            btn.setText(title);
            final int position = i;
            btn.setOnClickListener(__ -> {
                // The listener is read when the tap happens, so one set after binding still gets
                // the clicks.
                if (listener != null) {
                    listener.onItemClick(title, position);
                }
            });
            WordWrapView.this.addView(v);
        }
    }
}
