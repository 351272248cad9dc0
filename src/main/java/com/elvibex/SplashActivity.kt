/*
 * Runs the launch screen, which decides between a normal launch and opening a file sent by another
 * app, then holds the app until a splash interstitial ad loads or a timeout passes. onCreate reads
 * any VIEW intent into fileUri, filePath and fileName and starts the background file scan only for
 * a normal launch. waitingForLoadAd then starts the ad and a timeout coroutine. The ad callbacks
 * wait for the scan to finish before calling gotoNextActivity. The isGotoNext flag lets only the
 * first of these paths move on, to either the reader screen or the home screen.
 */
package com.elvibex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.config.DebugConfig
import com.elvibex.model.Constants
import com.elvibex.ui.home.HomeActivityV2
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.NetworkUtil
import com.elvibex.utils.PreferencesUtil
import com.elvibex.utils.RealPathUtil
import com.prilaria.viewer.doc.pdf.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.ktx.logEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 스플래시 화면
 * 1. 앱 시작 → 스플래시 광고 로드 시작
 * 2. 광고 로드 완료 (최대 1분 대기) → 다음 화면 이동 후 광고 표시
 * 3. 광고 로드 실패 → 데이터 로딩 완료 후 다음 화면 이동
 */
class SplashActivity : BaseActivity() {
    /**
     * Assigned only in initAds, which runs before the timeout coroutine that reads isLoaded.
     */
    lateinit var interstitialAd: InterstitialAd
    /**
     * Set once by gotoNextActivity; the timeout, the ad callbacks and the data wait loop all check
     * it, so only the first trigger navigates.
     */
    private var isGotoNext = false
    private var isShowAlertDialog = false

    private var fileUri: Uri? = null
    private var filePath: String? = ""
    private var fileName: String? = ""
    /**
     * True when a VIEW intent gave a usable file; it selects the ad unit, skips the cache wait and
     * sends the user to the reader.
     */
    private var isViewFileDirectly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ALog.e("BUG_launch", "oncreate SplashActivity")
        setContentView(R.layout.activity_splash)

        checkAndLogEventNoInternet()

        // 1. 외부에서 열기 확인
        isShowAlertDialog = false
        // checkActionView may show the failure dialog, which sets isShowAlertDialog and defers the
        // ad wait below.
        isViewFileDirectly = checkActionView()

        // 2. 캐시 스캔 시작 (VIEW 모드가 아닐 때만)
        if (!isViewFileDirectly) {
            // A file opened from outside does not need the full file list, so the scan runs only
            // on a normal launch.
            App.loadAllFilesInBackground()
        }

        // 3. 광고 로드 시작
        if (!isShowAlertDialog) {
            // When the dialog is showing, the ad wait starts from its confirm button instead.
            waitingForLoadAd()
        }
    }

    /**
     * 광고 로드 대기
     */
    private fun waitingForLoadAd() {
        // Both splash ad flags are reset on every launch, so later reads reflect only this run.
        PreferencesUtil.putPreference(Constants.PREF_KEY_SPLASH_AD_LOAD_RESULT, false)
        PreferencesUtil.putPreference(Constants.PREF_KEY_SPLASH_AD_CLOSED, false)

        // 디버그 모드이거나 광고 제거 구매 시 바로 이동
        if (DebugConfig.ENABLE_DEBUG || AdsUtil.isRemovedAds) {
            gotoNextActivity()
            return
        }

        // 광고 로드 시작
        initAds()

        // 타임아웃 설정 (1분 대기 후 바로 진행)
        GlobalScope.launch(Dispatchers.Default) {
            // If the ad has loaded by now, this does nothing and the onAdLoaded path proceeds
            // after data loading.
            delay(Constants.TIME_FOR_WAITING_FULL_AD_SPLASH)
            withContext(Dispatchers.Main) {
                ALog.e("splashad_tooslow", "too slow")
                if (isAvailable() && !interstitialAd.isLoaded) {
                    firebaseAnalytics.logEvent(Constants.logEventName.SPLASH_LOADING_AD) {
                        param("loading_ad", "too slow")
                    }
                    gotoNextActivity()
                }
            }
        }
    }

    /**
     * 외부 앱에서 파일 보기 시도 실패 시 경고 대화상자
     */
    private fun showAlertDialogForGetFileInfoFromOtherFailed() {
        firebaseAnalytics.logEvent(Constants.logEventName.SPLASH_OPEN_FROM_OTHER_ERROR) {
            param("open_file_data", if (fileUri == null) "file uri == null" else fileUri.toString())
            param("is_finish", "" + isFinished())
            param("context", if (applicationContext != null) "!=null" else "=null")
        }
        isShowAlertDialog = true
        showConfirmDialog(
            "",
            getString(R.string.failed_to_load_file_from_other)
        ) { dialog, _ ->
            dialog.dismiss()
            // Dismissing the dialog resumes the normal launch flow, because onCreate skipped the
            // ad wait while it was shown.
            waitingForLoadAd()
        }
    }

    /**
     * 파일 열기 인텐트 확인
     */
    private fun checkActionView(): Boolean {
        if (Intent.ACTION_VIEW == intent.action) {
            firebaseAnalytics.logEvent(Constants.logEventName.SPLASH_FROM) {
                param("open_app_from", "other apps")
            }

            fileUri = intent.data
            // Any of these cases, such as a null data URI or one with an empty path, counts as a
            // failed open and falls back to a normal launch.
            if (isFinished() || applicationContext == null || fileUri == null || TextUtils.isEmpty(fileUri!!.path)) {
                showAlertDialogForGetFileInfoFromOtherFailed()
                return false
            }

            firebaseAnalytics.logEvent(Constants.logEventName.SPLASH_OPEN_FROM_OTHER_DATA) {
                param("file_uri", fileUri.toString())
            }

            // 실제 파일 경로 조회
            filePath = RealPathUtil.getRealPath(applicationContext, fileUri!!)
            if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(intent.dataString)) {
                filePath = intent.dataString!!
                val colonIndex = filePath!!.indexOf(":")
                if (colonIndex > 0) {
                    filePath = filePath!!.substring(colonIndex + 3)
                }
                filePath = Uri.decode(filePath)
            }
            // A path such as "/document/raw:/storage/x.pdf" keeps only what follows "/raw:",
            // giving "/storage/x.pdf".
            if (!TextUtils.isEmpty(filePath) && filePath!!.contains("/raw:")) {
                filePath = filePath!!.substring(filePath!!.indexOf("/raw:") + 5)
            }

            // 파일명 조회
            if (TextUtils.isEmpty(fileName)) {
                val strPath = if (!TextUtils.isEmpty(filePath)) filePath else fileUri?.path
                if (!TextUtils.isEmpty(strPath)) {
                    var name = strPath!!
                    val lastIndexSlash = strPath.lastIndexOf(File.separator)
                    // A separator at index 0 (as in "/x.pdf") or none at all leaves the whole
                    // string as the name.
                    if (lastIndexSlash > 0) {
                        name = strPath.substring(lastIndexSlash + 1)
                    }
                    fileName = name
                }
            }

            // Without a path, the file is still accepted if the URI path ends in ".pdf" (any case)
            // or the MIME type is PDF.
            if (TextUtils.isEmpty(filePath) && !fileUri!!.path!!.endsWith(".pdf", true) && intent.type != "application/pdf") {
                showAlertDialogForGetFileInfoFromOtherFailed()
                return false
            }

            return true
        } else {
            firebaseAnalytics.logEvent(Constants.logEventName.SPLASH_FROM) {
                param("open_app_from", "normal")
            }
        }
        return false
    }

    /**
     * 광고 초기화
     */
    private fun initAds() {
        AdsUtil.initialize(this)
        interstitialAd = InterstitialAd(this)
        // Launches from another app use their own ad unit, separate from normal launches.
        interstitialAd.adUnitId = if (isViewFileDirectly) {
            getString(R.string.ad_interstitial_splash_unit_id_open_from_other)
        } else {
            getString(R.string.ad_interstitial_splash_open_unit_id)
        }
        interstitialAd.loadAd(AdsUtil.adRequest)
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                waitingForLoadingData(Runnable {
                    // The load result is stored before navigating, and the ad is shown right after
                    // the next screen starts.
                    PreferencesUtil.putPreference(Constants.PREF_KEY_SPLASH_AD_LOAD_RESULT, true)
                    gotoNextActivity()
                    interstitialAd.show()
                })
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                super.onAdFailedToLoad(loadAdError)
                ALog.e("SplashAd_onAdFailedToLoad", "error=" + loadAdError?.message)
                firebaseAnalytics.logEvent(Constants.logEventName.SPLASH_LOADING_AD) {
                    param("loading_ad", "failed")
                }
                // After a load failure the app still waits for the scan, then moves on without
                // showing an ad.
                waitingForLoadingData(Runnable {
                    PreferencesUtil.putPreference(Constants.PREF_KEY_SPLASH_AD_LOAD_RESULT, false)
                    gotoNextActivity()
                })
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
                ALog.e("SplashAd_onAdClosed", "onAdClosed")
                PreferencesUtil.putPreference(Constants.PREF_KEY_SPLASH_AD_CLOSED, true)
            }

            override fun onAdClicked() {
            }
        }
    }

    /**
     * 데이터 로딩 완료 대기
     */
    fun waitingForLoadingData(runnable: Runnable) {
        GlobalScope.launch(Dispatchers.Default) {
            // The loop repeats without a pause until the scan finishes, the activity becomes
            // unavailable, or navigation has already happened. The runnable is posted to the UI
            // thread at most once.
            while (isAvailable() && !isGotoNext) {
                if (isViewFileDirectly || App.checkCacheDataFinished()) {
                    runOnUiThread(runnable)
                    break
                }
            }
        }
    }

    /**
     * 다음 Activity로 이동
     */
    fun gotoNextActivity() {
        // This guard makes repeated calls from the timeout or ad callbacks do nothing.
        if (!isAvailable() || isGotoNext) return
        isGotoNext = true

        if (isViewFileDirectly) {
            // 외부에서 파일 열기: 바로 리더 화면으로
            gotoViewFileActivity()
        } else {
            // 일반 실행: 메인 화면으로
            val intent = Intent(this, HomeActivityV2::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * 파일 보기 Activity로 이동
     */
    private fun gotoViewFileActivity() {
        // The reader intent is chosen from the file name. If none is returned, no activity starts,
        // but the splash still finishes.
        val intentReader = Constants.getIntentReaderFromFileName(this, fileName!!)
        intentReader?.let {
            it.putExtra("fileUri", fileUri)
            it.putExtra("filePath", filePath)
            it.putExtra("fileName", fileName)
            it.putExtra(Constants.OPEN_ACTIVITY_FROM_ACTION_VIEW, true)
            // Clearing the task makes the reader the root screen, so Back does not return to the
            // splash.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
        }
        finish()
    }

    /**
     * 네트워크 미연결 시 이벤트 기록
     */
    private fun checkAndLogEventNoInternet() {
        if (!NetworkUtil.isConnected(this)) {
            firebaseAnalytics.logEvent(Constants.logEventName.SPLASH_NO_INTERNET) {
                param("internet_status", "not connected")
            }
        }
    }
}
