// Stand-in for Firebase (com.google.firebase analytics / crashlytics and their ktx parts), which can't be had here.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

/** Analytics with no service behind it: each event is written to the log. */
class FirebaseAnalytics internal constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" } ?: ""
        // Only logs; real Analytics sends the event.
        Log.i(TAG, "event $name {$text}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        internal val instance = FirebaseAnalytics()
    }
}
