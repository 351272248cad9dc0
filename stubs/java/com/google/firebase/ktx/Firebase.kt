// Stand-in for Firebase (com.google.firebase analytics / crashlytics and their ktx parts), which can't be had here.
package com.google.firebase.ktx

/** Receiver of the Firebase ktx extension properties (Firebase.analytics). */
object Firebase
