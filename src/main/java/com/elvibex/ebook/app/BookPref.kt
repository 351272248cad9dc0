package com.elvibex.ebook.app

/**
 * Keys of the e-book reader's own preferences.
 */
object BookPref {
    /** Preference key of the e-book reader's theme; its value is R.string.Theme_Dark for the dark theme. */
    const val PREFERENCE_THEME = "theme"
}
