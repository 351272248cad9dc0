package com.elvibex.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

/** Pictures of what an activity shows. */
class ScreenShotUtil private constructor() {

    /**
     * The activity's whole window (decor view) drawn into a new bitmap, or null while the window
     * has no size yet. Call on the UI thread.
     */
    fun takeScreenshotForScreen(activity: Activity): Bitmap? {
        val view = activity.window?.decorView ?: return null
        // createBitmap throws on a zero width or height, so a window not yet laid out gives null.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        /**
         * One shared instance; the class keeps no state.
         */
        private val INSTANCE = ScreenShotUtil()

        fun getInstance(): ScreenShotUtil = INSTANCE
    }
}
