/*
 * Unpacks one archive into a shared extraction folder on a worker thread and then lists the
 * extracted files for opening, sorting and searching. onCreate wires a native bridge callback
 * object into libCmdData, sets up the list, reads the target path from the launching intent and
 * starts extraction once storage access is available. The worker thread talks to the UI through
 * that bridge: progress is posted with runOnUiThread, and password prompts block the worker on a
 * small string queue until a dialog answer or a cancel is posted. isExtractFinished is the shared
 * flag that gates sorting and search and switches the bar to 100%. onDestroy posts a cancel,
 * interrupts the worker and deletes the extraction folder.
 */
package com.elvibex.ui.reader

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.config.DebugConfig
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.model.InputDialogOnClickListener
import com.elvibex.ui.filelist.FileListAdapter
import com.elvibex.ui.search.SearchActivity
import com.elvibex.utils.AdInterstitialUtil
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.DialogUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.MixF
import com.elvibex.utils.PreferencesUtil
import com.elvibex.utils.RealPathUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivityZipRarListBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.ralnevex.rar.ApplicationLoader
import com.ralnevex.rar.BridgeAction
import com.ralnevex.rar.CmdExtractFile
import com.ralnevex.rar.Contants.PasswordType
import com.ralnevex.rar.PasswordCache
import com.ralnevex.rar.RarJni
import com.ralnevex.rar.StringUtils

import java.io.File
import java.util.ArrayList
import java.util.concurrent.ArrayBlockingQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZipRarReaderActivity : BaseActivity(), View.OnClickListener {
    internal lateinit var adapter: FileListAdapter
    internal lateinit var binding: ActivityZipRarListBinding
    internal var orderDialog: Dialog? = null
    private var typeList = ""
    internal var filePath: String? = ""
    private var fileUri: Uri? = null
    private var fileName: String? = ""
    internal var fileInfo: FileItemInfo? = null
    private var progressUpdateDialog: Dialog? = null
    private var progressUpdateBar: ProgressBar? = null
    private var tvProgressPercent: TextView? = null
    /**
     * Worker thread that runs the extraction; the bridge treats it as cancelled once it is null,
     * no longer alive or interrupted.
     */
    var extractThread: Thread? = null
    /**
     * Held only while extraction runs; queueTake drops it while waiting for the user and takes it
     * again afterwards.
     */
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * Command data handed to CmdExtractFile; onCreate attaches the bridge callbacks to it before
     * any extraction starts.
     */
    var libCmdData = RarJni.LibCmdData()
    /**
     * Written by the worker thread and read on the UI thread; it stays false until
     * doContextExtract returns, and until then sorting and search show a "not finished" toast.
     */
    var isExtractFinished = false
    /**
     * Last command code from startArchiveTitle; zero means none has been recorded yet, and
     * totalProgress uses that to decide whether read-progress reports are still shown.
     */
    var currentCommand = 0
    var passCode: String? = null
    /**
     * Blocks a second tap from opening another file before the first is handled; cleared on every
     * early-return path and again in onResume.
     */
    internal var isClickingOnItem = false

    /**
     * Carries one answer from UI dialogs to the blocked worker thread; put waits once 20 answers
     * are pending, and queueTake clears it after each answer so stale entries are not read later.
     */
    val queue = ArrayBlockingQueue<String>(20)
    /**
     * Answer strings posted into the queue; only CANCEL is compared in the shown code, while
     * REPLACE is what a confirmed password posts.
     */
    val CANCEL = "C"
    val RENAME = "R"
    val RENAME_AUTO = "AR"
    val REPLACE = "Y"
    val REPLACE_ALL = "AY"
    val SKIP = "N"
    val SKIP_ALL = "AN"
    /**
     * Password chars from the last confirmed dialog; set in setPassExtract before the answer is
     * posted, so the worker can read it after queueTake returns.
     */
    lateinit var pswResult:CharArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ALog.e("BUG_launch", "oncreate ZipRarReaderActivity")
        binding =
            ActivityZipRarListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        connectToBilling()
        // The bridge methods are invoked from the extraction thread, so anything touching views is
        // sent through runOnUiThread or showToastOnUIThread.
        libCmdData.setBridgeAction(object : BridgeAction {
            override fun eventMessage(eventCode: Int, message: String) {
                ALog.e("ZipRarReaderActivity", "eventMessage $message")
            }

            override fun waitMessage(msg: String) {
                ALog.e(
                    "ZipRarReaderActivity ", "waitMessage===" + msg + " "
                            + isExtractFinished
                )
                showToastOnUIThread(msg)
            }

            override fun totalProgress(currentCommand: Int, complete: Long, total: Long) {
                // JNI_PROGRESS_READ reports are dropped once startArchiveTitle has recorded
                // a command, so the bar does not jump between two progress sources.
                if (currentCommand == RarJni.JNI_PROGRESS_READ && this@ZipRarReaderActivity.currentCommand != 0) {
                    return
                }
                var completeTmp = complete
                var totalTmp = total
                // For any progress except JNI_PROGRESS_PROCESS, a non-zero group total turns
                // progress into whole-group progress: bytes from archives already done are added,
                // and the group size becomes the denominator.
                if (currentCommand != RarJni.JNI_PROGRESS_PROCESS) {
                    val extractTotal: Long = CmdExtractFile.groupTotalArcSize
                    if (extractTotal != 0L) {
                        completeTmp += CmdExtractFile.groupProcessedArcSize
                        totalTmp = extractTotal
                    }
                }
                // Clamp so the percentage never passes 100, e.g. complete 120 of total 100 becomes
                // 100 of 100.
                if (completeTmp > totalTmp) {
                    completeTmp = totalTmp
                }
                // scale large sizes down before computing the percentage
                while (completeTmp > 0x10000000 || totalTmp > 0x10000000) {
                    // Example: 600,000,000 of 1,200,000,000 is above 268,435,456 (0x10000000), so
                    // one pass gives 146,484 of 292,968, which is still 50%.
                    completeTmp /= 4096
                    totalTmp /= 4096
                }
                val percent: Int = MixF.toPercent(completeTmp, totalTmp)
                // Progress arrives on the worker thread; view updates must run on the main thread.
                runOnUiThread {
                    onProgressUpdate(percent)
                }
            }

            override fun addMessage(code: Int, message: String, isError: Boolean) {
                ALog.e("ZipRarReaderActivity", "RARJNI ===$message")
            }

            override fun getPassword(
                passwordType: PasswordType,
                archiveName: String,
                password: CharArray
            ): Boolean {
                ALog.e(
                    "ZipRar getPassword ",
                    "getPassword= " + archiveName + " , PasswordType= " + passwordType.name
                )
                // Runs on the extraction thread and may block there until the user answers the
                // password dialog.
                return getPasswordForExtract(
                   passwordType,
                    archiveName,
                    password
                )
            }

            override fun isCancelled(): Boolean {
                // Copy to a local so the null check and the later isAlive/isInterrupted reads use
                // the same thread reference.
                val thread = extractThread
                if (thread == null || !thread.isAlive || thread.isInterrupted) {
                    return true
                }
                return false
            }

            override fun startArchiveTitle(command: Int, templateString: String) {
                // Recording the command here is what makes totalProgress start ignoring
                // JNI_PROGRESS_READ reports.
                currentCommand = command

                ALog.e(
                    "ZipRarReaderActivity",
                    "startArchiveTitle=== $templateString"
                )
                when (command) {
                    65 -> {
                        StringUtils.st(
                            com.ralnevex.rar.R.string.zip_title_creating
                        )
                    }
                    68 -> {
                        StringUtils.st(
                            if (templateString.isEmpty()) R.string.zip_title_deleting else com.ralnevex.rar.R.string.deleting_from
                        )
                    }
                    88 -> {
                        StringUtils.st(
                            com.ralnevex.rar.R.string.title_extracting_from
                        )
                    }
                    84 -> {
                        StringUtils.st(
                            R.string.title_testing
                        )
                    }
                    85 -> {
                        StringUtils.st(
                            R.string.title_updating
                        )
                    }
                }
            }

            override fun startFileProcess(fileName: String, fileSize: Int): Boolean {
                // Returning false for a file stops processing once the worker thread is cancelled
                // or interrupted.
                return !isCancelled()
            }

            override fun convertToWide(data: ByteArray, oemCharset: Boolean): String? {
                // The remaining callbacks return null, empty results or nothing, so the native
                // side gets no text conversion, volume, replace or create answers from this
                // screen.
                return null
            }

            override fun wideToChar(data: String, oemCharset: Boolean): ByteArray {
                return byteArrayOf()
            }

            override fun askNextVolume(textMessage: String): String? {
                return null
            }

            override fun askReplace(
                fileName: String,
                fileSize: Long,
                fileSizeAlready: Long,
                allowRename: Boolean
            ): String? {
                return null
            }

            override fun askCreateVolume(nameFirstVolume: String, fullSize: Long): String? {
                return null
            }

            override fun benchmarkProgress(
                curSize: Long,
                compSize: Long,
                curTime: Long,
                cmdRow: Boolean
            ) {

            }

            override fun cancel() {

            }
        })

        // Views are set up before initData, because initData writes to the adapter that setUpView
        // creates.
        loadAds()
        setUpView()
        initData()
        checkAndLoadData()
    }

    /**
     * Once extraction has finished, the bar is forced to full whatever percent arrives; otherwise
     * the percent is scaled to the bar's max, e.g. max 1000 and 37% gives 370.
     */
    fun onProgressUpdate(percent: Int) {
        if (isExtractFinished) {
            binding.progressbar.progress = 100
            binding.tvPercent.text = "100% Complete"
        } else {
            binding.progressbar.progress = (binding.progressbar.max * percent) / 100
            binding.tvPercent.text = "$percent% Complete"
        }
    }

    internal fun loadFiles() {
        // Lists the extraction folder off the main thread, then fills and sorts the adapter on the
        // main thread; the isAvailable check skips the update if the screen is no longer usable.
        GlobalScope.launch(Dispatchers.Default) {
            val fileList: List<FileItemInfo> =
                FileUtil.loadFilesFrom(Constants.EXTRACT_FOLDER_PATH, null)
            withContext(Dispatchers.Main) {
                if (isAvailable()) {
                    adapter.updateDataOnly(fileList)
                    adapter.notifyDataSortBy(adapter.orderType, true)
                    closeProgress()
                }
            }
        }
    }

    /**
     * True when the worker is missing, finished or interrupted, so no password dialog is shown for
     * work that has already stopped.
     */
    private fun isExtractThreadCancelled(): Boolean {
        if (extractThread != null && extractThread!!.isAlive&&!extractThread!!.isInterrupted) {
            return false
        }
        return true
    }

    @Synchronized
    fun wakeLockAcquire() {
        ALog.e("wakeLockAcquire", "wakeLockAcquire")
        wakeLockRelease()
        val app = ApplicationLoader.applicationContext
        val pm = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "wake:com.zipfile.rarfile.rarextractor.view/BackgroundAPI"
        )
        wakeLock.setReferenceCounted(false)
        wakeLock.acquire()
        this.wakeLock = wakeLock
    }

    @Synchronized
    fun wakeLockRelease() {
        ALog.e("wakeLockRelease", "wakeLockRelease")
        if (wakeLock != null) {
            wakeLock!!.release()
            wakeLock = null
        }
    }

    /**
     * Posting CANCEL releases a worker blocked in queueTake, which then returns CANCEL to its
     * caller.
     */
    private fun cancelThread() {
        postResult(CANCEL)
    }

    fun postResult(result: String) {
        // An interrupt while waiting to put the answer drops it silently.
        try {
            queue.put(result)
        } catch (ignored: InterruptedException) {
        }
    }

    /**
     * Blocks the calling worker thread until an answer is posted; the wake lock is released during
     * the wait so the device can sleep while a dialog is open, and it is taken again only if it
     * was held before.
     */
    fun queueTake():String{
        val hasWakeLock = wakeLock?.isHeld == true
        if (hasWakeLock) {
            wakeLockRelease()
        }
        // wait for dialog
        val answer = try {
            queue.take()
        } catch (e: InterruptedException) {
            // An interrupt, as sent from onDestroy, counts as a cancel.
            CANCEL
        }
        queue.clear()
        if (hasWakeLock) {
            wakeLockAcquire()
        }
        return answer
    }

    /**
     * Shows the password dialog on the UI thread and blocks the worker in queueTake until OK posts
     * an answer or onDestroy posts CANCEL; an empty input posts nothing, so the worker keeps
     * waiting.
     */
    private fun intentToStringToDialogPassWord(): String {
        if (isExtractThreadCancelled()) {
            return CANCEL
        }
        runOnUiThread {
            val title = getString(R.string.type_your_pass_file)
            showInputTextDialog(
                "",
                title,
                "",
                InputType.TYPE_TEXT_VARIATION_PASSWORD,
                false, object : InputDialogOnClickListener {
                    override fun onOKButtonOnClick(input: String?) {
                        if (!TextUtils.isEmpty(input)) {
                            setPassExtract(input!!)
                            postResult(passCode!!)
                        }
                    }

                    override fun onCancelButtonOnClick() {
                        showToast(R.string.toast_cancel_to_input_pass_zip_file)
                        // Cancel posts no answer itself; leaving the screen reaches onDestroy,
                        // whose CANCEL releases the waiting worker.
                        onBackPressed()
                    }
                })
            ALog.e("ZipRar", "intentToStringToDialogPassWord show dialog pass")
        }
        return queueTake()
    }

    internal fun setPassExtract(pass: String) {
        val length = pass.length
        var chars = pass.toCharArray(CharArray(length), 0, 0, length)
        if (length != 0) {
            if (chars[0] == 0xFEFF.toChar()) {
                chars = chars.copyOfRange(1, length)
            }
        }
        // REPLACE is the answer posted for a confirmed password; the caller only checks that it is
        // not CANCEL.
        passCode = REPLACE
        pswResult = chars
    }

    /**
     * Fills the native password buffer and returns true, or returns false when the user cancels;
     * the cache is tried first for archive and file password types, and the dialog is shown only
     * on a cache miss or for other types.
     */
    fun getPasswordForExtract(
        passwordType: PasswordType,
        archiveName: String,
        password: CharArray,
    ): Boolean {
        var useCurrentArchiveName = false
        // A file-level request with no archive name looks up the cache under the archive currently
        // being extracted.
        if (passwordType == PasswordType.PasswordType_UIPASSWORD_FILE && archiveName.isEmpty()
            && CmdExtractFile.curArcName != null
        ) {
            useCurrentArchiveName = true
        }
       var result: CharArray? = null
        if (passwordType == PasswordType.PasswordType_UIPASSWORD_ARCHIVE ||
            passwordType == PasswordType.PasswordType_UIPASSWORD_FILE
        ) {
            val passwordGlobalCache = PasswordCache.getInstance()
            result = passwordGlobalCache
                .getPassword(if (useCurrentArchiveName) CmdExtractFile.curArcName else archiveName)
            if (result != null) {
                // Copies at most the buffer length, so a longer cached password is cut to fit and
                // a shorter one leaves the rest of the buffer as it was.
                System.arraycopy(
                    result, 0, password, 0,
                    Math.min(result.size, password.size)
                )
                return true
            }
        }
            ALog.e("ZipRar", "getPasswordForExtract before showdialogpass")
            if(intentToStringToDialogPassWord()==CANCEL) return false
            ALog.e("ZipRar", "getPasswordForExtract after showdialogpass")
            result = pswResult
            System.arraycopy(
                result, 0, password, 0,
                Math.min(result.size, password.size)
            )
            // Only archive-level passwords are cached, and only when the first char is not NUL, so
            // an empty entry is never stored.
            if (passwordType == PasswordType.PasswordType_UIPASSWORD_ARCHIVE) {
                if (result.isNotEmpty() && result[0].code != 0) {
                    PasswordCache.getInstance().addPassword(archiveName, result, PasswordCache.DEFAULT_TIME_TO_EXPIRE)
                }
            }
            return true
        }

    /**
     * Shows the message and then blocks the calling thread until an answer or cancel is posted to
     * the queue.
     */
    fun waitMessagePro(msg: String) {
        ALog.e("ZipRarReaderActivity", "waitMessage $msg")
        showToastOnUIThread(msg)
        queueTake()
    }

    private fun loadAds() {
        // With ads removed, the banner container is hidden and no interstitial is requested, so
        // interstitialAd stays uninitialized on that path.
        if (!AdsUtil.isRemovedAds) {
            AdsUtil.initialize(this)
            binding.includeLayoutBanner.adView.loadAd(AdsUtil.adRequest)
            binding.includeLayoutBanner.adView.adListener = adBannerListener
            interstitialAd = AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
        } else {
            binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        isClickingOnItem = false
        if (!AdsUtil.isRemovedAds) {
            // Fetches the interstitial again on every resume, so a shown or expired ad is swapped
            // for the current one from AdInterstitialUtil.
            interstitialAd = AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
        }
    }

    private fun initData() {
        try {
            // A VIEW intent carries the archive as a content or file Uri that is resolved to a
            // path; other launches pass name, path, Uri and item info as extras.
            if (Intent.ACTION_VIEW == intent.action) {
                fileUri = intent.data
                if (fileUri != null) {
                    ALog.e("Intent ", "action = " + intent.action + " type = " + intent.type)
                    ALog.e("Intent ", " fileUri = $fileUri")
                    ALog.e("Intent ", " fileUri.getPath = " + fileUri!!.path)
                    filePath = RealPathUtil.getRealPath(this, fileUri!!)
                }
            } else {
                fileName = intent.getStringExtra("fileName")
                filePath = intent.getStringExtra("filePath")
                // A missing or non-Uri fileUri extra throws here; the catch below keeps whatever
                // fields were already set and continues.
                fileUri = intent.extras!!["fileUri"] as Uri
                if (intent.hasExtra("EXTRA_KEY_FILE_INFO")) {
                    fileInfo = intent.getSerializableExtra("EXTRA_KEY_FILE_INFO") as FileItemInfo
                }
            }
        } catch (e: Exception) {
            ALog.e("ZipRarReaderActivity exception", e.message.toString())
        }
        if (TextUtils.isEmpty(filePath)) {
            if (!TextUtils.isEmpty(intent.dataString)) {
                filePath = intent.dataString
                val index = filePath!!.indexOf(":")
                if (index > 0) {
                    filePath = filePath!!.substring(index + 3)
                }
                filePath = Uri.decode(filePath)
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            // Paths that carry a "/raw:" segment keep only what follows it, e.g.
            // "/document/raw:/sdcard/a.zip" becomes "/sdcard/a.zip".
            if (filePath!!.contains("/raw:")) {
                val index = filePath!!.indexOf("/raw:")
                filePath = filePath!!.substring(index + 5)
            }
        }
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
            // The title falls back to the last path segment; a separator at index 0, as in
            // "/a.zip", fails the index > 0 test, so the whole path is used as the name.
            val index = filePath!!.lastIndexOf(File.separator)
            fileName = if (index > 0) {
                filePath!!.substring(index + 1)
            } else {
                filePath
            }
        }
        binding.layoutTop.tvTitle.text = fileName
        typeList = getString(R.string.main_item_title_zip_rar)
        // The adapter needs the list type before any files are loaded into it.
        adapter.typeList = typeList
    }

    override fun updatePurchaseResult(isPurchased: Boolean) {
        super.updatePurchaseResult(isPurchased)
        // Saves the purchase state so later screens also skip ads, and hides or shows the banner
        // at once.
        PreferencesUtil.putPreference("PREF_KEY_IS_REMOVED_ADS", isPurchased)
        binding.includeLayoutBanner.layoutAdBanner.visibility =
            if (isPurchased) View.GONE else View.VISIBLE
    }

    private fun setUpView() {
        binding.layoutTop.imvBack.setOnClickListener { onBackPressed() }
        binding.layoutTop.imvActionSearch.setOnClickListener(this)
        binding.layoutTop.imvActionDefault.setOnClickListener {
            // Sorting is only offered after extraction, because the list is empty until loadFiles
            // runs.
            if (isExtractFinished) {
                // The order dialog is built once and reused; each choice re-sorts, moves the tick
                // to the new order and closes the dialog.
                if ((orderDialog == null)) {
                    orderDialog =
                        DialogUtil.createOrderDialog(this, true, object : DialogUtil.OnClickOrder {
                            override fun onClickOrderByName() {
                                adapter.notifyDataSortBy(Constants.ORDER_TYPE_NAME, true)
                                updateTickOrder(orderDialog!!, adapter.orderType)
                                orderDialog!!.dismiss()
                            }

                            override fun onClickOrderByCreatedTime() {
                                adapter.notifyDataSortBy(Constants.ORDER_TYPE_CREATED, true)
                                updateTickOrder(orderDialog!!, adapter.orderType)
                                orderDialog!!.dismiss()
                            }

                            override fun onClickOrderByAccessedTime() {
                                adapter.notifyDataSortBy(Constants.ORDER_TYPE_ACCESSED, true)
                                updateTickOrder(orderDialog!!, adapter.orderType)
                                orderDialog!!.dismiss()
                            }
                        })
                    updateTickOrder(orderDialog!!, adapter.orderType)
                }
                orderDialog!!.show()
            } else {
                showToast(R.string.toast_extract_not_finished_yet)
            }
        }
        adapter = FileListAdapter(onClickFileListener)
        // Newest-created first is the starting sort order; loadFiles sorts by whatever order the
        // adapter then holds.
        adapter.orderType = Constants.ORDER_TYPE_CREATED
        binding.recycleView.layoutManager = LinearLayoutManager(this)
        binding.recycleView.adapter = adapter
        binding.recycleView.setHasFixedSize(true)
        // Pull-to-refresh stays off because the list is only filled by loadFiles after extraction.
        binding.swipeContainer.isEnabled = false

        checkToInitProgressUpdateDialog()
    }

    private val onClickFileListener = View.OnClickListener { view ->
        if (isClickingOnItem) {
            return@OnClickListener
        }
        isClickingOnItem = true
        // The row's tag holds its adapter position, set by FileListAdapter.
        fileInfo = adapter.getItemAt(view.tag as Int)
        if (fileInfo != null && fileInfo!!.itemType == Constants.ITEM_TYPE_FILE &&
            !TextUtils.isEmpty(fileInfo!!.path)
        ) {
            // Empty files are refused with a toast before any viewer or ad logic runs.
            if (FileUtil.isFileEmpty(File(fileInfo!!.path))) {
                showToast(R.string.text_file_empty)
                isClickingOnItem = false
                return@OnClickListener
            }
            // Non-archive files with a supported extension open in the in-app viewer through the
            // click-count ad flow; archives and other types go to an external app chosen by MIME
            // type.
            if (!(FileUtil.isExtensionFromArray(fileInfo!!.name, Constants.EXTENSIONS_ZIP_RAR_FILE))
                &&
                (FileUtil.isExtensionFromArray(fileInfo!!.name, Constants.EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT))
            ) {
                AdsUtil.countClickOnFileForShowAds(
                    object : AdsUtil.CountClickOnFileListener {
                        override fun onShowViewFile() {
                            updateAndGotoViewFile()
                        }

                        override fun onShowInterAd(isShowRemoveAdsDialog: Boolean) {
                            // Without the remove-ads dialog the viewer opens at once; with it, the
                            // viewer opens only when that dialog is cancelled.
                            if (!isShowRemoveAdsDialog) {
                                updateAndGotoViewFile()
                            }
                            showFullAds(
                                isShowRemoveAdsDialog,
                                object : DialogUtil.OnCancelRemovedAds {
                                    override fun onClickCancel() {
                                        updateAndGotoViewFile()
                                    }
                                })
                        }

                        override fun onShowRemoveAdsDialog() {

                        }
                    })
            } else {
                // The MIME type comes from the file extension in the Uri string and may be null
                // for unknown extensions.
                val itemUri: Uri =
                    FileUtil.getUriFromFile(this@ZipRarReaderActivity, fileInfo!!.path)
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(itemUri.toString())
                )
                CommonUtil.openFileWithOtherApp(this@ZipRarReaderActivity, itemUri, mimeType)
                isClickingOnItem = false
            }
        } else {
            isClickingOnItem = false
        }
    }

    internal fun updateAndGotoViewFile() {
        CommonUtil.gotoViewFileActivity(
            this,
            false,
            true,
            fileInfo!!
        )
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v) {
            binding.layoutTop.imvActionSearch -> {
                if (isExtractFinished) {
                    gotoSearch()
                } else {
                    showToast(R.string.toast_extract_not_finished_yet)
                }
            }
        }
    }

    internal fun updateTickOrder(dialog: Dialog, orderType: Int) {
        val tickByName = dialog.findViewById<ImageView>(R.id.imv_tick_by_name)
        val tickByCreateTime = dialog.findViewById<ImageView>(R.id.imv_tick_by_create)
        val tickByLastAccessTime = dialog.findViewById<ImageView>(R.id.imv_tick_by_accessed)
        when (orderType) {
            Constants.ORDER_TYPE_NAME -> {
                tickByName.visibility = View.VISIBLE
                tickByCreateTime.visibility = View.INVISIBLE
                tickByLastAccessTime.visibility = View.INVISIBLE
            }
            Constants.ORDER_TYPE_CREATED -> {
                tickByName.visibility = View.INVISIBLE
                tickByCreateTime.visibility = View.VISIBLE
                tickByLastAccessTime.visibility = View.INVISIBLE
            }
            Constants.ORDER_TYPE_ACCESSED -> {
                tickByName.visibility = View.INVISIBLE
                tickByCreateTime.visibility = View.INVISIBLE
                tickByLastAccessTime.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Empty; the progress layout inside the activity binding is used instead of a separate dialog.
     */
    private fun checkToInitProgressUpdateDialog() {

    }
    /**
     * Resets the bar and label before a new extraction so no earlier percentage is shown.
     */
    private fun showProgress() {
        binding.progressbar.progress = 0
        binding.tvPercent.text = "0%"
        binding.layoutProgressUpdate.visibility = View.VISIBLE
    }

    internal fun closeProgress() {
        binding.layoutProgressUpdate.visibility = View.GONE
    }
    var isShowRemovedAdsDialog = false
    var onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds? = null

    /**
     * Keeps the banner container visible while ads are on, showing the ad on load and the loading
     * view on failure; with ads removed, the container is hidden.
     */
    private val adBannerListener: AdListener = object : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            if (!AdsUtil.isRemovedAds) {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.VISIBLE
                binding.includeLayoutBanner.adView.visibility = View.VISIBLE
                binding.includeLayoutBanner.layoutAdLoading.visibility = View.INVISIBLE
            } else {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE

            }
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            if (!AdsUtil.isRemovedAds) {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.VISIBLE
                binding.includeLayoutBanner.adView.visibility = View.GONE
                binding.includeLayoutBanner.layoutAdLoading.visibility = View.VISIBLE
            } else {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
            }
        }
    }

    private lateinit var interstitialAd: InterstitialAd


    /**
     * After the interstitial closes, the remove-ads dialog follows only if showFullAds flagged it,
     * using the callback stored there.
     */
    private val onInterAdClosed = object : AdInterstitialUtil.OnInterAdClosed {
        override fun onClosed() {
            ALog.e(
                "countClickOnFileForShowAds onInterAdClosed file list",
                "isShowRemovedAdsDialog = $isShowRemovedAdsDialog"
            )
            if (isShowRemovedAdsDialog) {
                showRemovedAdsDialog(onClickCancelRemovedAdsDialog!!)
            }
        }
    }

    override fun getInterAds(): InterstitialAd? {
        return interstitialAd
    }
    private var removeAdsDialog: Dialog? = null
    internal fun showFullAds(
        isShowRemovedAdsDialog: Boolean,
        onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds
    ) {
        // The interstitial is used only when ads are on, it has loaded and debug mode is off;
        // otherwise the remove-ads dialog is shown directly if requested.
        if (!AdsUtil.isRemovedAds && getInterAds()!!.isLoaded
            && !DebugConfig.ENABLE_DEBUG
        ) {
            // Stored so onInterAdClosed can show the remove-ads dialog after the ad closes.
            this.isShowRemovedAdsDialog = isShowRemovedAdsDialog
            this.onClickCancelRemovedAdsDialog = onClickCancelRemovedAdsDialog
            getInterAds()!!.show()
        } else if (isShowRemovedAdsDialog) {
            showRemovedAdsDialog(onClickCancelRemovedAdsDialog)
        }
    }
    private fun showRemovedAdsDialog(
        onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds
    ) {
        ALog.e(
            "countClickOnFileForShowAds showRemovedAdsDialog file list",
            "isShowRemovedAdsDialog = $isShowRemovedAdsDialog"
        )
        // The dialog is created on first use and reused on later calls.
        if (removeAdsDialog == null) {
            removeAdsDialog = DialogUtil.createRemoveAdsDialog(
                this, true,
                object : DialogUtil.ConfirmDialogOnClickListener {
                    override fun onOKButtonOnClick() {
                        doPurchase()
                    }

                    override fun onCancelButtonOnClick() {
                        onClickCancelRemovedAdsDialog.onClickCancel()
                    }

                    override fun onDialogDismiss() {

                    }
                })
        }
        removeAdsDialog!!.show()
    }

    private fun checkAndLoadData() {
        // When access still has to be requested, extraction waits for onActivityResult or
        // onRequestPermissionsResult to start it.
        if (!needToRequestAllFilesAccessPermission()) {
            extractFile()
        }
    }

    private fun showNotifyAcceptPermission() {
        closeProgress()
        showNotifyNeedToAcceptStoragePermission()
    }

    private fun extractFile() {
        showProgress()
        // Clears rows left from an earlier run so only the new extraction output is listed.
        if (adapter.itemCount > 0) {
            val dataList: MutableList<FileItemInfo> = adapter.data!!
            dataList.clear()
            adapter.notifyDataSetChanged()
        }
        // Extraction blocks until done, so it runs off the main thread; the wake lock keeps the
        // CPU running meanwhile, and the finished flag is set before the UI step that loads the
        // folder.
        extractThread = Thread{
            wakeLockAcquire()
            isExtractFinished = false
            CmdExtractFile.doContextExtract(
                libCmdData, arrayOf(
                    filePath
                ), Constants.EXTRACT_FOLDER_PATH.path
            )
            isExtractFinished = true
            wakeLockRelease()
            runOnUiThread {
                binding.progressbar.progress = 100
                binding.tvPercent.text = "100%"
                loadFiles()
            }
        }
        extractThread!!.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_ALL_FILES_ACCESS_PERMISSION) {
            // The all-files-access settings screen returns no grant result, so the current state
            // is queried instead.
            if (Environment.isExternalStorageManager()) {
                extractFile()
            } else {
                showNotifyAcceptPermission()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ALog.e("onRequestPermissionsResult  ", "" + requestCode)
        // Only a first result of granted for the write request starts extraction; any other
        // result, including other request codes, shows the permission notice.
        if (requestCode == Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            extractFile()
        } else {
            showNotifyAcceptPermission()
        }
    }

    private fun gotoSearch() {
        if (adapter.itemCount > 0) {
            // Ad rows are removed so only file items are saved for the search screen.
            adapter.removeAdsItem()
            val searchList = adapter.data
            PreferencesUtil.putFileItemInfoListToPref(
                Constants.PREF_KEY_SEARCH_FILE_LIST_DATA,
                searchList as ArrayList<FileItemInfo>
            )
            val intentSearch = Intent(
                this,
                SearchActivity::class.java
            )
            intentSearch.putExtra("EXTRA_FLAG", typeList)
            intentSearch.putExtra("EXTRA_KEY_IS_FROM_ZIP_RAR", true)
            startActivity(intentSearch)
        } else {
            showToast(R.string.toast_no_file_to_search)
        }
    }

    override fun onDestroy() {
        // Posting CANCEL first releases a worker blocked on a password prompt; the interrupt then
        // makes isCancelled report true, and the extraction folder is deleted last.
        cancelThread()
        wakeLockRelease()
        if (!isExtractFinished) {
            if ((extractThread != null) && extractThread!!.isAlive) {
                extractThread!!.interrupt()
            }
        }
        FileUtil.deleteDirFromFileDir(Constants.EXTRACT_FOLDER_PATH)
        super.onDestroy()
    }
}
