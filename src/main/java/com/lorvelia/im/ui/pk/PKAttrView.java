/*
 * Draws each ObjBean's attribute polygon, radar-chart style. Vertex i lies at angle startAngle +
 * i·(360/radialTotal) degrees, at value/max of the outer radius from the center. onDraw recomputes
 * center, radius and unit angle from the measured size, then draws the beans in reverse list order
 * so the first one ends up on top. Each bean's path is built once and cached in the bean, so later
 * size or config changes don't reshape it until that path is cleared.
 */
package com.lorvelia.im.ui.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PKAttrView extends View {

    /**
     * Attribute i uses angular slot i, so a bean with more attributes than radialTotal wraps past
     * 360 degrees.
     */
    public int radialTotal = 3;

    private float centerX = 0;
    private float centerY = 0;
    private float outerCircleRadius = 0;
    /**
     * Defaults to 0 degrees (pointing right), unlike PKCircleView's -90. The polygons line up with
     * that view's spokes only when both get the same setConfig values.
     */
    private double startAngle = 0;
    private double unitAngle = 0;

    private List<ObjBean> objList;

    public PKAttrView(Context context) {
        super(context);
    }

    public PKAttrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PKAttrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PKAttrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setData(List<ObjBean> objList) {
        this.objList = objList;
        invalidate();
    }

    /**
     * Clears and reuses the current list. If setData supplied it, the caller's list is emptied as
     * well, since that reference is kept. Null arguments are skipped.
     */
    public void setPK(ObjBean objBean1, ObjBean objBean2) {
        if (objList == null) {
            objList = new ArrayList<>();
        }
        objList.clear();
        if (objBean1 != null)
            objList.add(objBean1);
        if (objBean2 != null)
            objList.add(objBean2);
        invalidate();
    }

    /**
     * Does not invalidate, and paths already cached in beans keep their old angles.
     */
    public void setConfig(double startAngle, int radialTotal) {
        this.startAngle = startAngle;
        this.radialTotal = radialTotal;
    }

    private void doDraw(ObjBean objBean, Canvas canvas) {
        if (objBean == null)
            return;
        if (objBean.getPath() == null) {
            Path path = objBean.getNewPath();
            List<AttributeBean> attributeList = objBean.getAttributeList();
            float x1 = 0, y1 = 0;
            for (int i = 0; i < attributeList.size(); ++i) {
                double rotate = startAngle + i * unitAngle;
                AttributeBean item = attributeList.get(i);
                // Scales the outer radius by value/max; example: radius 87.5 with value 3 of max 5
                // gives 52.5.
                float r = (float) ((outerCircleRadius * item.value) / (float) item.max);
                float x = (float) (centerX + r * Math.cos(Math.toRadians(rotate)));
                float y = (float) (centerY + r * Math.sin(Math.toRadians(rotate)));
                if (i == 0) {
                    x1 = x;
                    y1 = y;
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Returns to the first vertex to close the polygon outline.
            path.lineTo(x1, y1);
        }
        // The fill is drawn before the stroke so the outline stays visible over the fill.
        canvas.drawPath(objBean.getPath(), objBean.getFullPaint());
        canvas.drawPath(objBean.getPath(), objBean.getStrokePaint());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        centerX = width / 2F;
        centerY = height / 2F;
        // Uses the same margin as PKCircleView (half its 9px ring stroke plus its 8px vertex
        // dots), so a full-value vertex lands on that ring. Example: a 300x200 view gives center
        // (150, 100) and radius 87.5.
        outerCircleRadius = Math.min(centerX, centerY) - 4.5F - 8.0F;

        unitAngle = 360f / radialTotal;
        if (objList != null) {
            // Reverse order paints index 0 last, so the first bean sits on top where polygons
            // overlap.
            for (int i = objList.size() - 1; i >= 0; --i) {
                doDraw(objList.get(i), canvas);
            }
        }
    }
}
