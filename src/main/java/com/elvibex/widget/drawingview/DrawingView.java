/*
 * Pairs the background bitmap with a transparent ARGB layer of the same size. mMatrix fits both to
 * the view, and mInverse maps touches back to picture pixels, so strokes are stored independent of
 * view size. Touches build mCurrent, and each event re-renders the whole layer from mStrokes plus
 * mCurrent. ACTION_UP commits the stroke and clears the redo stack. setBackgroundImage must come
 * before anything can be drawn or touched; until then onDraw and onTouchEvent do nothing.
 */
package com.elvibex.widget.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvibex.widget.drawingview.brushes.BrushSettings;
import com.prilaria.viewer.doc.pdf.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the user's strokes over a background picture fitted to the view. Strokes are kept in the
 * picture's pixels on a layer of its size, where the eraser clears them; the background itself is
 * never changed. Each finished stroke can be undone and redone.
 */
public class DrawingView extends View {
    /** Told after each finished stroke. */
    public interface OnDrawListener {
        void onDraw();
    }

    public interface OnActionDownListener {
        void onActionDown();
    }

    /**
     * A path in picture pixels, with paint settings captured at touch-down so that later brush
     * changes never alter a finished stroke.
     */
    private static final class Stroke {
        final Path path = new Path();
        final boolean eraser;
        final int color;
        final float width;

        Stroke(boolean eraser, int color, float width) {
            this.eraser = eraser;
            this.color = color;
            this.width = width;
        }
    }

    /**
     * Eraser strokes use CLEAR, which sets layer pixels to transparent so the background shows
     * through.
     */
    private static final PorterDuffXfermode CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private final BrushSettings mBrushSettings;
    private final List<Stroke> mStrokes = new ArrayList<>();
    /**
     * Undone strokes, last undone on top; it is emptied when a new stroke finishes or a new
     * background is set.
     */
    private final ArrayDeque<Stroke> mRedoStack = new ArrayDeque<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix(), mInverse = new Matrix();
    /**
     * The number of view pixels per picture pixel, set by updateMatrix.
     */
    private float mScale = 1;
    private Bitmap mBackground, mLayer;
    private Canvas mLayerCanvas;
    private Stroke mCurrent;
    /**
     * The last touch point in picture pixels, used as the control point of the next curve segment.
     */
    private float mLastX, mLastY;
    private boolean mUndoAndRedoEnable = true;
    private OnDrawListener mOnDrawListener;
    private OnActionDownListener mOnActionDownListener;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each view has its own brush settings, starting with the app's default pen colour.
        mBrushSettings = new BrushSettings(ContextCompat.getColor(context, R.color.color_pen_default));
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps and joins make a tap draw a dot and keep corners smooth.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Stroke width on screen, in pixels, for a brush size fraction. */
    static float brushSizeToPx(Context context, float size) {
        // Size 0 gives 1dp and size 1 gives 41dp; for example, density 2 and size 0.1 give 2 * (1
        // + 4) = 10px.
        return context.getResources().getDisplayMetrics().density * (1 + 40 * size);
    }

    public BrushSettings getBrushSettings() {
        return mBrushSettings;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    public void setOnActionDownListener(OnActionDownListener listener) {
        mOnActionDownListener = listener;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        mUndoAndRedoEnable = enable;
    }

    /** Draws on a new picture, dropping the strokes and their history. */
    public void setBackgroundImage(Bitmap bitmap) {
        mBackground = bitmap;
        // The layer matches the picture's pixels and starts fully transparent.
        mLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mLayerCanvas = new Canvas(mLayer);
        mStrokes.clear();
        mRedoStack.clear();
        mCurrent = null;
        // This does nothing while the view has no size yet; onSizeChanged runs it again later.
        updateMatrix();
        invalidate();
    }

    public void undo() {
        // While undo and redo are disabled this is a no-op, and both stacks are kept.
        if (!mUndoAndRedoEnable || mStrokes.isEmpty()) return;
        mRedoStack.push(mStrokes.remove(mStrokes.size() - 1));
        // The layer is rebuilt from scratch because eraser strokes cannot be reversed by drawing
        // over them.
        render();
    }

    public void redo() {
        if (!mUndoAndRedoEnable || mRedoStack.isEmpty()) return;
        mStrokes.add(mRedoStack.pop());
        render();
    }

    public boolean isUndoStackEmpty() {
        return mStrokes.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return mRedoStack.isEmpty();
    }

    /** The background with the strokes on it, at the background's size; null with no background. */
    public Bitmap exportDrawing() {
        if (mBackground == null) return null;
        // The copy leaves the background unchanged. The layer has the same size, so it is drawn at
        // 0,0 without scaling.
        Bitmap out = mBackground.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(mLayer, 0, 0, null);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the background in the view's content area, centred. */
    private void updateMatrix() {
        if (mBackground == null) return;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        // The smaller ratio makes the whole picture fit. For example, a 1000x800 content area and
        // a 2000x1000 picture give 0.5, so the picture shows at 1000x500 with 150px above and
        // below.
        mScale = Math.min((float) w / mBackground.getWidth(), (float) h / mBackground.getHeight());
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(getPaddingLeft() + (w - mBackground.getWidth() * mScale) / 2,
                getPaddingTop() + (h - mBackground.getHeight() * mScale) / 2);
        // onTouchEvent uses the inverse to turn view coordinates into picture pixels.
        mMatrix.invert(mInverse);
    }

    /** Redraws every stroke, and the one in progress, on the layer. */
    private void render() {
        // Drawing accumulates, so the layer is cleared before all strokes are replayed.
        mLayer.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : mStrokes) drawStroke(stroke);
        if (mCurrent != null) drawStroke(mCurrent);
        invalidate();
    }

    private void drawStroke(Stroke stroke) {
        mPaint.setStrokeWidth(stroke.width);
        mPaint.setColor(stroke.color);
        // A null xfermode restores normal blending for colour strokes after an eraser stroke.
        mPaint.setXfermode(stroke.eraser ? CLEAR : null);
        mLayerCanvas.drawPath(stroke.path, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackground == null) return;
        canvas.save();
        // With the fit matrix applied, both bitmaps are drawn in picture coordinates.
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBackground, 0, 0, mBitmapPaint);
        canvas.drawBitmap(mLayer, 0, 0, mBitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBackground == null || !isEnabled()) return false;
        // Touch point converted to picture pixels.
        float[] p = { event.getX(), event.getY() };
        mInverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnActionDownListener != null) mOnActionDownListener.onActionDown();
                mCurrent = new Stroke(mBrushSettings.getSelectedBrush() == BrushSettings.ERASER,
                        mBrushSettings.getColor(),
                        brushSizeToPx(getContext(), mBrushSettings.getSelectedBrushSize()) / mScale);
                mCurrent.path.moveTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent == null) return false;
                // Samples batched into this MOVE are replayed in order so that fast strokes stay
                // smooth.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    float[] h = { event.getHistoricalX(i), event.getHistoricalY(i) };
                    mInverse.mapPoints(h);
                    curveTo(h[0], h[1]);
                }
                curveTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent == null) return false;
                // A straight segment closes the gap from the last midpoint to the point where the
                // finger lifted.
                mCurrent.path.lineTo(p[0], p[1]);
                mStrokes.add(mCurrent);
                // A new stroke ends the redo history.
                mRedoStack.clear();
                mCurrent = null;
                render();
                if (mOnDrawListener != null) mOnDrawListener.onDraw();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The unfinished stroke is dropped, and the render below removes it from the
                // layer.
                mCurrent = null;
                break;
            default:
                // Other actions, such as a second finger going down, are consumed without any
                // change.
                return true;
        }
        // After a DOWN this seeds the first curve; after a MOVE, curveTo has already set the same
        // values.
        mLastX = p[0];
        mLastY = p[1];
        render();
        return true;
    }

    /** Smooths the stroke through the midpoints of the touch points. */
    private void curveTo(float x, float y) {
        // The last point is the control point and the midpoint is the end point. For example, last
        // (0,0) and new (10,4) end the segment at (5,2), giving a smooth join with the next
        // segment.
        mCurrent.path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
        mLastX = x;
        mLastY = y;
    }
}
