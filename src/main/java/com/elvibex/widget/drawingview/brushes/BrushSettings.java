package com.elvibex.widget.drawingview.brushes;

/**
 * The drawing view's brush state: which brush is selected, each brush's size as a 0..1 fraction
 * of the largest stroke, and the drawing colour. Brush 0 is the pen and brush 4 the eraser.
 */
public class BrushSettings {
    public static final int PEN = 0;
    public static final int ERASER = 4;

    /** Told when the brush, a size or the colour changes. */
    public interface OnChangeListener {
        void onBrushSettingsChanged();
    }

    /**
     * One size per brush index 0..4, each remembered separately. setSelectedBrush doesn't check
     * the index; a value outside 0..4 throws ArrayIndexOutOfBoundsException on the next size get
     * or set.
     */
    private final float[] mSizes = { 0.1f, 0.2f, 0.2f, 0.2f, 0.3f };
    private int mSelectedBrush = PEN;
    private int mColor;
    private OnChangeListener mListener;

    public BrushSettings(int color) {
        mColor = color;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    public int getSelectedBrush() {
        return mSelectedBrush;
    }

    public void setSelectedBrush(int brush) {
        mSelectedBrush = brush;
        changed();
    }

    public float getSelectedBrushSize() {
        return mSizes[mSelectedBrush];
    }

    public void setSelectedBrushSize(float size) {
        // Only the selected brush's size changes, clamped to 0..1, e.g. 1.5 becomes 1.
        mSizes[mSelectedBrush] = Math.max(0f, Math.min(1f, size));
        changed();
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        changed();
    }

    /**
     * The listener is told even when the value didn't change.
     */
    private void changed() {
        if (mListener != null) mListener.onBrushSettingsChanged();
    }
}
