// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (AndroidX constraintlayout, not served as a jar):
// places each child by its constraints to the parent or to siblings (start/end/top/bottom anchors, margins, bias,
// match-constraint sizes, a match-constraint height's wrap default and maximum, percent sizes and a dimension
// ratio). Chains, barriers, guidelines and baselines are not solved: a child constrained only through them sits
// at the start.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    private static final boolean HORIZONTAL = true;
    private static final boolean VERTICAL = false;

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) return new LayoutParams((LayoutParams) p);
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    // ---- measuring ----
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int contentW = wMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - padH);
        int contentH = hMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - padV);
        int count = getChildCount();

        // First pass: every child at its own size, match-constraint ones as if wrapping.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(lp.width, contentW, lp.leftMargin + lp.rightMargin, -1),
                    capHeight(childSpec(lp.height, contentH, lp.topMargin + lp.bottomMargin, -1), lp));
        }

        // Horizontal: the own width, then every child's x and width.
        if (wMode != MeasureSpec.EXACTLY) {
            int needed = requiredExtent(HORIZONTAL);
            contentW = contentW < 0 ? needed : Math.min(needed, contentW);
        }
        solve(HORIZONTAL, contentW);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            applyRatio(lp);
            child.measure(MeasureSpec.makeMeasureSpec(lp.mW, MeasureSpec.EXACTLY),
                    capHeight(childSpec(lp.height, contentH, lp.topMargin + lp.bottomMargin, lp.mRatioH), lp));
        }

        // Vertical: the own height, then every child's y and height.
        if (hMode != MeasureSpec.EXACTLY) {
            int needed = requiredExtent(VERTICAL);
            contentH = contentH < 0 ? needed : Math.min(needed, contentH);
        }
        solve(VERTICAL, contentH);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.mH != child.getMeasuredHeight() || lp.mW != child.getMeasuredWidth()) {
                child.measure(MeasureSpec.makeMeasureSpec(lp.mW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.mH, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(contentW + padH, widthMeasureSpec), resolveSize(contentH + padV, heightMeasureSpec));
    }

    private static int childSpec(int size, int content, int margins, int fixed) {
        if (fixed >= 0) return MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY);
        if (size > 0) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (content < 0) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int room = Math.max(0, content - margins);
        if (size == LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(room, MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST);
    }

    /** A match-constraint height with a maximum is measured no taller than it. */
    private static int capHeight(int spec, LayoutParams lp) {
        int mode = MeasureSpec.getMode(spec);
        if (lp.height != LayoutParams.MATCH_CONSTRAINT || lp.matchConstraintMaxHeight <= 0 || mode == MeasureSpec.EXACTLY) return spec;
        int size = mode == MeasureSpec.UNSPECIFIED ? lp.matchConstraintMaxHeight : Math.min(MeasureSpec.getSize(spec), lp.matchConstraintMaxHeight);
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    /** With a dimension ratio, a match-constraint height follows the solved width. */
    private static void applyRatio(LayoutParams lp) {
        lp.mRatioH = -1;
        if (lp.mRatio <= 0 || lp.height != LayoutParams.MATCH_CONSTRAINT) return;
        // Only a height is ever derived from the ratio, from the solved width. The library also
        // derives a match-constraint width from the height, as with "W,16:9" or with a fixed
        // height. This stub leaves such a width at its constrained size and ignores the ratio.
        if (lp.width == LayoutParams.MATCH_CONSTRAINT && lp.mRatioSide == 'W') return;
        lp.mRatioH = Math.round(lp.mW / lp.mRatio);
    }

    // ---- the constraints along one axis ----
    private View target(int id) {
        if (id == LayoutParams.UNSET || id == LayoutParams.PARENT_ID) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) return child;
        }
        return null;
    }

    /** The anchor of the near (start/top) side: {target id, 0 for its near side or 1 for its far side}. */
    private static int[] nearAnchor(LayoutParams lp, boolean axis) {
        // Start and end anchors are read as left and right whatever the layout direction, and
        // margins and bias act from the left. The library's ConstraintLayout swaps start and end,
        // and mirrors horizontal bias, in a right-to-left layout.
        if (axis == HORIZONTAL) {
            if (lp.startToStart != LayoutParams.UNSET) return new int[]{lp.startToStart, 0};
            if (lp.startToEnd != LayoutParams.UNSET) return new int[]{lp.startToEnd, 1};
            if (lp.leftToLeft != LayoutParams.UNSET) return new int[]{lp.leftToLeft, 0};
            if (lp.leftToRight != LayoutParams.UNSET) return new int[]{lp.leftToRight, 1};
        } else {
            if (lp.topToTop != LayoutParams.UNSET) return new int[]{lp.topToTop, 0};
            if (lp.topToBottom != LayoutParams.UNSET) return new int[]{lp.topToBottom, 1};
        }
        return null;
    }

    private static int[] farAnchor(LayoutParams lp, boolean axis) {
        if (axis == HORIZONTAL) {
            if (lp.endToEnd != LayoutParams.UNSET) return new int[]{lp.endToEnd, 1};
            if (lp.endToStart != LayoutParams.UNSET) return new int[]{lp.endToStart, 0};
            if (lp.rightToRight != LayoutParams.UNSET) return new int[]{lp.rightToRight, 1};
            if (lp.rightToLeft != LayoutParams.UNSET) return new int[]{lp.rightToLeft, 0};
        } else {
            if (lp.bottomToBottom != LayoutParams.UNSET) return new int[]{lp.bottomToBottom, 1};
            if (lp.bottomToTop != LayoutParams.UNSET) return new int[]{lp.bottomToTop, 0};
        }
        return null;
    }

    private static int nearMargin(View child, LayoutParams lp, boolean axis) {
        if (child.getVisibility() == GONE) return 0;
        return axis == HORIZONTAL ? lp.leftMargin : lp.topMargin;
    }

    private static int farMargin(View child, LayoutParams lp, boolean axis) {
        if (child.getVisibility() == GONE) return 0;
        return axis == HORIZONTAL ? lp.rightMargin : lp.bottomMargin;
    }

    private static int measured(View child, boolean axis) {
        if (child.getVisibility() == GONE) return 0;
        return axis == HORIZONTAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    /** The content size the children need: for each child, its chain of anchors to the near side, itself and its chain to the far side. */
    private int requiredExtent(boolean axis) {
        int needed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            needed = Math.max(needed, distance(child, axis, true, 0) + measured(child, axis) + distance(child, axis, false, 0));
        }
        return needed;
    }

    private int distance(View child, boolean axis, boolean near, int depth) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int[] anchor = near ? nearAnchor(lp, axis) : farAnchor(lp, axis);
        if (anchor == null || depth > getChildCount()) return 0;
        int margin = near ? nearMargin(child, lp, axis) : farMargin(child, lp, axis);
        View target = target(anchor[0]);
        if (target == null) return margin;
        boolean sameSide = near ? anchor[1] == 0 : anchor[1] == 1;
        int base = distance(target, axis, near, depth + 1);
        return base + (sameSide ? 0 : measured(target, axis)) + margin;
    }

    /** Works out every child's offset and size along one axis, children anchored to siblings once those are placed. */
    private void solve(boolean axis, int content) {
        int count = getChildCount();
        boolean[] done = new boolean[count];
        for (int i = 0; i < count; i++) ((LayoutParams) getChildAt(i).getLayoutParams()).mPlaced = false;
        for (int pass = 0; pass <= count; pass++) {
            boolean progress = false;
            for (int i = 0; i < count; i++) {
                if (done[i]) continue;
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int[] near = nearAnchor(lp, axis);
                int[] far = farAnchor(lp, axis);
                Integer a = near == null ? null : anchorPosition(near, content);
                Integer b = far == null ? null : anchorPosition(far, content);
                boolean last = pass == count;
                if (!last && ((near != null && a == null) || (far != null && b == null))) continue;
                place(child, lp, axis, content, a, b);
                done[i] = true;
                progress = true;
            }
            if (!progress && pass < count) {
                // What is left waits on anchors that are never placed: it takes what it can get.
                for (int i = 0; i < count; i++) {
                    if (done[i]) continue;
                    View child = getChildAt(i);
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    int[] near = nearAnchor(lp, axis);
                    int[] far = farAnchor(lp, axis);
                    place(child, lp, axis, content, near == null ? null : anchorPosition(near, content),
                            far == null ? null : anchorPosition(far, content));
                    done[i] = true;
                }
                return;
            }
        }
    }

    private Integer anchorPosition(int[] anchor, int content) {
        if (anchor[0] == LayoutParams.PARENT_ID) return anchor[1] == 0 ? 0 : content;
        View target = target(anchor[0]);
        if (target == null) return null;
        LayoutParams tlp = (LayoutParams) target.getLayoutParams();
        if (!tlp.mPlaced) return null;
        return anchor[1] == 0 ? tlp.mPos : tlp.mPos + tlp.mSize;
    }

    private static void place(View child, LayoutParams lp, boolean axis, int content, Integer a, Integer b) {
        int spec = axis == HORIZONTAL ? lp.width : lp.height;
        float percent = axis == HORIZONTAL ? lp.matchConstraintPercentWidth : lp.matchConstraintPercentHeight;
        float bias = axis == HORIZONTAL ? lp.horizontalBias : lp.verticalBias;
        int m1 = nearMargin(child, lp, axis);
        int m2 = farMargin(child, lp, axis);
        int size = measured(child, axis);
        if (child.getVisibility() != GONE) {
            if (spec == LayoutParams.MATCH_PARENT) {
                size = Math.max(0, content - m1 - m2);
            } else if (spec == LayoutParams.MATCH_CONSTRAINT) {
                if (percent > 0) {
                    size = Math.round(content * percent);
                } else if (a != null && b != null) {
                    int room = Math.max(0, (b - m2) - (a + m1));
                    boolean wrap = axis == VERTICAL && lp.matchConstraintDefaultHeight == LayoutParams.MATCH_CONSTRAINT_WRAP;
                    size = wrap ? Math.min(size, room) : room;
                }
                if (axis == VERTICAL && lp.matchConstraintMaxHeight > 0) size = Math.min(size, lp.matchConstraintMaxHeight);
            }
            if (axis == VERTICAL && lp.mRatioH >= 0) size = lp.mRatioH;
        }
        int pos;
        if (spec == LayoutParams.MATCH_PARENT && child.getVisibility() != GONE) {
            pos = m1;
        } else if (a != null && b != null) {
            pos = Math.round(a + m1 + ((b - m2) - (a + m1) - size) * bias);
        } else if (a != null) {
            pos = a + m1;
        } else if (b != null) {
            pos = b - m2 - size;
        } else {
            pos = m1;
        }
        lp.mPos = pos;
        lp.mSize = size;
        lp.mPlaced = true;
        if (axis == HORIZONTAL) {
            lp.mX = pos;
            lp.mW = size;
        } else {
            lp.mY = pos;
            lp.mH = size;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.mX;
            int top = getPaddingTop() + lp.mY;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int UNSET = -1;
        public static final int PARENT_ID = 0;
        public static final int MATCH_CONSTRAINT = 0;
        public static final int MATCH_CONSTRAINT_SPREAD = 0;
        public static final int MATCH_CONSTRAINT_WRAP = 1;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToStart = UNSET;
        public int startToEnd = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public float matchConstraintPercentWidth = 0;
        public float matchConstraintPercentHeight = 0;
        public int matchConstraintDefaultHeight = MATCH_CONSTRAINT_SPREAD;
        public int matchConstraintMaxHeight = 0;
        public String dimensionRatio;

        float mRatio;
        char mRatioSide;
        int mRatioH = -1;
        boolean mPlaced;
        int mPos;
        int mSize;
        int mX;
        int mY;
        int mW;
        int mH;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Only the attributes listed below are read. Others are ignored here, though the
                // library's LayoutParams apply them, for example layout_constraintWidth_default,
                // layout_constraintWidth_max, layout_constraintHeight_min and the
                // layout_goneMargin ones. So a width never gets a wrap default or a maximum, and a
                // height never gets a minimum.
                if (name == null || !name.startsWith("layout_constraint")) continue;
                switch (name) {
                    case "layout_constraintLeft_toLeftOf": leftToLeft = id(attrs, i); break;
                    case "layout_constraintLeft_toRightOf": leftToRight = id(attrs, i); break;
                    case "layout_constraintRight_toLeftOf": rightToLeft = id(attrs, i); break;
                    case "layout_constraintRight_toRightOf": rightToRight = id(attrs, i); break;
                    case "layout_constraintTop_toTopOf": topToTop = id(attrs, i); break;
                    case "layout_constraintTop_toBottomOf": topToBottom = id(attrs, i); break;
                    case "layout_constraintBottom_toTopOf": bottomToTop = id(attrs, i); break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = id(attrs, i); break;
                    case "layout_constraintStart_toStartOf": startToStart = id(attrs, i); break;
                    case "layout_constraintStart_toEndOf": startToEnd = id(attrs, i); break;
                    case "layout_constraintEnd_toStartOf": endToStart = id(attrs, i); break;
                    case "layout_constraintEnd_toEndOf": endToEnd = id(attrs, i); break;
                    case "layout_constraintHorizontal_bias": horizontalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintVertical_bias": verticalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintWidth_percent": matchConstraintPercentWidth = attrs.getAttributeFloatValue(i, 0); break;
                    case "layout_constraintHeight_percent": matchConstraintPercentHeight = attrs.getAttributeFloatValue(i, 0); break;
                    case "layout_constraintDimensionRatio": dimensionRatio = attrs.getAttributeValue(i); break;
                    case "layout_constraintHeight_default": matchConstraintDefaultHeight = attrs.getAttributeIntValue(i, MATCH_CONSTRAINT_SPREAD); break;
                    case "layout_constraintHeight_max": matchConstraintMaxHeight = dimension(c, attrs, i); break;
                    default: break;
                }
            }
            parseRatio();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            leftToLeft = source.leftToLeft;
            leftToRight = source.leftToRight;
            rightToLeft = source.rightToLeft;
            rightToRight = source.rightToRight;
            topToTop = source.topToTop;
            topToBottom = source.topToBottom;
            bottomToTop = source.bottomToTop;
            bottomToBottom = source.bottomToBottom;
            startToStart = source.startToStart;
            startToEnd = source.startToEnd;
            endToStart = source.endToStart;
            endToEnd = source.endToEnd;
            horizontalBias = source.horizontalBias;
            verticalBias = source.verticalBias;
            matchConstraintPercentWidth = source.matchConstraintPercentWidth;
            matchConstraintPercentHeight = source.matchConstraintPercentHeight;
            matchConstraintDefaultHeight = source.matchConstraintDefaultHeight;
            matchConstraintMaxHeight = source.matchConstraintMaxHeight;
            dimensionRatio = source.dimensionRatio;
            parseRatio();
        }

        /** "parent" is stored as the enum value 0, a view as its id reference. */
        private static int id(AttributeSet attrs, int index) {
            int ref = attrs.getAttributeResourceValue(index, 0);
            return ref != 0 ? ref : attrs.getAttributeIntValue(index, UNSET);
        }

        /** A dimension attribute in pixels, resolved through its own attribute id. */
        private static int dimension(Context c, AttributeSet attrs, int index) {
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{attrs.getAttributeNameResource(index)});
            try {
                return a.getDimensionPixelSize(0, 0);
            } finally {
                a.recycle();
            }
        }

        /** "16:9", "1.5", or with a side first: "H,16:9" / "W,16:9"; the ratio is width over height. */
        private void parseRatio() {
            mRatio = 0;
            mRatioSide = 0;
            if (dimensionRatio == null) return;
            String value = dimensionRatio.trim();
            int comma = value.indexOf(',');
            if (comma > 0) {
                mRatioSide = Character.toUpperCase(value.charAt(0));
                value = value.substring(comma + 1);
            }
            try {
                int colon = value.indexOf(':');
                if (colon > 0) {
                    float w = Float.parseFloat(value.substring(0, colon));
                    float h = Float.parseFloat(value.substring(colon + 1));
                    if (w > 0 && h > 0) mRatio = w / h;
                } else {
                    mRatio = Float.parseFloat(value);
                }
            } catch (NumberFormatException e) {
                mRatio = 0;
            }
        }
    }
}
