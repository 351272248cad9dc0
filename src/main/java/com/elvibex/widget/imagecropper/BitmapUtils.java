package com.elvibex.widget.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {
    private BitmapUtils() {}

    /**
     * Compresses the bitmap into the file behind uri, replacing its content. A missing bitmap
     * (nothing drawn yet) or a uri that can't be opened throws FileNotFoundException, so the
     * file is left as it was.
     */
    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri,
                                        Bitmap.CompressFormat format, int quality)
            throws FileNotFoundException {
        if (bitmap == null) throw new FileNotFoundException("No picture to write to " + uri);
        // "wt" opens for writing and truncates, so a shorter picture leaves none of the old bytes
        // behind.
        OutputStream out = context.getContentResolver().openOutputStream(uri, "wt");
        if (out == null) throw new FileNotFoundException("Can't open " + uri);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            // The stream is closed even when compress throws. An error on close is swallowed, not
            // passed on.
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
