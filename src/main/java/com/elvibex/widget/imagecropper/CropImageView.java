/*
 * setImageUriAsync decodes on a background thread with power-of-two sampling and EXIF rotation. On
 * the main thread it then stores the sample size and the original size, and showBitmap places the
 * default window. mCrop is kept in the shown bitmap's pixels: the getters multiply by mSampleSize
 * to give original pixels, and setCropRect divides. Drawing and touch handling share imageRect and
 * its scale between bitmap and view pixels. saveCroppedImageAsync crops the shown bitmap, so the
 * output has the sampled resolution. Both listeners are called on the main thread.
 */
package com.elvibex.widget.imagecropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image fitted to the view with a crop window over it that the user moves by dragging
 * inside it and resizes by dragging its edges or corners. The window is kept in the loaded
 * bitmap's pixels; the rects and points it reports are in the original image's pixels (after its
 * EXIF rotation and any {@link #setRotatedDegrees} rotation).
 *
 * <p>The look of the window comes from the CropImageOptions in the hosting activity's
 * CROP_IMAGE_EXTRA_BUNDLE extra (see {@link CropImage.ActivityBuilder#start}), or the defaults.
 */
public class CropImageView extends ImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** How saveCroppedImageAsync fits the crop to the requested width and height. */
    public enum RequestSizeOptions { NONE, RESIZE_INSIDE, RESIZE_EXACT }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Outcome of saveCroppedImageAsync: the written uri, or the error. */
    public static class CropResult {
        private final Uri mUri;
        private final Exception mError;

        CropResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }

    /**
     * Bit flags that combine for corners; for example, LEFT | TOP is the top-left corner.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;

    private final CropImageOptions mOptions;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes in view pixels, derived from dp; they are divided by the view scale whenever they are
     * compared with bitmap pixels.
     */
    private final float mTouchRadius, mMinWindowSize, mCornerLength;
    private final RectF mCrop = new RectF();
    private Bitmap mBitmap;
    private Uri mImageUri;
    /**
     * mSampleSize is the number of original pixels per bitmap pixel. mOrigWidth and mOrigHeight
     * are the original size after all rotation. mDegrees is the rotation applied since the image
     * was loaded.
     */
    private int mSampleSize = 1, mOrigWidth, mOrigHeight, mDegrees;
    /**
     * The edges the current drag moves; 0 means the whole window moves.
     */
    private int mDragEdges;
    private boolean mTouching;
    private float mLastX, mLastY;
    private OnSetImageUriCompleteListener mOnSetImageUriCompleteListener;
    private OnCropImageCompleteListener mOnCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER gives a single uniform scale, which imageRect and the touch maths rely on.
        setScaleType(ScaleType.FIT_CENTER);
        // The options are read once, when the view is built.
        mOptions = optionsOf(context);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinWindowSize = 42 * density;
        mCornerLength = 20 * density;
    }

    private static CropImageOptions optionsOf(Context context) {
        // Unwraps context wrappers, such as a themed wrapper, until the hosting activity is
        // reached.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Bundle bundle = context instanceof Activity && ((Activity) context).getIntent() != null
                ? ((Activity) context).getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE) : null;
        CropImageOptions options = bundle != null ? bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS) : null;
        // Defaults apply when the activity was not started through the builder.
        return options != null ? options : new CropImageOptions();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        mOnSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    public Uri getImageUri() {
        return mImageUri;
    }

    public int getRotatedDegrees() {
        return mDegrees;
    }

    /** Decodes the image off the main thread, then shows it and reports to the listener. */
    public void setImageUriAsync(Uri uri) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Before layout the width and height are 0, so the screen size serves as the decode
        // target.
        int reqWidth = getWidth() > 0 ? getWidth() : dm.widthPixels;
        int reqHeight = getHeight() > 0 ? getHeight() : dm.heightPixels;
        // The resolver and sizes are captured on the main thread; the worker thread uses only
        // captured values.
        ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            Loaded loaded = null;
            Exception error = null;
            try {
                loaded = decode(resolver, uri, reqWidth, reqHeight);
            } catch (Exception e) {
                error = e;
            }
            Loaded result = loaded;
            Exception err = error;
            // View state changes only on the main thread; on an error the current image and window
            // are left as they were.
            mMainHandler.post(() -> {
                if (err == null) {
                    mImageUri = uri;
                    mSampleSize = result.sampleSize;
                    mOrigWidth = result.width;
                    mOrigHeight = result.height;
                    // A new image starts with no extra rotation.
                    mDegrees = 0;
                    showBitmap(result.bitmap);
                }
                if (mOnSetImageUriCompleteListener != null) {
                    mOnSetImageUriCompleteListener.onSetImageUriComplete(this, uri, err);
                }
            });
        }).start();
    }

    private static final class Loaded {
        Bitmap bitmap;
        /**
         * The width and height are in original pixels, after EXIF rotation.
         */
        int sampleSize = 1, width, height;
    }

    /** Decodes with the largest power-of-two sampling that keeps the picture at least reqW x reqH. */
    private static Loaded decode(ContentResolver resolver, Uri uri, int reqW, int reqH) throws IOException {
        Loaded loaded = new Loaded();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size, without decoding any pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("Not an image: " + uri);
        // The sample doubles while the halved size still covers the request on both sides. For
        // example, 4000x4000 with a 1000x1000 request gives 4, and 4000x3000 with 1080x1920 stays
        // at 1 because 1500 < 1920.
        while (options.outWidth / (loaded.sampleSize * 2) >= reqW
                && options.outHeight / (loaded.sampleSize * 2) >= reqH) {
            loaded.sampleSize *= 2;
        }
        // The size is taken from the full-size bounds, not from the sampled bitmap.
        RectF size = new RectF(0, 0, options.outWidth, options.outHeight);
        options = new BitmapFactory.Options();
        options.inSampleSize = loaded.sampleSize;
        // The first stream has been consumed, so each pass opens a new one.
        try (InputStream in = resolver.openInputStream(uri)) {
            loaded.bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (loaded.bitmap == null) throw new IOException("Failed to decode " + uri);
        int degrees;
        try (InputStream in = resolver.openInputStream(uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // Rotating the size rect swaps the sides for 90 and 270 degrees; for example, 4000x3000
        // becomes 3000x4000.
        matrix.mapRect(size);
        loaded.width = Math.round(size.width());
        loaded.height = Math.round(size.height());
        if (degrees != 0) loaded.bitmap = rotate(loaded.bitmap, matrix);
        return loaded;
    }

    private static Bitmap rotate(Bitmap bitmap, Matrix matrix) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void showBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        float pad = mOptions.initialCropWindowPaddingRatio;
        // The window is inset by the padding ratio on each side; for example, 1000x800 with 0.1
        // gives (100, 80, 900, 720).
        mCrop.set(bitmap.getWidth() * pad, bitmap.getHeight() * pad,
                bitmap.getWidth() * (1 - pad), bitmap.getHeight() * (1 - pad));
        invalidate();
    }

    /** Rotates the shown image to the given degrees from its loaded orientation; resets the window. */
    public void setRotatedDegrees(int degrees) {
        // Normalises to 0..359; for example, -90 becomes 270 and 450 becomes 90.
        degrees = ((degrees % 360) + 360) % 360;
        if (mBitmap == null || degrees == mDegrees) return;
        Matrix matrix = new Matrix();
        // mBitmap already carries mDegrees, so it is turned only by the difference; for example,
        // going from 90 to 180 turns it by 90.
        matrix.setRotate(degrees - mDegrees);
        RectF size = new RectF(0, 0, mOrigWidth, mOrigHeight);
        matrix.mapRect(size);
        mOrigWidth = Math.round(size.width());
        mOrigHeight = Math.round(size.height());
        mDegrees = degrees;
        // showBitmap also puts the window back at its padded default.
        showBitmap(rotate(mBitmap, matrix));
    }

    /** Sets the crop window, in original image pixels. */
    public void setCropRect(Rect rect) {
        if (mBitmap == null) return;
        // Converts original pixels to bitmap pixels; for example, with sample 4, left 400 becomes
        // 100.
        mCrop.set(rect.left / (float) mSampleSize, rect.top / (float) mSampleSize,
                rect.right / (float) mSampleSize, rect.bottom / (float) mSampleSize);
        // intersect clips the window to the bitmap in place. When there is no overlap it leaves
        // mCrop unchanged, so the whole bitmap is used instead.
        if (!mCrop.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            mCrop.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        invalidate();
    }

    /** The crop window in original image pixels, or null with no image. */
    public Rect getCropRect() {
        if (mBitmap == null) return null;
        Rect rect = new Rect(Math.round(mCrop.left * mSampleSize), Math.round(mCrop.top * mSampleSize),
                Math.round(mCrop.right * mSampleSize), Math.round(mCrop.bottom * mSampleSize));
        // Keeps the rect inside the original image even where bitmap pixels times mSampleSize
        // would reach past it.
        rect.intersect(0, 0, mOrigWidth, mOrigHeight);
        return rect;
    }

    /** The window's corners in original image pixels: left-top, right-top, right-bottom, left-bottom. */
    public float[] getCropPoints() {
        if (mBitmap == null) return null;
        float l = mCrop.left * mSampleSize, t = mCrop.top * mSampleSize;
        float r = mCrop.right * mSampleSize, b = mCrop.bottom * mSampleSize;
        // Unlike getCropRect, these points are neither rounded nor clipped.
        return new float[] { l, t, r, t, r, b, l, b };
    }

    public Rect getWholeImageRect() {
        return mBitmap == null ? null : new Rect(0, 0, mOrigWidth, mOrigHeight);
    }

    /**
     * Crops the shown bitmap to the window off the main thread, resizes it as requested, writes it
     * to saveUri and reports a CropResult to the listener on the main thread.
     */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat format, int quality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        // The bitmap and window are captured on the main thread, so later edits do not reach the
        // worker thread.
        Bitmap source = mBitmap;
        Rect rect = new Rect();
        // Rounded to whole bitmap pixels; a window thinner than a pixel can round to empty.
        mCrop.round(rect);
        Context context = getContext();
        new Thread(() -> {
            Exception error = null;
            try {
                if (source == null || rect.isEmpty()) throw new IllegalStateException("No image to crop");
                // The crop is cut in bitmap pixels, so the result has the sampled resolution.
                Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                BitmapUtils.writeBitmapToUri(context, resize(cropped, reqWidth, reqHeight, options),
                        saveUri, format, quality);
            } catch (Exception e) {
                error = e;
            }
            Exception err = error;
            mMainHandler.post(() -> {
                if (mOnCropImageCompleteListener != null) {
                    mOnCropImageCompleteListener.onCropImageComplete(this,
                            new CropResult(err == null ? saveUri : null, err));
                }
            });
        }).start();
    }

    private static Bitmap resize(Bitmap bitmap, int width, int height, RequestSizeOptions options) {
        // Non-positive sizes or no option leave the bitmap as it is.
        if (width <= 0 || height <= 0 || options == null || options == RequestSizeOptions.NONE) return bitmap;
        if (options == RequestSizeOptions.RESIZE_EXACT) return Bitmap.createScaledBitmap(bitmap, width, height, true);
        // RESIZE_INSIDE only shrinks the bitmap. For example, 800x600 into 400x400 gives scale 0.5
        // and 400x300, while a smaller bitmap is returned unchanged.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Where the bitmap is drawn, in view coordinates. */
    private RectF imageRect() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // The image matrix maps bitmap pixels into the content area, so padding is added to reach
        // view coordinates.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        RectF img = imageRect();
        float s = img.width() / mBitmap.getWidth();
        RectF w = new RectF(img.left + mCrop.left * s, img.top + mCrop.top * s,
                img.left + mCrop.right * s, img.top + mCrop.bottom * s);
        mPaint.setStyle(Paint.Style.FILL);
        // Dims four bands around the window. The top and bottom bands span the full width and the
        // side bands only the window's height, so no area is dimmed twice.
        mPaint.setColor(0x99000000);
        canvas.drawRect(img.left, img.top, img.right, w.top, mPaint);
        canvas.drawRect(img.left, w.bottom, img.right, img.bottom, mPaint);
        canvas.drawRect(img.left, w.top, w.left, w.bottom, mPaint);
        canvas.drawRect(w.right, w.top, img.right, w.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        // Grid lines at thirds, shown always or only during a drag depending on the option.
        if (mOptions.guidelines == Guidelines.ON || (mOptions.guidelines == Guidelines.ON_TOUCH && mTouching)) {
            mPaint.setStrokeWidth(1);
            mPaint.setColor(0xAAFFFFFF);
            for (int i = 1; i < 3; i++) {
                float x = w.left + w.width() * i / 3, y = w.top + w.height() * i / 3;
                canvas.drawLine(x, w.top, x, w.bottom, mPaint);
                canvas.drawLine(w.left, y, w.right, y, mPaint);
            }
        }
        mPaint.setStrokeWidth(mOptions.borderLineThickness);
        mPaint.setColor(mOptions.borderLineColor);
        canvas.drawRect(w, mPaint);

        float t = mOptions.borderCornerThickness;
        if (t <= 0) return;
        // Pushes the corner marks outward so that their inner side sits at the border's outer side
        // plus the offset; for example, corner 8 and border 4 with offset 0 give 2.
        float e = (t - mOptions.borderLineThickness) / 2 + mOptions.borderCornerOffset;
        mPaint.setStrokeWidth(t);
        mPaint.setColor(mOptions.borderCornerColor);
        for (int i = 0; i < 4; i++) {
            // Index 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right; dx and dy point
            // along the edges into the window.
            float dx = i % 2 == 0 ? 1 : -1, dy = i < 2 ? 1 : -1;
            float x = i % 2 == 0 ? w.left - e : w.right + e, y = i < 2 ? w.top - e : w.bottom + e;
            // Each arm starts half a thickness behind the corner, so the two arms meet in a square
            // joint.
            canvas.drawLine(x - dx * t / 2, y, x + dx * mCornerLength, y, mPaint);
            canvas.drawLine(x, y - dy * t / 2, x, y + dy * mCornerLength, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) return false;
        RectF img = imageRect();
        float s = img.width() / mBitmap.getWidth();
        // Touch position in bitmap pixels.
        float x = (event.getX() - img.left) / s, y = (event.getY() - img.top) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touch radius converted to bitmap pixels.
                float r = mTouchRadius / s;
                boolean inX = x > mCrop.left - r && x < mCrop.right + r;
                boolean inY = y > mCrop.top - r && y < mCrop.bottom + r;
                mDragEdges = 0;
                // When both edges are within reach, as in a narrow window, left wins over right
                // and top over bottom.
                if (inY && Math.abs(x - mCrop.left) < r) mDragEdges |= LEFT;
                else if (inY && Math.abs(x - mCrop.right) < r) mDragEdges |= RIGHT;
                if (inX && Math.abs(y - mCrop.top) < r) mDragEdges |= TOP;
                else if (inX && Math.abs(y - mCrop.bottom) < r) mDragEdges |= BOTTOM;
                // A touch away from every edge and outside the window is not consumed.
                if (mDragEdges == 0 && !mCrop.contains(x, y)) return false;
                mTouching = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTouching) return false;
                // The window moves by the distance since the previous event.
                if (mDragEdges == 0) moveWindow(x - mLastX, y - mLastY);
                else resizeWindow(x, y, s);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
            default:
                return true;
        }
        // Also set on DOWN, so the first move's delta starts from the touch-down point.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    private void moveWindow(float dx, float dy) {
        // The window's move is limited so that it stays inside the bitmap.
        dx = clamp(dx, -mCrop.left, mBitmap.getWidth() - mCrop.right);
        dy = clamp(dy, -mCrop.top, mBitmap.getHeight() - mCrop.bottom);
        mCrop.offset(dx, dy);
    }

    /** Moves the dragged edges to the touch, snapping to the image's edges and keeping a minimum size. */
    private void resizeWindow(float x, float y, float scale) {
        float width = mBitmap.getWidth(), height = mBitmap.getHeight();
        // The 42dp minimum converted to bitmap pixels, capped at the bitmap's shorter side.
        float min = Math.min(mMinWindowSize / scale, Math.min(width, height));
        float snap = mOptions.snapRadius / scale;
        // Within the snap radius of an image edge the touch lands exactly on that edge.
        x = x < snap ? 0 : width - x < snap ? width : x;
        y = y < snap ? 0 : height - y < snap ? height : y;
        // Each dragged edge is clamped against the opposite edge to keep the minimum size, and
        // against the image bounds.
        if ((mDragEdges & LEFT) != 0) mCrop.left = clamp(x, 0, mCrop.right - min);
        if ((mDragEdges & RIGHT) != 0) mCrop.right = clamp(x, mCrop.left + min, width);
        if ((mDragEdges & TOP) != 0) mCrop.top = clamp(y, 0, mCrop.bottom - min);
        if ((mDragEdges & BOTTOM) != 0) mCrop.bottom = clamp(y, mCrop.top + min, height);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
