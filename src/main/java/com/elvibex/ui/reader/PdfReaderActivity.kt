/*
 * Shows a PDF from a content or file URI in a PdfView, with a floating action menu for screenshot,
 * share, favourite and go-to-page, and a banner ad under it. onCreate runs initData to resolve the
 * URI, path, name and saved file info from the launching intent, then initView to set up the
 * toolbar, menu and a deferred ad load, then loadFile with no password. A password error opens a
 * dialog whose OK button calls loadFile again with the typed text. Each page change writes the
 * page into fileInfo and saves it, and loadFile reads that value back as the starting page. The
 * favourite entry only appears when file info was passed and the file is not from a zip or rar
 * archive.
 */
package com.elvibex.ui.reader

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.model.InputDialogOnClickListener
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.elvibex.utils.RealPathUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivityPdfReaderBinding
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.shockwave.pdfium.PdfPasswordException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives page-change, load-complete and page-error callbacks from the PdfView because loadFile
 * registers this activity for them.
 */
class PdfReaderActivity : BaseActivity(), OnPageChangeListener, OnLoadCompleteListener,
    OnPageErrorListener {
    private lateinit var binding: ActivityPdfReaderBinding
    /**
     * Source handed to the PdfView. If it stays null, loadFile only shows a toast and renders
     * nothing.
     */
    private var fileUri: Uri? = null
    var zoomedOut = true
    /**
     * Set only when the launching intent carries EXTRA_KEY_FILE_INFO. When it is null, page saving
     * and the favourite entry are skipped.
     */
    private var fileInfo: FileItemInfo? = null
    /**
     * Whether the floating menu's entries are showing. It is flipped only by openSubMenusFab and
     * closeSubMenusFab.
     */
    private var fabExpanded = false
    /**
     * Chooses the share URI: when true it is rebuilt from filePath, otherwise fileUri is shared as
     * received.
     */
    private var openFromActionView = false
    /**
     * Starts empty rather than null, so the TextUtils.isEmpty checks in initData treat a missing
     * path the same way in both cases.
     */
    private var filePath: String? = ""
    private var fileName: String? = ""
    var isFromZipRar = false

    /**
     * Order matters: initData fills fileName, fileInfo and fileUri, which initView and loadFile
     * read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initView()
        loadFile(null)
    }

    /**
     * When an ad loads, the banner area and ad view are shown and the loading placeholder is
     * hidden. When it fails, the area stays visible with only the placeholder. When ads are
     * removed, the whole area is hidden.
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

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            if (!AdsUtil.isRemovedAds) {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.VISIBLE
                binding.includeLayoutBanner.adView.visibility = View.GONE
                binding.includeLayoutBanner.layoutAdLoading.visibility = View.VISIBLE
            } else {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
            }
        }
    }

    private fun loadAds() {
        if (!AdsUtil.isRemovedAds) {
            AdsUtil.initialize(this)
            binding.includeLayoutBanner.adView.loadAd(AdsUtil.adRequest)
            binding.includeLayoutBanner.adView.adListener = adBannerListener
        } else {
            binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
        }
    }

    /**
     * Builds a new PdfView configuration on every call. The first call passes a null password, and
     * retries pass the text typed into the password dialog. It opens at the saved gotoPage, or at
     * page 0 when there is no file info.
     */
    fun loadFile(password: String?) {
        if (fileUri == null) {
            showToast(R.string.text_msg_pdf_uri_null)
            return
        }
        binding.pdfView.fromUri(fileUri)
            .defaultPage(fileInfo?.gotoPage ?: 0)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .pageFitPolicy(FitPolicy.BOTH)
            .scrollHandle(DefaultScrollHandle(this))
            .onPageError(this)
            .onError(object : OnErrorListener {
                override fun onError(e: Throwable) {
                    // A wrong password raises this error again, so the dialog keeps reappearing
                    // until the correct text is entered or the user cancels. Cancelling leaves the
                    // view empty.
                    if (e is PdfPasswordException) {
                        val title = getString(R.string.type_your_pass_file)
                        showInputTextDialog(
                            "Please input your password file", title,
                            "", InputType.TYPE_TEXT_VARIATION_PASSWORD,
                            object : InputDialogOnClickListener {
                                override fun onOKButtonOnClick(text: String?) {
                                    loadFile(text)
                                }

                                override fun onCancelButtonOnClick() {}
                            })
                    } else {
                        showToast("Error to load file!")
                    }
                }
            })
            .password(password)
            .load()
    }

    /**
     * Handles two launch styles: an ACTION_VIEW intent from another app, where the path is
     * resolved from the data URI, and an in-app launch with extras. A missing fileUri extra throws
     * inside the try. The catch only logs it, so fileUri can stay null.
     */
    private fun initData() {
        try {
            if (Intent.ACTION_VIEW == intent.action) {
                fileUri = intent.data
                if (fileUri != null) {
                    ALog.e(
                        "Intent ",
                        "action = " + intent.action + " type = " + intent.type
                    )
                    ALog.e("Intent ", " fileUri = $fileUri")
                    ALog.e("Intent ", " fileUri.getPath = " + fileUri!!.path)
                    filePath = RealPathUtil.getRealPath(this, fileUri!!)
                }
            } else {
                fileName = intent.getStringExtra("fileName")
                filePath = intent.getStringExtra("filePath")
                fileUri = intent.extras!!["fileUri"] as Uri
                if (intent.hasExtra("EXTRA_KEY_FILE_INFO")) {
                    fileInfo = intent.getSerializableExtra("EXTRA_KEY_FILE_INFO") as FileItemInfo
                }
            }
        } catch (e: Exception) {
            ALog.e("PdfReaderActivity exception", e.message.toString())
        }
        openFromActionView = intent.getBooleanExtra("OPEN_FROM_ANOTHER_APP", false)
        if (TextUtils.isEmpty(filePath)) {
            if (!TextUtils.isEmpty(intent.dataString)) {
                filePath = intent.dataString
                // Drop the scheme prefix (e.g. "file://") from the data string
                val idx = filePath!!.indexOf(":")
                if (idx > 0) {
                    filePath = filePath!!.substring(idx + 3)
                }
                filePath = Uri.decode(filePath)
            }
        }
        // Some document URIs embed a real path after "/raw:". For example,
        // ".../document/raw:/storage/emulated/0/x.pdf" becomes "/storage/emulated/0/x.pdf",
        // because the cut skips the five characters of "/raw:".
        if (!TextUtils.isEmpty(filePath) && filePath!!.contains("/raw:")) {
            filePath = filePath!!.substring(filePath!!.indexOf("/raw:") + 5)
        }
        // The name is derived only when no fileName extra was given. "/storage/x.pdf" gives
        // "x.pdf", while a path whose only separator is at index 0 is kept whole.
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
            val idx = filePath!!.lastIndexOf(File.separator)
            fileName = if (idx > 0) {
                filePath!!.substring(idx + 1)
            } else {
                filePath
            }
        }
    }

    private fun initView() {
        initFabView()
        // A TextView marquee only scrolls while the view is selected, so this lets long titles
        // scroll.
        binding.toolbar.tvTitle.isSelected = true
        binding.includeLayoutBanner.layoutAdBanner.visibility =
            if (AdsUtil.isRemovedAds) View.GONE else View.VISIBLE
        binding.toolbar.imvSwitchMode.visibility = View.GONE
        binding.toolbar.tvTitle.text = fileName
        binding.toolbar.imvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Posting to the PdfView defers the ad request until the view hierarchy has been laid out.
        binding.pdfView.post(object : Runnable {
            override fun run() {
                loadAds()
            }
        })
    }

    private fun initFabView() {
        // Must be read before closeSubMenusFab and openSubMenusFab, which check it to decide
        // whether to touch the favourite entry.
        isFromZipRar = intent.getBooleanExtra("EXTRA_KEY_IS_FROM_ZIP_RAR", false)
        if (fileInfo != null && !isFromZipRar) {
            binding.viewFab.layoutFabFavourite.visibility = View.VISIBLE
            // Shows the saved favourite state so the icon matches the stored fileInfo.
            binding.viewFab.fabFavourite.setImageResource(if (fileInfo!!.isFavourite) R.drawable.ic_favourite_active else R.drawable.ic_favourite_inactive)
        } else {
            binding.viewFab.layoutFabFavourite.visibility = View.GONE
        }
        binding.viewFab.fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (fabExpanded) {
                    closeSubMenusFab()
                } else {
                    openSubMenusFab()
                }
            }
        })
        binding.viewFab.layoutFabSnapscreen.setOnClickListener(onClickSnapScreenListener)
        binding.viewFab.fabSnapscreen.setOnClickListener(onClickSnapScreenListener)
        binding.viewFab.layoutFabShare.setOnClickListener(onClickShareListener)
        binding.viewFab.fabShare.setOnClickListener(onClickShareListener)
        binding.viewFab.layoutFabFavourite.setOnClickListener(onClickFavouriteListener)
        binding.viewFab.fabFavourite.setOnClickListener(onClickFavouriteListener)
        binding.viewFab.layoutFabGotopage.setOnClickListener(onClickGotoPageListener)
        binding.viewFab.fabGotopage.setOnClickListener(onClickGotoPageListener)
        binding.viewFab.fabFavourite.supportImageTintList =
            ContextCompat.getColorStateList(this, com.ralnevex.rar.R.color.white)
        binding.viewFab.fabSnapscreen.supportImageTintList =
            ContextCompat.getColorStateList(this, com.ralnevex.rar.R.color.white)
        binding.viewFab.fabGotopage.supportImageTintList =
            ContextCompat.getColorStateList(this, com.ralnevex.rar.R.color.white)
        binding.viewFab.fabShare.supportImageTintList =
            ContextCompat.getColorStateList(this, com.ralnevex.rar.R.color.white)
        // Starts the menu collapsed with the add icon and fabExpanded set to false.
        closeSubMenusFab()
    }

    /**
     * Closes the menu and plays the zoom-out animation, then waits 180 ms before the capture.
     * GlobalScope is not tied to the activity, so the main-thread step checks isFinished before
     * capturing.
     */
    private val onClickSnapScreenListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            closeSubMenusFab()
            val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoomout)
            binding.root.startAnimation(animation)
            GlobalScope.launch(Dispatchers.Default) {
                delay(180)
                withContext(Dispatchers.Main) {
                    if (!isFinished()) {
                        CommonUtil.takeScreenShotAndGotoImageEditor(
                            this@PdfReaderActivity,
                            Constants.SNAP_SCREEN_FILE_PATH, 2
                        )
                    }
                }
            }
        }
    }

    /**
     * The URI comes from filePath when the file was opened by another app, and is otherwise the
     * fileUri from the intent. fileName is passed with !!, so it must be set by initData.
     */
    private val onClickShareListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            val uri: Uri?
            if (openFromActionView) {
                uri = FileUtil.getUriFromFile(this@PdfReaderActivity, filePath!!)
            } else {
                uri = fileUri
            }
            shareFileViaEmail(uri, fileName!!)
            closeSubMenusFab()
        }
    }

    /**
     * Toggles the flag, saves the whole fileInfo, and swaps the icon. The entry is visible only
     * when fileInfo is non-null, which the !! here relies on.
     */
    private val onClickFavouriteListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            fileInfo!!.isFavourite = !fileInfo!!.isFavourite
            PreferencesUtil.saveFileInfoToPref(fileInfo!!)
            binding.viewFab.fabFavourite.setImageResource(if (fileInfo!!.isFavourite) R.drawable.ic_favourite_active else R.drawable.ic_favourite_inactive)
            closeSubMenusFab()
        }
    }

    private val onClickGotoPageListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val title = getString(R.string.type_your_page_to_go)
            // The dialog shows the numeric keyboard. The menu closes right away, independent of
            // whether the user confirms.
            showInputTextDialog("", title, "", InputType.TYPE_CLASS_NUMBER,
                object : InputDialogOnClickListener {
                    override fun onOKButtonOnClick(text: String?) {
                        if (!TextUtils.isEmpty(text)) {
                            // The dialog takes 1-based page numbers while jumpTo is 0-based. A value
                            // too large for Int goes to the last page, as jumpTo keeps pages in range.
                            binding.pdfView.jumpTo((text!!.toIntOrNull() ?: Int.MAX_VALUE) - 1)
                        }
                    }

                    override fun onCancelButtonOnClick() {}
                })
            closeSubMenusFab()
        }
    }

    /**
     * The favourite entry is changed only when it is eligible, so otherwise it stays GONE from
     * initFabView. INVISIBLE keeps the layout space of the other entries.
     */
    fun closeSubMenusFab() {
        if (fileInfo != null && !isFromZipRar) {
            binding.viewFab.layoutFabFavourite.visibility = View.INVISIBLE
        }
        binding.viewFab.layoutFabGotopage.visibility = View.INVISIBLE
        binding.viewFab.layoutFabShare.visibility = View.INVISIBLE
        binding.viewFab.layoutFabSnapscreen.visibility = View.INVISIBLE
        binding.viewFab.fab.setImageResource(R.drawable.ic_baseline_add_24)
        fabExpanded = false
    }

    /**
     * Mirrors closeSubMenusFab: it shows the same entries and switches the main button to the
     * close icon.
     */
    private fun openSubMenusFab() {
        if (fileInfo != null && !isFromZipRar) {
            binding.viewFab.layoutFabFavourite.visibility = View.VISIBLE
        }
        binding.viewFab.layoutFabGotopage.visibility = View.VISIBLE
        binding.viewFab.layoutFabShare.visibility = View.VISIBLE
        binding.viewFab.layoutFabSnapscreen.visibility = View.VISIBLE
        binding.viewFab.fab.setImageResource(R.drawable.ic_baseline_close_24)
        fabExpanded = true
    }

    /**
     * page is 0-based and the label is 1-based, so page 4 of 10 shows "5 / 10". Saving on every
     * change is what lets loadFile reopen at the last page viewed.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        ALog.e("onPageChanged ", "pageNumber " + page)
        binding.tvPageNumber.visibility = View.VISIBLE
        binding.tvPageNumber.text = (page + 1).toString() + " / " + pageCount
        if (fileInfo != null) {
            fileInfo!!.gotoPage = page
            PreferencesUtil.saveFileInfoToPref(fileInfo!!)
        }
    }

    /**
     * Only logs the page count. Paging and saving are driven by onPageChanged.
     */
    override fun loadComplete(nbPages: Int) {
        ALog.e("loadComplete ", "loadComplete + page " + nbPages)
    }

    /**
     * The message uses the 0-based index the PdfView reports.
     */
    override fun onPageError(page: Int, t: Throwable?) {
        ALog.e("PDF onPageError", "Cannot load page $page")
        showToast("Cannot load page $page")
    }
}
