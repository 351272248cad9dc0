package com.elvibex.ui.reader

import com.wxiwei.office.officereader.AppActivity

/**
 * Opens text files using the office reader's AppActivity, adding nothing.
 */
class TxtReaderActivity : AppActivity() {
}
