package com.elvibex.widget.imagecropper;

import android.graphics.Bitmap;

/** Result of loading a picture for the editor, reported on the main thread. */
public interface OnLoadBitmapFromUriComplete {
    void onSuccess(Bitmap bitmap);

    /**
     * Reported instead of onSuccess when the picture cannot be loaded.
     */
    void onFailed(String err);
}
