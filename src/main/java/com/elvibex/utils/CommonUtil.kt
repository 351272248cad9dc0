/*
 * Launches screens and other apps for the document viewer: file readers, the screenshot viewer,
 * the crop-based image editor, share and open-with choosers, settings and the store page. Each
 * helper builds an Intent, adds extras or flags, and starts it from the given Activity, Fragment
 * or Context, so results come back to that caller's onActivityResult under the request code used.
 * The screenshot helpers write the captured bitmap to a path first and then hand that same path to
 * the image editor. Small view helpers (keyboard, sort ticks, progress tint, dp conversion) sit
 * alongside and keep no state between calls.
 */
package com.elvibex.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elvibex.App
import com.elvibex.base.BaseActivity
import com.elvibex.base.BaseFragment
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.ui.snapscreen.SnapScreenActivity
import com.elvibex.widget.imagecropper.CropImage
import com.elvibex.widget.imagecropper.CropImageView
import com.prilaria.viewer.doc.pdf.R
import java.util.ArrayList
import java.util.HashSet

class CommonUtil {

    companion object {
        fun openSettingsAllFilesAccess(activity: AppCompatActivity, requestCode: Int) {
            // The result comes back to the activity's onActivityResult under requestCode, where
            // the caller can check whether access was granted.
            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
            activity.startActivityForResult(intent, requestCode)
        }

        fun hideKeyBoard(context: Context, v: EditText) {
            try {
                // Any failure (for example a missing service) is swallowed, so calling this can
                // never crash the caller; flag 0 hides the keyboard without extra conditions.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            } catch (e: Exception) {
            }
        }

        fun shareFileViaEmail(activity: Activity, fileUri: Uri?, fileName: String) {
            // A null Uri does nothing at all, with no toast or log.
            if (fileUri != null) {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "vnd.android.cursor.dir/email"
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    intent.putExtra(Intent.EXTRA_SUBJECT, fileName)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Lets the receiving app read the attached content Uri; without the grant
                        // it could not open the file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    activity.startActivity(
                        Intent.createChooser(
                            intent,
                            getString(R.string.send_via)
                        )
                    )
                } catch (e: Exception) {
                    // Failures such as no app able to handle the chooser are only logged, never
                    // shown to the user.
                    ALog.e("shareFileViaEmail", "" + e.message)
                }
            }
        }

        fun gotoViewFileActivity(
            activity: BaseActivity,
            isTransition: Boolean,
            isFromZipRarReader: Boolean,
            fileInfo: FileItemInfo
        ) {

            // screenshot images are opened in the snap screen viewer
            if (Constants.EXTENSIONS_SCREENSHOT_FILE.any { fileInfo.name.endsWith(".$it") }) {
                SnapScreenActivity.startWithoutTakeScreenShot(activity, fileInfo.path, Constants.REQUEST_CODE_FOR_GO_TO_SNAP_SCREEN)

            } else {
                val fileUri =
                    FileUtil.getUriFromFile(App.getContext(), fileInfo.path)
                val intent =
                    Constants.getIntentReaderFromFileName(activity, fileInfo.name)
                // When no reader intent is found for the name, nothing is started and the user
                // gets no feedback.
                if (intent != null) {
                    intent.putExtra(Constants.EXTRA_KEY_FILE_INFO, fileInfo)
                    intent.putExtra(Constants.EXTRA_KEY_IS_FROM_ZIP_RAR, isFromZipRarReader)
                    intent.putExtra("fileUri", fileUri)
                    intent.putExtra("filePath", fileInfo.path)
                    intent.putExtra("fileName", fileInfo.name)
                    // The viewer gets the file three ways (info object, Uri, and path plus name as
                    // separate extras) so it can use whichever it needs.
                    activity.startActivityForResult(intent, Constants.REQUEST_CODE_GO_TO_VIEW_FILE)
                    if (isTransition) {
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit)
                    }
                }
            }
        }

        fun gotoViewFileActivity(
            fragment: BaseFragment,
            isTransition: Boolean,
            isFromZipRarReader: Boolean,
            fileInfo: FileItemInfo
        ) {
            // screenshot images are opened in the snap screen viewer
            if (Constants.EXTENSIONS_SCREENSHOT_FILE.any { fileInfo.name.endsWith(".$it") }) {
                // This cast throws if the fragment is detached or its host is not a BaseActivity.
                SnapScreenActivity.startWithoutTakeScreenShot(
                    fragment.context as BaseActivity,
                    fileInfo.path,
                    Constants.REQUEST_CODE_FOR_GO_TO_SNAP_SCREEN
                )

            } else {
                val fileUri =
                    FileUtil.getUriFromFile(App.getContext(), fileInfo.path)
                val intent =
                    Constants.getIntentReaderFromFileName(
                        fragment.context!!,
                        fileInfo.name
                    )
                if (intent != null) {
                    intent.putExtra(Constants.EXTRA_KEY_FILE_INFO, fileInfo)
                    intent.putExtra(Constants.EXTRA_KEY_IS_FROM_ZIP_RAR, isFromZipRarReader)
                    intent.putExtra("fileUri", fileUri)
                    intent.putExtra("filePath", fileInfo.path)
                    intent.putExtra("fileName", fileInfo.name)
                    // Started from the fragment, so the result is delivered to the fragment's
                    // onActivityResult rather than only the activity's.
                    fragment.startActivityForResult(intent, Constants.REQUEST_CODE_GO_TO_VIEW_FILE)
                    if (isTransition) {
                        fragment.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
                    }
                }
            }
        }

        fun updateTickOrder(dialog: Dialog, orderType: Int) {
            val imTickByName = dialog.findViewById<ImageView>(R.id.imv_tick_by_name)
            val imTickByCreate = dialog.findViewById<ImageView>(R.id.imv_tick_by_create)
            val imTickByAccess = dialog.findViewById<ImageView>(R.id.imv_tick_by_accessed)
            // Exactly one tick is shown for a known order type; INVISIBLE keeps the hidden ticks'
            // space so rows do not shift. An unknown value leaves all three as they were.
            when (orderType) {
                Constants.ORDER_TYPE_NAME -> {
                    imTickByName.visibility = View.VISIBLE
                    imTickByCreate.visibility = View.INVISIBLE
                    imTickByAccess.visibility = View.INVISIBLE
                }
                Constants.ORDER_TYPE_CREATED -> {
                    imTickByName.visibility = View.INVISIBLE
                    imTickByCreate.visibility = View.VISIBLE
                    imTickByAccess.visibility = View.INVISIBLE
                }
                Constants.ORDER_TYPE_ACCESSED -> {
                    imTickByName.visibility = View.INVISIBLE
                    imTickByCreate.visibility = View.INVISIBLE
                    imTickByAccess.visibility = View.VISIBLE
                }
            }
        }

        fun getString(resId: Int): String {
            // Uses the application context, so strings can be read without an Activity.
            return App.getContext().getString(resId)
        }

        fun ProgressBar.setIndeterminateTintCompat(@ColorInt color: Int) {
            // Below API 21 there is no tint list on ProgressBar, so the drawable is wrapped by
            // DrawableCompat, tinted and set back; newer versions tint directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val compatProgressIndeterminateDrawable: Drawable =
                    DrawableCompat.wrap(indeterminateDrawable)
                DrawableCompat.setTint(compatProgressIndeterminateDrawable, color)
                indeterminateDrawable = compatProgressIndeterminateDrawable
            } else {
                indeterminateTintList = ColorStateList.valueOf(color)
            }
        }

        fun takeScreenShotForEBook(activity: Activity, path: String) {
            // The capture runs on the calling thread; only writing the file and recycling the
            // bitmap go to a background thread.
            val bitmap = ScreenShotUtil.getInstance().takeScreenshotForScreen(activity)
            Thread(Runnable {
                if (bitmap != null) {
                    FileUtil.storeBitmap(bitmap, path)
                    bitmap.recycle()
                }
                // The editor is opened back on the UI thread after the write finishes, so it reads
                // a complete file; it still opens when the capture returned null.
                activity.runOnUiThread(Runnable { gotoImageEditor(activity, path, 2) })
            }).start()

        }

        fun takeScreenShotAndGotoImageEditor(activity: Activity, path: String, flagEditorImage: Int) {
            // Only mode 2 captures a new screenshot, here synchronously on the caller's thread;
            // other modes open the editor on an existing file at path.
            if (flagEditorImage == 2) {
                val bitmap = ScreenShotUtil.getInstance().takeScreenshotForScreen(activity)
                if (bitmap != null) {
                    FileUtil.storeBitmap(bitmap, path)
                    bitmap.recycle()
                }
            }
            gotoImageEditor(activity, path, flagEditorImage)
        }

        fun gotoImageEditor(activity: Activity, path: String, flagEditorImage: Int) {
            //path: path of screen shot file; flagEditorImage: mode of the image editor
            PreferencesUtil.putPreference(Constants.OPENING_SCREEN_SHOT_FILE_PATH, path)
            PreferencesUtil.putPreference(Constants.FLAG_EDITOR_IMAGE, flagEditorImage)
            CropImage.activity(FileUtil.getUriFromFile(activity, path))
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setBorderCornerColor(ContextCompat.getColor(activity, R.color.color_border_crop))
                .setBorderCornerOffset(0f)
                .setBorderCornerThickness(convertDpToPx(activity, 5f))
                .setInitialCropWindowPaddingRatio(0.05f).setSnapRadius(0f)
                .setBorderLineColor(ContextCompat.getColor(activity, R.color.color_border_crop))
                .setBorderLineThickness(convertDpToPx(activity, 2f))
                .start(activity)
        }

        fun openFileWithOtherApp(activity: BaseActivity, uri: Uri, mimeType: String?) {
            // Both null and empty MIME types take the toast branch.
            if (!TextUtils.isEmpty(mimeType)) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, mimeType)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivityExcludingOwnApp(activity, intent, activity.getString(R.string.fab_openwith))
            } else {
                activity.showToast(R.string.text_file_type_not_known)
            }
        }

        fun startActivityExcludingOwnApp(context: Context, intent: Intent?, chooserTitle: String?) {
            val pm = context.packageManager
            val chooserArray: MutableList<Intent> = ArrayList()
            val otherApps = HashSet<String>()
            // Throws if intent is null.
            val appList = pm.queryIntentActivities(intent!!, 0)
            for (info in appList) {
                // The app's own package is dropped so the choices only show other apps; each
                // remaining app gets its own copy of the intent pinned to its package.
                if (info.activityInfo.packageName != context.packageName) {
                    val tempIntent = Intent(intent)
                    tempIntent.setPackage(info.activityInfo.packageName)
                    otherApps.add(info.activityInfo.packageName)
                    chooserArray.add(tempIntent)
                }
            }
            val defaultSelection = pm.resolveActivity(intent, 0)
            // Example: own app, A and B resolve, so otherApps is {A, B}. If the default resolves
            // to A, the plain intent is started directly.
            if (defaultSelection == null || otherApps.isEmpty()) {
                App.showShortToast(R.string.text_no_app_to_open)
            } else if (otherApps.contains(defaultSelection.activityInfo.packageName)) {
                context.startActivity(intent)
            } else {
                // Otherwise a chooser is built from A's intent with B's as initial extras;
                // removeAt(0) is safe because otherApps, and so chooserArray, is non-empty here.
                val chooser = Intent.createChooser(chooserArray.removeAt(0), chooserTitle)
                val repeatingIntent = chooserArray.toTypedArray<Intent>()
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, repeatingIntent)
                context.startActivity(chooser)
            }
        }

        fun openAppOnStore(activity: BaseActivity) {
            val pageUri = Uri.parse("market://details?id=com.prilaria.viewer.doc.pdf")
            val intentStore =
                Intent(Intent.ACTION_VIEW, pageUri).addFlags(
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                )
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.prilaria.viewer.doc.pdf")
            )
            // Checks that something can open the store web link; if nothing can, only a toast is
            // shown.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else activity.showToast(R.string.text_toast_no_app_on_store)
        }

        fun convertDpToPx(context: Context, dp: Float): Float {
            // Example: 2 dp on a density-2.0 screen gives 4 px.
            return dp * context.resources.displayMetrics.density
        }
    }

}
