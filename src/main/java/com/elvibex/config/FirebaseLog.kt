/*
 * Forwards a named event and its Bundle parameters to Firebase Analytics through a companion
 * function that needs no instance.
 */
package com.elvibex.config

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class FirebaseLog {
    companion object {
        fun logAnalytics(name: String, bundleData: Bundle) {
            Firebase.analytics.logEvent(name, bundleData)
        }

    }

}
