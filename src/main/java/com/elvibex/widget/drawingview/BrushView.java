/*
 * Previews the brush in BrushSettings: setDrawingView registers invalidate as the settings' only
 * change listener, so any change of brush, size or colour redraws the dot. Because DrawingView
 * scales its stroke widths by the picture's fit, the dot's diameter matches the stroke width drawn
 * on screen.
 */
package com.elvibex.widget.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvibex.widget.drawingview.brushes.BrushSettings;

/**
 * Preview of the drawing view's current brush: a dot of the stroke's size on screen, in the
 * brush colour, or an outlined white dot for the eraser.
 */
public class BrushView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingView mDrawingView;

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        mDrawingView = drawingView;
        // BrushSettings holds a single listener, so this call replaces any listener set earlier.
        drawingView.getBrushSettings().setOnChangeListener(this::invalidate);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawingView == null) return;
        BrushSettings settings = mDrawingView.getBrushSettings();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float outline = getResources().getDisplayMetrics().density;
        // The stroke width in pixels is used as the diameter, capped so the circle and its outline
        // fit the content area, then halved. For example, density 2 and size 0.3 give 26px, so the
        // radius is 13.
        float radius = Math.min(DrawingView.brushSizeToPx(getContext(), settings.getSelectedBrushSize()),
                Math.min(w, h) - 2 * outline) / 2;
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        boolean eraser = settings.getSelectedBrush() == BrushSettings.ERASER;
        mPaint.setStyle(Paint.Style.FILL);
        // The eraser clears strokes back to the background, so it is shown as a white dot with a
        // grey ring instead of in the brush colour.
        mPaint.setColor(eraser ? Color.WHITE : settings.getColor());
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (eraser) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(outline);
            mPaint.setColor(Color.GRAY);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
