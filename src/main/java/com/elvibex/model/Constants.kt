/*
 * Holds the app's shared constants (preference keys, intent extras, request codes, storage folders
 * and file-extension lists) and three helpers that map a localized category title or a file name
 * to behaviour. A category title such as the string for the PDF entry is matched against resource
 * strings: getExtensions turns it into an extension array, and filterData narrows an existing
 * FileItemInfo list by name suffix, favourite flag or access time. getIntentReaderFromFileName
 * picks the reader activity for a single file by its suffix. All matching is done against resource
 * strings resolved at call time, so titles must come from the same resources.
 */
package com.elvibex.model

import android.content.Context
import android.content.Intent
import android.os.Environment
import com.elvibex.App
import com.elvibex.ebook.EBookActivity
import com.elvibex.ui.reader.DocReaderActivity
import com.elvibex.ui.reader.ExcelReaderActivity
import com.elvibex.ui.reader.PdfReaderActivity
import com.elvibex.ui.reader.PowerPointReaderActivity
import com.elvibex.ui.reader.TxtReaderActivity
import com.elvibex.ui.reader.ZipRarReaderActivity
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.FileUtil
import com.prilaria.viewer.doc.pdf.R
import java.io.File

class Constants {
    /**
     * Constants nested in an interface's companion object are reached as
     * Constants.logEventName.SPLASH_FROM without an instance.
     */
    interface logEventName {
        companion object {
            const val SPLASH_FROM = "splash_open_from"
            const val GET_CACHE_FILE_PATH = "getCacheFilePath"
            const val SPLASH_LOADING_AD = "splash_loading_ad"
            const val SPLASH_NO_INTERNET = "splash_no_internet"
            const val SPLASH_OPEN_FROM_OTHER_DATA = "splash_open_from_other_data"
            const val SPLASH_OPEN_FROM_OTHER_ERROR = "splash_open_from_other_error"

        }
    }

    interface BILLING {
        companion object {
            const val PRODUCT_REMOVED_ADS = "com.prilaria.viewer.doc.pdf.removead"
            const val LICENSE_KEY =
                "YOUR_LICENSE_KEY"
        }
    }

    companion object {
        const val ITEM_TYPE_ADS = "ADS"
        const val ITEM_TYPE_FILE = "FILE"

        /**
         * Several constant names differ from their string values (this one stores
         * "PREF_KEY_FILE_CACHE_INFO"); the string value is what is used as the key, so renaming
         * the constant is harmless but editing the string is not.
         */
        const val PREF_KEY_FILE_INFO_HAVE_FAVOURITE_OR_ACCESS_TIME = "PREF_KEY_FILE_CACHE_INFO"
        const val PREF_KEY_SCREEN_SHOT_DATA = "PREF_KEY_SCREEN_SHOT_DATA"
        const val PREF_KEY_CATEGORY_DATA = "PREF_KEY_CLICK_FILE_LIST_DATA"
        const val PREF_KEY_SEARCH_FILE_LIST_DATA = "PREF_KEY_SEARCH_FILE_LIST_DATA"
        const val PREF_KEY_ALL_FILES_WITHOUT_SCREEN_SHOT_DATA = "PREF_KEY_ALL_FILES_DATA"
        const val PREF_KEY_COUNT_VIEW_FILE_FOR_IAP = "PREF_KEY_COUNT_VIEW_FILE_FOR_IAP"
        const val PREF_KEY_IS_REMOVED_ADS = "PREF_KEY_IS_REMOVED_ADS"
        const val PREF_KEY_CLICK_RATED = "CLICK_RATED"
        const val PREF_KEY_CLICK_MAYBE_LATER = "CLICK_MAYBE_LATER"
        const val PREF_KEY_IS_FIRST_TIME_OPEN_APP = "PREF_KEY_IS_FIRST_TIME_OPEN_APP"
        const val PREF_KEY_CLICK_BACK_PRESS_APP = "ON_BACK_PRESS_APP"
        const val PREF_KEY_SPLASH_AD_CLOSED = "PREF_KEY_SPLASH_AD_CLOSED"
        const val PREF_KEY_SPLASH_AD_LOAD_RESULT = "PREF_KEY_SPLASH_AD_LOAD_SUCCESS"
        const val TIME_FOR_WAITING_FULL_AD_SPLASH: Long = 60000
        const val EXTRA_KEY_FILE_INFO = "EXTRA_KEY_FILE_INFO"
        const val EXTRA_OPEN_IN_APP = "openInApp"
        const val OPEN_ACTIVITY_FROM_ACTION_VIEW = "OPEN_FROM_ANOTHER_APP"
        const val EXTRA_KEY_IMAGE_FILE_PATH = "EXTRA_KEY_IMAGE_FILE_PATH"
        const val EXTRA_KEY_IS_FROM_ZIP_RAR = "EXTRA_KEY_IS_FROM_ZIP_RAR"
        const val EXTRA_KEY_FILE_INFO_LIST = "EXTRA_KEY_FILE_INFO_LIST"
        const val EXTRA_KEY_TYPE_LIST = "type list"

        const val ORDER_TYPE_NAME = 0
        const val ORDER_TYPE_CREATED = 1
        const val ORDER_TYPE_ACCESSED = 2

        /**
         * All seven request codes here (44, 43, 40, 46, 2, 45, 1) are distinct, so a result
         * handler can tell them apart; a new code must not reuse one of them.
         */
        const val REQUEST_CODE_FOR_GO_TO_FILE_LIST = 44
        const val REQUEST_CODE_FOR_GO_TO_VIEW_FILE = 43
        const val REQUEST_CODE_FOR_GO_TO_SNAP_SCREEN = 40
        const val REQUEST_CODE_ALL_FILES_ACCESS_PERMISSION = 46
        const val REQUEST_MANAGER_EXTERNAL_STORAGE_PERMISSION = 2
        const val REQUEST_CODE_GO_TO_VIEW_FILE = 45

        const val REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 1
        const val TIME_FOR_WAITING_SCREEN_SHOT: Long = 3 * 60
        const val FILE_NAME_WORD_CONVERTED_TO_PDF =
            "Word_Converted_To_PDF_DocumentViewer.pdf"

        const val FLAG_EDITOR_IMAGE = "FLAG_EDITOR_IMAGE"

        /**
         * This and the other non-const vals are built when the companion object is first
         * initialized, which calls App.getContext().getString, so App.getContext() must already
         * return a usable context by the first non-const access.
         */
        val EXTRACT_FOLDER_PATH = File(
            Environment.getExternalStorageDirectory(),
            App.getContext().getString(R.string.path_extract)
        )

        val SNAP_SCREEN_FILE_PATH =
            Environment.getExternalStorageDirectory().toString() + File.separator + App.getContext()
                .getString(R.string.snap_screen_file_path)
        const val OPENING_SCREEN_SHOT_FILE_PATH = "OPENING_SCREEN_SHOT_FILE_PATH"

        val SCREENSHOT_FOLDER_PATH = File(
            Environment.getExternalStorageDirectory(),
            App.getContext().getString(R.string.path_screenshot)
        )


        /**
         * Fifteen archive suffixes without the leading dot; callers prepend "." before suffix
         * matching.
         */
        val EXTENSIONS_ZIP_FILE = arrayOf(
            "zip", "zipx", "jar", "tbz2", "xz", "txz",
            "lz", "tlz", "tar", "z", "7z", "taz", "bz", "bz2", "tgz"
        )
        val EXTENSIONS_RAR_FILE = arrayOf("rar")

        /**
         * Array concatenation gives sixteen entries: the fifteen zip-family suffixes followed by
         * "rar".
         */
        val EXTENSIONS_ZIP_RAR_FILE = EXTENSIONS_ZIP_FILE + EXTENSIONS_RAR_FILE

        val EXTENSIONS_SCREENSHOT_FILE = arrayOf("png", "jpg", "JPG", "PNG", "JPEG")
        val EXTENSIONS_EBOOK_FILE = arrayOf("cbr", "mobi", "epub", "cbz", "djvu", "fb2")


        /**
         * Ten document suffixes plus sixteen archive and six ebook suffixes gives thirty-two
         * entries; screenshot image types are left out.
         */
        val EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT =
            (arrayOf("txt", "pdf", "ppt", "pptx", "doc", "docx", "xls", "xlsx", "xlsm", "csv") +
                    EXTENSIONS_ZIP_RAR_FILE + EXTENSIONS_EBOOK_FILE)

        /**
         * The when compares typeList to each localized title in order and the first equal one
         * wins; a title not listed, such as favourite or recent, leaves the empty array that is
         * returned.
         */
        fun getExtensions(typeList: String): Array<String> {
            var extensions: Array<String> = arrayOf()
            when (typeList) {
                App.getContext().getString(R.string.main_item_title_all) -> {
                    extensions = EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT
                }

                App.getContext().getString(R.string.main_item_title_pdf) -> {
                    extensions = arrayOf("pdf")
                }

                App.getContext().getString(R.string.main_item_title_word) -> {
                    extensions = arrayOf("doc", "docx")
                }

                App.getContext().getString(R.string.main_item_title_powerpoint) -> {
                    extensions = arrayOf("ppt", "pptx")
                }

                App.getContext().getString(R.string.main_item_title_excel) -> {
                    extensions = arrayOf("xls", "xlsx", "xlsm", "csv")
                }

                App.getContext().getString(R.string.main_item_title_text) -> {
                    extensions = arrayOf("txt")
                }

                App.getContext().getString(R.string.main_item_title_screenshot) -> {
                    // Only lowercase "png" and "jpg" are returned here, not the wider
                    // EXTENSIONS_SCREENSHOT_FILE list.
                    extensions = arrayOf("png", "jpg")
                }

                App.getContext().getString(R.string.main_item_title_zip) -> {
                    extensions = EXTENSIONS_ZIP_FILE
                }

                App.getContext().getString(R.string.main_item_title_rar) -> {
                    extensions = EXTENSIONS_RAR_FILE
                }

                App.getContext().getString(R.string.main_item_title_ebook) -> {
                    extensions = EXTENSIONS_EBOOK_FILE
                }
            }
            return extensions
        }

        /**
         * Narrows allData to one category by file-name suffix, favourite flag or access time,
         * comparing typeList against resource strings fetched through CommonUtil.getString.
         */
        fun filterData(typeList: String, allData: ArrayList<FileItemInfo>): ArrayList<FileItemInfo> {
            // For the "all" title the same list instance is returned, not a copy, so changes the
            // caller makes to the result also change allData; every other branch builds a new
            // ArrayList.
            var files: ArrayList<FileItemInfo> = allData
            if (typeList == CommonUtil.getString(R.string.main_item_title_all)) {
                return files
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_text)) {
                // Suffix tests pass ignoreCase = true, so "Notes.TXT" is kept as text.
                files = ArrayList(allData.filter { item -> item.name.endsWith(".txt", true) })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_excel)) {
                // A spreadsheet list keeps any name ending in .xls, .xlsx, .xlsm or .csv; for
                // example "Budget.CSV" passes the fourth check.
                files =
                    ArrayList(allData.filter { item ->
                        item.name.endsWith(".xls", true)
                                || item.name.endsWith(".xlsx", true)
                                || item.name.endsWith(".xlsm", true)
                                || item.name.endsWith(".csv", true)
                    })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_pdf)) {
                files =
                    ArrayList(allData.filter { item -> item.name.endsWith(".pdf", true) })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_powerpoint)) {
                files =
                    ArrayList(allData.filter { item ->
                        item.name.endsWith(".ppt", true)
                                || item.name.endsWith(".pptx", true)
                    })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_word)) {
                files =
                    ArrayList(allData.filter { item ->
                        item.name.endsWith(".doc", true)
                                || item.name.endsWith(".docx", true)
                    })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_zip)) {
                // For each item the suffix array is scanned with a dot prepended, so "backup.tar"
                // matches ".tar" while a name merely containing "tar" does not.
                files =
                    ArrayList(allData.filter { item ->
                        EXTENSIONS_ZIP_FILE.any { item.name.endsWith(".$it", true) }
                    })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_rar)) {
                files =
                    ArrayList(allData.filter { item ->
                        EXTENSIONS_RAR_FILE.any { item.name.endsWith(".$it", true) }
                    })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_ebook)) {
                files =
                    ArrayList(allData.filter { item ->
                        EXTENSIONS_EBOOK_FILE.any { item.name.endsWith(".$it", true) }
                    })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_favourite)) {
                files = ArrayList(allData.filter { item -> item.isFavourite })
            } else if (typeList == CommonUtil.getString(R.string.main_item_title_recent)) {
                // Recent means an access time above zero, so items with 0 or a negative time are
                // dropped.
                files = ArrayList(allData.filter { item -> item.accessedTime > 0 })
            } else {
                // A title matching none of the branches, including the screenshot title, yields a
                // new empty list.
                files = ArrayList()
            }
            return files
        }

        /**
         * Returns an intent for the reader activity chosen by the file's suffix, or null after
         * showing a toast when no reader applies, so callers must handle null.
         */
        fun getIntentReaderFromFileName(context: Context, fileName: String): Intent? {
            val intent: Intent?
            if (fileName.endsWith(".txt")) {
                intent = Intent(context, TxtReaderActivity::class.java)
            } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                intent = Intent(context, PowerPointReaderActivity::class.java)
            } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx") ||
                fileName.endsWith(".xlsm") || fileName.endsWith(".csv")
            ) {
                intent = Intent(context, ExcelReaderActivity::class.java)
            } else if (fileName.endsWith(".pdf")) {
                intent = Intent(context, PdfReaderActivity::class.java)
            } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                intent = Intent(context, DocReaderActivity::class.java)
            } else if (FileUtil.isExtensionFromArray(fileName, EXTENSIONS_ZIP_RAR_FILE)) {
                intent = Intent(context, ZipRarReaderActivity::class.java)
            } else if (FileUtil.isExtensionFromArray(fileName, EXTENSIONS_EBOOK_FILE)) {
                intent = Intent(context, EBookActivity::class.java)
            } else {
                // The toast is shown before returning null, so the caller does not need to report
                // the unsupported type itself.
                App.showShortToast(R.string.text_no_support)
                return null
            }
            return intent
        }
    }
}
