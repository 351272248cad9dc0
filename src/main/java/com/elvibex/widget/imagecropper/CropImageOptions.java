package com.elvibex.widget.imagecropper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The crop screen's settings: how CropImageView draws its crop window, and how the crop is
 * written. Built by CropImage.ActivityBuilder and passed in the activity's extra bundle.
 */
public class CropImageOptions implements Parcelable {
    /**
     * Enum fields travel by ordinal, so their constants' order is part of the parcel format.
     */
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    /** Fraction of the image's width and height left outside each side of the first window. */
    public float initialCropWindowPaddingRatio = 0.1f;
    /** Pixels within which a dragged edge snaps to the image's edge; 0 turns snapping off. */
    public float snapRadius;
    public float borderLineThickness;
    public int borderLineColor = Color.argb(170, 255, 255, 255);
    public float borderCornerThickness;
    /** Pixels between the border line and the corner marks. */
    public float borderCornerOffset;
    public int borderCornerColor = Color.WHITE;
    /** Crop window in original image pixels; null leaves the padded default window. */
    public Rect initialCropWindowRectangle;
    /** Degrees to rotate the loaded image by; -1 leaves it as loaded. */
    public int initialRotation = -1;
    // PNG by default: the editor saves its pictures as .png and draws over the crop losslessly.
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.PNG;
    /**
     * 0..100 as Bitmap.compress takes it; PNG, being lossless, ignores it.
     */
    public int outputCompressQuality = 90;
    /**
     * Width and height are used with outputRequestSizeOptions. A value of 0 or less means no
     * resize.
     */
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;

    public CropImageOptions() {
        // Pixel defaults from the system density: 3 dp snap, 2 dp line and 4 dp corners.
        float density = Resources.getSystem().getDisplayMetrics().density;
        snapRadius = 3 * density;
        borderLineThickness = 2 * density;
        borderCornerThickness = 4 * density;
    }

    protected CropImageOptions(Parcel in) {
        // Read in the same order writeToParcel writes. Reordering Guidelines or RequestSizeOptions
        // changes what a parcelled ordinal means.
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        initialCropWindowPaddingRatio = in.readFloat();
        snapRadius = in.readFloat();
        borderLineThickness = in.readFloat();
        borderLineColor = in.readInt();
        borderCornerThickness = in.readFloat();
        borderCornerOffset = in.readFloat();
        borderCornerColor = in.readInt();
        // The rect may be null; readParcelable reads it back as null.
        initialCropWindowRectangle = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();
        // The format goes by name, so valueOf must find the same constant on the reading side.
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputRequestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        dest.writeFloat(initialCropWindowPaddingRatio);
        dest.writeFloat(snapRadius);
        dest.writeFloat(borderLineThickness);
        dest.writeInt(borderLineColor);
        dest.writeFloat(borderCornerThickness);
        dest.writeFloat(borderCornerOffset);
        dest.writeInt(borderCornerColor);
        dest.writeParcelable(initialCropWindowRectangle, flags);
        dest.writeInt(initialRotation);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(outputRequestSizeOptions.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
