package com.elvibex.model

/** A category on the home screen: its title, icon and the number of files found for it. */
class MainItem(val name: String, val iconResource: Int) {
    /**
     * This is 0 until a count is set.
     */
    var itemCount = 0
}
