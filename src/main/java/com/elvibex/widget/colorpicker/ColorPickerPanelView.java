/*
 * Shows one colour as a swatch: onDraw fills the padded area grey, then paints the chosen colour
 * over all of it except a rim one density unit wide. setColor stores the colour and requests a
 * redraw, and the swatch is black until it is first called.
 */
package com.elvibex.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Fills itself with a colour inside a thin grey border. */
public class ColorPickerPanelView extends View {
    private final Paint mPaint = new Paint();
    private int mColor = Color.BLACK;

    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Density is the number of pixels in one dp, so the grey rim is 1dp wide on any screen;
        // for example, density 3 gives a 3px rim.
        float border = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColor);
        canvas.drawRect(left + border, top + border, right - border, bottom - border, mPaint);
    }
}
