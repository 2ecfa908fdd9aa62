package com.lorvelia.im.ui.pk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The comparison chart: the radar web ({@link PKCircleView}) with the two companies' areas
 * ({@link PKAttrView}) drawn over it, the first in blue, the second in orange.
 */
public class PKViewGroup extends FrameLayout {
    private final PKCircleView circleView;
    private final PKAttrView attrView;

    public PKViewGroup(Context context) {
        this(context, null);
    }

    public PKViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleView = new PKCircleView(context);
        attrView = new PKAttrView(context);
        // Added first so it sits underneath: the areas view added next draws over the web.
        addView(circleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(attrView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPK(ObjBean objBean1, ObjBean objBean2) {
        if (objBean1 != null) {
            // Alpha 0x66 (102 of 255, about 40%) keeps the web and the other area visible through
            // the fill. The stroke uses the same colour at full opacity.
            objBean1.setFullPaint(Color.argb(0x66, 0x2F, 0x7B, 0xFF));
            objBean1.setStrokePaint(Color.rgb(0x2F, 0x7B, 0xFF), 2);
        }
        if (objBean2 != null) {
            objBean2.setFullPaint(Color.argb(0x66, 0xFF, 0x8A, 0x2F));
            objBean2.setStrokePaint(Color.rgb(0xFF, 0x8A, 0x2F), 2);
        }
        // A null side gets no colours and is passed on as it is.
        attrView.setPK(objBean1, objBean2);
    }
}
