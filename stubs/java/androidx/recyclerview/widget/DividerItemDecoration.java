// Stand-in for androidx.recyclerview.widget.DividerItemDecoration (AndroidX RecyclerView, not served on Maven Central).
// Leaves room after each item for the theme's list divider and draws it there.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            // The gap is at least 1 pixel here, unlike AndroidX, which uses the divider's
            // intrinsic size as it is.
            outRect.set(0, 0, 0, Math.max(1, mDivider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(1, mDivider.getIntrinsicWidth()), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // Child translation and the parent's padding clip are ignored here, unlike
                // AndroidX.
                int top = child.getBottom() + lp.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + Math.max(1, mDivider.getIntrinsicHeight()));
            } else {
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + Math.max(1, mDivider.getIntrinsicWidth()), child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
