// Stand-in for Firebase (com.google.firebase analytics / crashlytics and their ktx parts), which can't be had here.
package com.google.firebase.crashlytics

import android.util.Log

/** Crash reporting with no service behind it: the collection switch is kept and logged. */
class FirebaseCrashlytics private constructor() {

    var isCrashlyticsCollectionEnabled: Boolean = true
        set(value) {
            field = value
            Log.i("FirebaseCrashlytics", "collection enabled: $value")
        }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
