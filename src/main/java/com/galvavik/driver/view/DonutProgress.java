/*
 * Draws a grey full ring, then a coloured arc starting at the top and sized by progress over max,
 * then the inner text centred in the ring. Each setter stores its value and calls invalidate, so
 * onDraw repaints with it. Everything is laid out in a square of the view's shorter side, anchored
 * at the top-left corner.
 */
package com.galvavik.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress and shows a text in its middle, 120dp across unless the
 * layout gives it a size.
 */
public class DonutProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;
    private String mInnerBottomText = "";

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 120dp is converted to pixels, then resolveSize keeps it within an AT_MOST limit or
        // replaces it with an EXACTLY size.
        int size = Math.round(120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public void setMax(int max) {
        // A max of zero or less is stored as 1, so the sweep in onDraw never divides by zero.
        mMax = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setInnerBottomText(String text) {
        mInnerBottomText = text;
        invalidate();
    }

    public String getInnerBottomText() {
        return mInnerBottomText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the side and the oval is inset by one stroke; for a side of
        // 120 the stroke is 10 and the oval spans 10 to 110.
        float stroke = size / 12;
        mRect.set(stroke, stroke, size - stroke, size - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Starts at -90 degrees, which is twelve o'clock; progress 25 of max 100 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 6);
        // Moving the baseline by half of ascent plus descent puts the middle of the glyphs at the
        // ring's centre.
        canvas.drawText(mInnerBottomText, size / 2, size / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
