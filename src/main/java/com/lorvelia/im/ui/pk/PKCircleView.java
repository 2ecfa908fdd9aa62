/*
 * Draws the radar-chart background that PKAttrView polygons sit on. It draws a thick outer ring,
 * four dashed inner rings at fifths of its radius, and radialTotal spokes from the center, each
 * ending in a dot. All geometry is recomputed from the measured size on every onDraw, and the
 * public fields hold the last computed values. Every constructor calls init so the paints exist
 * before the first draw.
 */
package com.lorvelia.im.ui.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PKCircleView extends View {

    public int radialTotal = 3;

    public float centerX = 0;
    public float centerY = 0;
    public float outerCircleRadius = 0;
    public float unitRadius = 0;
    /**
     * -90 points the first spoke straight up, because canvas y grows downward.
     */
    public double startAngle = -90;
    public double unitAngle = 0;

    private Paint outerCirclePaint;
    private Paint innerCirclePaint;
    private Paint outerPoint;
    private Paint radialPaint;
    private Paint titlePaint;

    public PKCircleView(Context context) {
        super(context);
        init();
    }

    public PKCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PKCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PKCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        outerCirclePaint = new Paint();
        outerCirclePaint.setColor(Color.parseColor("#4D2E6EF2"));
        outerCirclePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths here are raw pixels, not scaled for screen density.
        outerCirclePaint.setStrokeWidth(9.0F);

        innerCirclePaint = new Paint();
        innerCirclePaint.setColor(Color.parseColor("#4D2E6EF2"));
        innerCirclePaint.setStyle(Paint.Style.STROKE);
        innerCirclePaint.setStrokeWidth(3.0F);
        // Dashes of 10px separated by 10px gaps, starting at phase 0.
        innerCirclePaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0F));

        outerPoint = new Paint();
        outerPoint.setColor(Color.parseColor("#97B9FF"));
        outerPoint.setStyle(Paint.Style.FILL);

        radialPaint = new Paint();
        radialPaint.setColor(Color.parseColor("#4D2E6EF2"));
        radialPaint.setStyle(Paint.Style.FILL);
        // drawLine uses this 3px stroke width; the FILL style has no effect on lines.
        radialPaint.setStrokeWidth(3.0F);

        titlePaint = new Paint();
        titlePaint.setColor(Color.parseColor("#333333"));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(36.0F);
        titlePaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        centerX = width / 2F;
        centerY = height / 2F;
        outerCircleRadius = Math.min(centerX, centerY) - 4.5F - 8.0F;
        // Example: radius 87.5 gives 17.5, so the inner rings fall at 17.5, 35, 52.5 and 70, and
        // the outer ring is the fifth step.
        unitRadius = outerCircleRadius / 5F;

        canvas.drawCircle(centerX, centerY, outerCircleRadius, outerCirclePaint);
        for (int i = 1; i < 5; ++i) {
            canvas.drawCircle(centerX, centerY, i * unitRadius, innerCirclePaint);
        }
        // Example: radialTotal 3 gives 120 degrees, so the spokes point at -90, 30 and 150
        // degrees, which is up, lower right and lower left on screen.
        unitAngle = 360f / radialTotal;
        for (int i = 0; i < radialTotal; ++i) {
            double rotate = startAngle + i * unitAngle;
            float x = (float) (centerX + outerCircleRadius * Math.cos(Math.toRadians(rotate)));
            float y = (float) (centerY + outerCircleRadius * Math.sin(Math.toRadians(rotate)));
            canvas.drawLine(centerX, centerY, x, y, radialPaint);
            // Each dot has an 8px radius, matching the 8px in the margin used for the outer
            // radius.
            canvas.drawCircle(x, y, 8.0F, outerPoint);
        }
    }

    private void setConfig() {

    }

    /**
     * Does not invalidate, so the new angles show only after the next redraw.
     */
    public void setConfig(double startAngle, int radialTotal) {
        this.startAngle = startAngle;
        this.radialTotal = radialTotal;
    }
}
