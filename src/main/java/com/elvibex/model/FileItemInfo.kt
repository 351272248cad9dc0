package com.elvibex.model

import java.io.Serializable

/**
 * One document found in storage, or an ad row in a file list (itemType "ADS"). Lists of these are
 * kept in preferences as JSON (Gson) and one is passed to the readers as a Serializable extra.
 */
class FileItemInfo : Serializable {
    var name: String = ""
    var path: String = ""
    var length: Long = 0
    var createdTime: Long = 0

    /** Time of the last opening; 0 means never opened, so the file is not in "recent". */
    var accessedTime: Long = 0
    /**
     * The readers toggle this and save the whole entry to preferences.
     */
    var isFavourite: Boolean = false

    /** Constants.ITEM_TYPE_FILE or Constants.ITEM_TYPE_ADS. */
    var itemType: String = Constants.ITEM_TYPE_FILE

    /** Page (0-based) the PDF reader reopens at. */
    var gotoPage: Int = 0

    /** Search match: the name contains the text, ignoring case. */
    fun compareFilterFullNameWithText(text: String): Boolean = name.contains(text, ignoreCase = true)

    /** Takes over the per-file state kept in preferences from the cached entry of this file. */
    fun updateFromCache(cached: FileItemInfo) {
        // Only the per-file state is copied. Name, path, length and createdTime stay as found on
        // disk.
        isFavourite = cached.isFavourite
        accessedTime = cached.accessedTime
        gotoPage = cached.gotoPage
    }
}
