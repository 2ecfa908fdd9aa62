// Stand-in for androidx.constraintlayout.widget.Group (AndroidX constraintlayout, not served as a jar): a view that
// shows nothing itself and gives its visibility to the sibling views named in constraint_referenced_ids.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public class Group extends View {
    private int[] mIds = new int[0];

    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) return;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                setReferencedIds(attrs.getAttributeValue(i));
            }
        }
    }

    private void setReferencedIds(String names) {
        if (names == null) return;
        String[] parts = names.split(",");
        int[] ids = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            String name = part.trim();
            if (name.isEmpty()) continue;
            int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
            if (id != 0) ids[n++] = id;
        }
        mIds = java.util.Arrays.copyOf(ids, n);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyVisibility();
    }

    /**
     * Visibility reaches the referenced views only on attach and on setVisibility, while the
     * library Group reapplies it before each layout of its ConstraintLayout.
     */
    private void applyVisibility() {
        ViewParent parent = getParent();
        if (!(parent instanceof View)) return;
        for (int id : mIds) {
            View view = ((View) parent).findViewById(id);
            if (view != null) view.setVisibility(getVisibility());
        }
    }
}
