/*
 * Ring chart of three fixed-colour arcs with a centred amount and unit label. setData stores the
 * sweep angles and both texts and asks for a redraw. onSizeChanged sets the arc bounds from the
 * view size inset by PADDING. onDraw draws nothing until exactly three angles are present; the
 * arcs run clockwise from the top, the third taking whatever the first two leave of 360 degrees.
 */
package com.lorvelia.im.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import io.rong.imkit.utilities.RongUtils;

import java.util.ArrayList;
import java.util.List;

public class TIMColorPicker extends View {

    /**
     * One colour per arc; this length also sets how many angles isDraw requires.
     */
    private static final int[] COLORS = {Color.parseColor("#22C787"), Color.parseColor("#31B5FF"), Color.parseColor("#795BE6")};
    private static final int PADDING = RongUtils.dip2px(10);
    private static final int STROKE_WIDTH = RongUtils.dip2px(7);

    private static final int TEXT_PAINT_MONEY_SIZE = RongUtils.dip2px(14);
    private static final int TEXT_PAINT_UNIT_SIZE = RongUtils.dip2px(8);
    private static final int TEXT_PAINT_PADDING = RongUtils.dip2px(2);

    //各个颜色对应的进度比例
    private List<Integer> sweepAngle = new ArrayList<>();
    /**
     * 开始角度
     */
    private static final int START_ANGER = -90;

    /**
     * 绘制的角度
     */
    private static final int ALL_ANGER = 360;
    private final Rect moneyBounds = new Rect();
    private final Rect unitBounds = new Rect();
    private RectF rectF;
    private Paint paint;

    private TextPaint textPaintMoney;
    private TextPaint textPaintUnit;

    private String moneyText;
    private String unitText;

    private int height;
    private int width;

    public TIMColorPicker(Context context) {
        super(context);
        init();
    }

    public TIMColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TIMColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void setSweepAngle(List<Integer> sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    private void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }

    private void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    public void setData(List<Integer> sweepAngle, String moneyText, String unitText) {
        this.setSweepAngle(sweepAngle);
        this.setMoneyText(moneyText);
        this.setUnitText(unitText);
        this.invalidate();
    }


    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);

        textPaintMoney = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaintMoney.setColor(Color.parseColor("#434E53"));
        textPaintMoney.setTextSize(TEXT_PAINT_MONEY_SIZE);
        textPaintMoney.setFakeBoldText(true);

        textPaintUnit = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaintUnit.setColor(Color.parseColor("#434E53"));
        textPaintUnit.setTextSize(TEXT_PAINT_UNIT_SIZE);
        textPaintUnit.setFakeBoldText(false);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (!isDraw()) {
            return;
        }
        for (int position = 0; position < COLORS.length; position++) {
            paint.setColor(COLORS[position]);
            // Example with angles 120 and 90: green from -90 for 120, blue from 30 for 90, purple
            // from 120 for the remaining 150 degrees back to the top.
            if (position == 0) {
                canvas.drawArc(rectF, START_ANGER, sweepAngle.get(0), false, paint);
            } else if (position == 1) {
                // sweepAngle.get(0) - 90 is where the first arc ends, so the second starts there.
                canvas.drawArc(rectF, sweepAngle.get(0) - 90, sweepAngle.get(1), false, paint);
            } else {
                canvas.drawArc(rectF, sweepAngle.get(0) - 90 + sweepAngle.get(1), ALL_ANGER - (sweepAngle.get(0) + sweepAngle.get(1)), false, paint);
            }
        }
        // Both texts must be non-null once three angles are set, since their lengths are read
        // here.
        textPaintMoney.getTextBounds(moneyText, 0, moneyText.length(), moneyBounds);
        float moneyWidth = moneyBounds.width();
        float moneyHeight = moneyBounds.height();

        textPaintUnit.getTextBounds(unitText, 0, unitText.length(), unitBounds);
        float unitWidth = unitBounds.width();


        // Centres the amount and unit together horizontally, leaving out the gap; e.g. width 200,
        // amount 60 and unit 20 give startX 60. The baseline sits half the amount's height below
        // centre, so the amount is vertically centred.
        float startX = (width / 2) - (moneyWidth / 2) - (unitWidth / 2);
        float startY = (height / 2) + (moneyHeight / 2);

        canvas.drawText(moneyText, 0, moneyText.length(), startX, startY, textPaintMoney);
        // The unit starts after the amount plus TEXT_PAINT_PADDING, on the same baseline.
        canvas.drawText(unitText, 0, unitText.length(), startX + moneyWidth + TEXT_PAINT_PADDING, startY, textPaintUnit);

    }


    private boolean isDraw() {
        return sweepAngle != null && sweepAngle.size() == COLORS.length;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // onDraw relies on this rect being set. The stroke is centred on it, so the 10 dp PADDING
        // leaves room for half of the 7 dp stroke.
        rectF = new RectF(PADDING, PADDING, width - PADDING, height - PADDING);

    }

    private int getPadding() {
        return PADDING;
    }
}
