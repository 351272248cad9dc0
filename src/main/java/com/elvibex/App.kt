/*
 * Sets up the app's libraries at startup and keeps a process-wide cache of document and screenshot
 * file lists for the rest of the app. onCreate stores the context in the companion, forces light
 * mode, starts the RAR loader, sets Crashlytics by API level and runs an embedded
 * ZLAndroidApplication. loadAllFilesInBackground scans storage on a coroutine, refills both lists
 * under the lock of allDocFilesData, merges and saves them through PreferencesUtil, then sets
 * isLoadedDataFinish. isLoadedData and checkCacheDataFinished read that flag together with the
 * permission check. Most companion helpers use appContext, so they must not run before onCreate
 * has set it.
 */
package com.elvibex

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.multidex.MultiDex
import com.elvibex.ebook.app.BookPref
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.github.axet.androidlibrary.app.MainApplication
import com.github.axet.androidlibrary.net.HttpClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralnevex.rar.ApplicationLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication

class App : MainApplication() {

    var zlib: ZLAndroidApplication? = null // keep reference from GC

    companion object {

        /**
         * Assigned in onCreate; reading it earlier throws, because it is lateinit.
         */
        lateinit var appContext: Context

        /**
         * Stays null until a scan or getAllStoragePaths runs with storage permission granted.
         */
        var storagePaths: List<String?>? = null

        /**
         * Volatile so the value written by the background coroutine is seen by main-thread readers
         * that do not take the lock.
         */
        @Volatile
        var isLoadedDataFinish = false

        /**
         * Both lists are guarded by the monitor of allDocFilesData; screenShotData has no lock of
         * its own.
         */
        val allDocFilesData = ArrayList<FileItemInfo>()
        val screenShotData = ArrayList<FileItemInfo>()

        fun getTheme(context: Context, light: Int, dark: Int): Int {
            return MainApplication.getTheme(context, BookPref.PREFERENCE_THEME, light, dark, context.getString(R.string.Theme_Dark));
        }

        fun isGrantedStoragePermission(): Boolean {
            // Below API 23 permissions are granted at install, so this is true; from API 23 on it
            // checks WRITE_EXTERNAL_STORAGE at runtime.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    ActivityCompat.checkSelfPermission(
                        appContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * True only when a finished scan has filled the cache.
         */
        fun isLoadedData(): Boolean = isGrantedStoragePermission() && isLoadedDataFinish

        /**
         * Also true when permission is denied, since no scan will come: denied with the flag false
         * gives isLoadedData false but this true.
         */
        fun checkCacheDataFinished(): Boolean = isLoadedDataFinish || !isGrantedStoragePermission()

        fun loadAllFilesInBackground() {
            // Cleared first so callers wait for this scan; without permission the flag is set true
            // at once, as nothing can be scanned.
            isLoadedDataFinish = false
            if (isGrantedStoragePermission()) {
                GlobalScope.launch(Dispatchers.Default) {
                    val context = getContext()
                    val allStoragePaths = FileUtil.getStoragePaths(true)
                    storagePaths = allStoragePaths
                    val allDocFiles = FileUtil.loadFilesFromExternalStorageBy(
                        context,
                        Constants.EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT
                    ) as ArrayList<FileItemInfo>
                    val screenShots = FileUtil.loadFilesFrom(
                        Constants.SCREENSHOT_FOLDER_PATH,
                        Constants.EXTENSIONS_SCREENSHOT_FILE
                    )
                    // The shared lists are refilled under their lock, which readers take too, so a
                    // reader or a second scan never sees them partly filled.
                    synchronized(allDocFilesData) {
                        allDocFilesData.clear()
                        allDocFilesData.addAll(allDocFiles)
                        screenShotData.clear()
                        screenShotData.addAll(screenShots)
                        //update list file info from shared pref
                        PreferencesUtil.updateAllFileInfoFromPref(allDocFilesData)
                        PreferencesUtil.updateAllFileInfoFromPref(screenShotData)

                        PreferencesUtil.putFileItemInfoListToPref(
                            Constants.PREF_KEY_ALL_FILES_WITHOUT_SCREEN_SHOT_DATA,
                            allDocFilesData
                        )
                        PreferencesUtil.putFileItemInfoListToPref(
                            Constants.PREF_KEY_SCREEN_SHOT_DATA,
                            screenShotData
                        )
                        // Set last, after both lists and their saved copies in preferences are
                        // written.
                        isLoadedDataFinish = true
                    }
                }
            } else {
                isLoadedDataFinish = true
            }
        }

        fun clearFirstLoadedData() {
            allDocFilesData.clear()
            screenShotData.clear()
            // With permission granted, checkCacheDataFinished reports false again until the next
            // load.
            isLoadedDataFinish = false
        }

        fun getAllStoragePaths(): List<String?>? {
            // Recomputed only when permission is granted and the cache is null or empty; otherwise
            // the cached value, possibly null, is returned.
            if (isGrantedStoragePermission() && (storagePaths == null || storagePaths!!.isEmpty())) {
                storagePaths = FileUtil.getStoragePaths(true)
            }
            return storagePaths
        }

        //reload app to update ads
        fun setRemovedAdsAndReLaunchApp() {
            // Stored before the restart so the relaunched activity reads the new value.
            PreferencesUtil.putPreference("PREF_KEY_IS_REMOVED_ADS", true)
            val context = getContext()
            val packageManager: PackageManager = context.packageManager
            val intent: Intent =
                packageManager.getLaunchIntentForPackage(context.packageName)!!

            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            context.startActivity(intent)
        }

        fun getContext(): Context = appContext

        fun showLongToast(message: String) = Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()

        fun showShortToast(message: String) = Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()

        fun showShortToast(resId: Int) = Toast.makeText(appContext, appContext.getString(resId), Toast.LENGTH_SHORT).show()

        fun addDelay(milliseconds: Long) {
            try {
                // An interrupt is swallowed, so the sleep can end early and the thread's interrupt
                // status stays cleared.
                Thread.sleep(milliseconds)
            } catch (e: InterruptedException) {
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here so classes in secondary dex files can load before onCreate runs.
        MultiDex.install(this);
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup so companion helpers can use it from here on.
        appContext = this
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ApplicationLoader.getInstance().init(this)

        disableCrashlyticsForPreLollipop()

        // init it in the main thread
        initEbookApplication()
    }

    private fun initEbookApplication() {
        // The init block calls attachBaseContext with this App and then onCreate, so the ebook
        // library is set up inside App's own context at construction, on the main thread.
        zlib = object : ZLAndroidApplication() {
            init {
                // Fool ZLAndroidApplication.onCreate()
                attachBaseContext(this@App)
                onCreate()
            }
        }

        // set default spongycastle provider
        HttpClient.SpongyLoader(this, false)
    }


    private fun disableCrashlyticsForPreLollipop() {
        // Crashlytics collection is turned off below API 21 and on for all later versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = false
        } else {
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
        }
    }
}
