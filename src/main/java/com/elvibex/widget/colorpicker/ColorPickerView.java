/*
 * Keeps the colour as an HSV triple plus a separate alpha: setColor fills both, and getColor
 * rebuilds ARGB from them. onSizeChanged lays out the saturation/value square and the hue bar and
 * builds the hue shader. onDraw paints from those rects and the current HSV, and returns early
 * while the square is still empty. onTouchEvent maps each touch back into HSV, redraws, and
 * reports the new colour to the listener.
 */
package com.elvibex.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by touch: a saturation (left to right) / value (top to bottom) square for the
 * current hue, and a hue bar beside it. The colour keeps the alpha it was set with.
 */
public class ColorPickerView extends View {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Records which area the current gesture started in; moves keep editing that area even after
     * the finger leaves it.
     */
    private static final int TRACK_NONE = 0, TRACK_SV = 1, TRACK_HUE = 2;

    /**
     * Hue runs 0..360, and saturation and value run 0..1, so the starting colour is pure red.
     */
    private final float[] mHsv = { 0f, 1f, 1f };
    private int mAlpha = 0xFF;
    private final float mDensity;
    private final RectF mSvRect = new RectF(), mHueRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Shader mHueShader;
    private int mTracking = TRACK_NONE;
    private OnColorChangedListener mListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** Told of each colour the user picks; not of colours set with {@link #setColor}. */
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(mAlpha, mHsv);
    }

    public void setColor(int color) {
        mAlpha = Color.alpha(color);
        Color.colorToHSV(color, mHsv);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 260x200dp; resolveSize lets an exact or at-most measure spec
        // override it.
        setMeasuredDimension(resolveSize(Math.round(260 * mDensity), widthMeasureSpec),
                resolveSize(Math.round(200 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = 8 * mDensity;
        float left = getPaddingLeft() + inset, top = getPaddingTop() + inset;
        float right = w - getPaddingRight() - inset, bottom = h - getPaddingBottom() - inset;
        // The hue bar is 30dp wide at the right edge, and the square takes the rest after a 12dp
        // gap. For example, at width 300 and density 1 the hue bar spans 262..292 and the square
        // spans 8..250.
        mHueRect.set(right - 30 * mDensity, top, right, bottom);
        mSvRect.set(left, top, mHueRect.left - 12 * mDensity, bottom);
        int[] hues = new int[7];
        // Hues go 360, 300, ..., 60 from top to bottom and end in red, so red sits at both ends
        // and the top matches hue 360 and the bottom hue 0, the mapping that onDraw and
        // onTouchEvent use.
        for (int i = 0; i < 6; i++) hues[i] = Color.HSVToColor(new float[] { 360f - i * 60, 1f, 1f });
        hues[6] = Color.RED;
        // The gradient's positions depend on mHueRect, so it is rebuilt only when the size
        // changes.
        mHueShader = new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSvRect.width() <= 0 || mSvRect.height() <= 0) return;
        // Multiplying a white-to-black vertical gradient by a white-to-hue horizontal one gives
        // white at top-left, the pure hue at top-right and black along the bottom. Both gradients
        // are rebuilt on each draw because the hue can change.
        Shader value = new LinearGradient(mSvRect.left, mSvRect.top, mSvRect.left, mSvRect.bottom,
                Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(mSvRect.left, mSvRect.top, mSvRect.right, mSvRect.top,
                Color.WHITE, Color.HSVToColor(new float[] { mHsv[0], 1f, 1f }), Shader.TileMode.CLAMP);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(mSvRect, mPaint);
        mPaint.setShader(mHueShader);
        canvas.drawRect(mHueRect, mPaint);
        mPaint.setShader(null);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(Color.WHITE);
        // The marker's x is the saturation and its y is one minus the value, so full value sits at
        // the top of the square.
        canvas.drawCircle(mSvRect.left + mHsv[1] * mSvRect.width(),
                mSvRect.top + (1 - mHsv[2]) * mSvRect.height(), 6 * mDensity, mPaint);
        // Hue 360 sits at the top and 0 at the bottom; for example, hue 180 marks the middle of
        // the bar.
        float y = mHueRect.top + (1 - mHsv[0] / 360f) * mHueRect.height();
        canvas.drawRect(mHueRect.left - mDensity, y - 2 * mDensity, mHueRect.right + mDensity,
                y + 2 * mDensity, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 8 * mDensity;
                // The square is tested first, with an 8dp slop on each side. The two slops overlap
                // by 4dp across the 12dp gap, so a touch in that overlap picks the square.
                if (x < mSvRect.right + slop && y > mSvRect.top - slop && y < mSvRect.bottom + slop) {
                    mTracking = TRACK_SV;
                } else if (x > mHueRect.left - slop && y > mHueRect.top - slop && y < mHueRect.bottom + slop) {
                    mTracking = TRACK_HUE;
                } else {
                    return false;
                }
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // falls through to pick the touched colour
            case MotionEvent.ACTION_MOVE:
                // Reached both from a tracked DOWN and from later MOVEs. A MOVE after a rejected
                // DOWN finds TRACK_NONE and returns false.
                if (mTracking == TRACK_SV) {
                    mHsv[1] = fraction(x, mSvRect.left, mSvRect.width());
                    mHsv[2] = 1 - fraction(y, mSvRect.top, mSvRect.height());
                } else if (mTracking == TRACK_HUE) {
                    // fraction clamps to 0..1, so dragging past either end pins the hue at 0 or
                    // 360.
                    mHsv[0] = 360f * (1 - fraction(y, mHueRect.top, mHueRect.height()));
                } else {
                    return false;
                }
                invalidate();
                // The listener is told on the first touch and on every move, and the colour keeps
                // its current alpha.
                if (mListener != null) mListener.onColorChanged(getColor());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = TRACK_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private static float fraction(float value, float start, float length) {
        // Clamps to 0..1; for example, value 20, start 10 and length 40 give 0.25.
        return Math.max(0f, Math.min(1f, (value - start) / length));
    }
}
