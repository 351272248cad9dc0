package com.elvibex.model

/** Buttons of the text input dialog (BaseActivity.showInputTextDialog). */
interface InputDialogOnClickListener {
    /** OK or the keyboard's Done, with the typed text. */
    fun onOKButtonOnClick(text: String?)

    /**
     * Cancel was pressed; no text is handed over.
     */
    fun onCancelButtonOnClick()
}
