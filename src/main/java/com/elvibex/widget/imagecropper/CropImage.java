/*
 * Launches the image editor and helps pick its source. activity(uri) returns a builder that fills
 * a CropImageOptions. Its start method packs the source uri and those options into one bundle
 * under CROP_IMAGE_EXTRA_BUNDLE and starts CropAndDrawImageActivity for a result with code 203.
 * CropImageView reads the options back from the hosting activity's intent. The pick helpers start
 * the system content picker with code 200 and read the chosen uri from its result. ActivityResult
 * carries the editor's outcome across activities as a Parcelable.
 */
package com.elvibex.widget.imagecropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvibex.ui.snapscreen.CropAndDrawImageActivity;

import java.io.InputStream;

/** Entry points of the image editor: the builder that starts it and the image-pick helpers. */
public final class CropImage {
    /**
     * Keys inside the bundle; CropImageView.optionsOf reads the options with the same constants.
     */
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    /** The request code CropAndDrawImageActivity handles as the pick-image result. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {}

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * True when storage permission is missing and the image can't be read without it; a URI this
     * app can already open (its own FileProvider files) needs nothing.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        // If the permission is already granted, nothing more is needed.
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // If the stream opens, the uri is readable without the permission. A null stream or any
        // exception, such as a SecurityException, counts as needing it. The stream is closed on
        // exit.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null;
        } catch (Exception e) {
            return true;
        }
    }

    /** The image picked in the activity started by {@link #startPickImageActivity}. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        // A cancelled pick can deliver null data, which yields null.
        return data != null ? data.getData() : null;
    }

    public static void startPickImageActivity(Activity activity) {
        // GET_CONTENT with CATEGORY_OPENABLE asks for uris that can be opened as streams, which is
        // how the editor reads them.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        /**
         * Starts at the defaults; each setter overrides one field and returns this so calls can be
         * chained.
         */
        private final CropImageOptions mOptions = new CropImageOptions();

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mOptions.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setBorderCornerColor(int color) {
            mOptions.borderCornerColor = color;
            return this;
        }

        public ActivityBuilder setBorderCornerOffset(float offset) {
            mOptions.borderCornerOffset = offset;
            return this;
        }

        public ActivityBuilder setBorderCornerThickness(float thickness) {
            mOptions.borderCornerThickness = thickness;
            return this;
        }

        /**
         * For example, 0.1 leaves 10% of the width and height outside each side of the first
         * window.
         */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            mOptions.initialCropWindowPaddingRatio = ratio;
            return this;
        }

        public ActivityBuilder setSnapRadius(float snapRadius) {
            mOptions.snapRadius = snapRadius;
            return this;
        }

        public ActivityBuilder setBorderLineColor(int color) {
            mOptions.borderLineColor = color;
            return this;
        }

        public ActivityBuilder setBorderLineThickness(float thickness) {
            mOptions.borderLineThickness = thickness;
            return this;
        }

        /** Starts CropAndDrawImageActivity on the source image with these options. */
        public void start(Activity activity) {
            Bundle bundle = new Bundle();
            // The source and options travel together in one bundle extra.
            bundle.putParcelable(CROP_IMAGE_EXTRA_SOURCE, mSource);
            bundle.putParcelable(CROP_IMAGE_EXTRA_OPTIONS, mOptions);
            Intent intent = new Intent(activity, CropAndDrawImageActivity.class)
                    .putExtra(CROP_IMAGE_EXTRA_BUNDLE, bundle);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The editor's result as its getResultIntent puts it under CROP_IMAGE_EXTRA_RESULT. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {
        private final Uri mOriginalUri;
        private final float[] mCropPoints;
        private final Rect mCropRect;
        private final int mRotation;
        private final Rect mWholeImageRect;
        private final int mSampleSize;

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints,
                              Rect cropRect, int rotation, Rect wholeImageRect, int sampleSize) {
            super(uri, error);
            mOriginalUri = originalUri;
            mCropPoints = cropPoints;
            mCropRect = cropRect;
            mRotation = rotation;
            mWholeImageRect = wholeImageRect;
            mSampleSize = sampleSize;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one requires
         * the same change in the other.
         */
        private ActivityResult(Parcel in) {
            this(in.readParcelable(Uri.class.getClassLoader()), in.readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(), in.createFloatArray(),
                    in.readParcelable(Rect.class.getClassLoader()), in.readInt(),
                    in.readParcelable(Rect.class.getClassLoader()), in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mOriginalUri, flags);
            // The uri and error come from CropResult; the error is written as a Serializable.
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
            dest.writeFloatArray(mCropPoints);
            dest.writeParcelable(mCropRect, flags);
            dest.writeInt(mRotation);
            dest.writeParcelable(mWholeImageRect, flags);
            dest.writeInt(mSampleSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The CREATOR is what Parcelable uses to rebuild a result from a Parcel.
         */
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
