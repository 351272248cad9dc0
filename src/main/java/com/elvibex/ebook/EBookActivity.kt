/*
 * Opens one e-book file handed over either by another app's view intent or by this app's own
 * extras, works out its path and display name, and shows the book under a toolbar with an optional
 * ad banner and a floating action menu. onCreate runs initData before initView, because the
 * toolbar title and the favourite row depend on fileName, fileInfo and isFromZipRar set there. The
 * reader view is inflated last and given the resolved path. The menu's snapshot, share and
 * favourite actions each collapse the menu through setSubMenusFab, which keeps fabExpanded in step
 * with what is shown.
 */
package com.elvibex.ebook

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.elvibex.App
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.elvibex.utils.RealPathUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivityEbookBinding
import com.prilaria.viewer.doc.pdf.databinding.FragmentReaderBinding
import java.io.File

/** The e-book reader (epub, fb2, mobi, djvu, cbr, cbz): the book in an FBReaderView, with the PDF reader's FAB menu. */
class EBookActivity : BaseActivity() {
    private lateinit var binding: ActivityEbookBinding
    private var fileUri: Uri? = null
    private var fileInfo: FileItemInfo? = null
    private var fabExpanded = false
    private var openFromActionView = false
    private var filePath: String? = ""
    private var fileName: String? = ""
    private var isFromZipRar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that the views inflated afterwards use
        // it.
        setTheme(App.getTheme(this, R.style.AppTheme, R.style.AppTheme_Dark))
        super.onCreate(savedInstanceState)
        binding = ActivityEbookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initView()
        // A null filePath becomes File(""), which has no extension and is not a file, so the
        // reader shows its "Cannot open" text instead of throwing.
        FragmentReaderBinding.inflate(layoutInflater, binding.mainContent, true)
            .mainView.loadBook(File(filePath ?: ""))
    }

    /** As PdfReaderActivity.initData. */
    private fun initData() {
        try {
            if (Intent.ACTION_VIEW == intent.action) {
                fileUri = intent.data
                fileUri?.let { filePath = RealPathUtil.getRealPath(this, it) }
            } else {
                fileName = intent.getStringExtra("fileName")
                filePath = intent.getStringExtra("filePath")
                // A missing or non-Uri "fileUri" extra throws here and lands in the catch below,
                // while fileName and filePath read just before are kept.
                fileUri = intent.extras!!["fileUri"] as Uri
                if (intent.hasExtra("EXTRA_KEY_FILE_INFO")) {
                    fileInfo = intent.getSerializableExtra("EXTRA_KEY_FILE_INFO") as FileItemInfo
                }
            }
        } catch (e: Exception) {
            ALog.e("EBookActivity exception", e.message.toString())
        }
        openFromActionView = intent.getBooleanExtra("OPEN_FROM_ANOTHER_APP", false)
        isFromZipRar = intent.getBooleanExtra("EXTRA_KEY_IS_FROM_ZIP_RAR", false)
        if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(intent.dataString)) {
            filePath = intent.dataString
            // Drop the scheme prefix (e.g. "file://") from the data string
            val idx = filePath!!.indexOf(":")
            if (idx > 0) filePath = filePath!!.substring(idx + 3)
            filePath = Uri.decode(filePath)
        }
        // For example, "/document/raw:/storage/x.fb2" keeps only what follows "/raw:", which is
        // "/storage/x.fb2".
        if (filePath?.contains("/raw:") == true) filePath = filePath!!.substring(filePath!!.indexOf("/raw:") + 5)
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
            val idx = filePath!!.lastIndexOf(File.separator)
            // idx must be above 0, so a path like "/a.epub", whose separator is at index 0, keeps
            // the whole path as its name.
            fileName = if (idx > 0) filePath!!.substring(idx + 1) else filePath
        }
    }

    private fun initView() {
        binding.toolbar.tvTitle.isSelected = true
        binding.toolbar.tvTitle.text = fileName
        binding.toolbar.imvSwitchMode.visibility = View.GONE
        binding.toolbar.imvBack.setOnClickListener { finish() }
        binding.tvPageNumber.visibility = View.GONE
        binding.includeLayoutBanner.layoutAdBanner.visibility =
            if (AdsUtil.isRemovedAds) View.GONE else View.VISIBLE
        // Posted to the root view's queue, so the ad setup runs after onCreate has finished rather
        // than inside it.
        binding.root.post { loadAds() }
        initFabView()
    }

    private fun loadAds() {
        if (!AdsUtil.isRemovedAds) {
            AdsUtil.initialize(this)
            binding.includeLayoutBanner.adView.loadAd(AdsUtil.adRequest)
            binding.includeLayoutBanner.adView.adListener = object : AdListener() {
                // Both outcomes go through showBanner, which still hides the whole banner if ads
                // have been removed by then.
                override fun onAdLoaded() = showBanner(true)
                override fun onAdFailedToLoad(loadAdError: LoadAdError) = showBanner(false)
            }
        } else {
            binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
        }
    }

    /** As the PDF reader's banner listener: the ad when loaded, else the loading view in its place. */
    private fun showBanner(loaded: Boolean) {
        val banner = binding.includeLayoutBanner
        if (AdsUtil.isRemovedAds) {
            banner.layoutAdBanner.visibility = View.GONE
            return
        }
        banner.layoutAdBanner.visibility = View.VISIBLE
        banner.adView.visibility = if (loaded) View.VISIBLE else View.GONE
        banner.layoutAdLoading.visibility = if (loaded) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Favouriting needs the FileItemInfo extra so it can save the file to preferences. Books
     * opened from an archive, or without that extra, get no favourite row.
     */
    private val canFavourite get() = fileInfo != null && !isFromZipRar

    private fun initFabView() {
        val fab = binding.viewFab
        // A book has no pages to go to, and the PDF reader offers no open-with either.
        fab.layoutFabGotopage.visibility = View.GONE
        fab.layoutFabOpenwith.visibility = View.GONE
        if (canFavourite) updateFavouriteIcon() else fab.layoutFabFavourite.visibility = View.GONE
        fab.fab.setOnClickListener { setSubMenusFab(!fabExpanded) }
        // Both the labelled row and its small button answer taps, so either one can be hit.
        for (v in listOf(fab.layoutFabSnapscreen, fab.fabSnapscreen)) v.setOnClickListener { snapScreen() }
        for (v in listOf(fab.layoutFabShare, fab.fabShare)) v.setOnClickListener { share() }
        for (v in listOf(fab.layoutFabFavourite, fab.fabFavourite)) v.setOnClickListener { toggleFavourite() }
        for (v in listOf(fab.fabFavourite, fab.fabSnapscreen, fab.fabShare)) {
            v.supportImageTintList = ContextCompat.getColorStateList(this, com.ralnevex.rar.R.color.white)
        }
        // Starts collapsed, which also gives the main button its add icon.
        setSubMenusFab(false)
    }

    private fun snapScreen() {
        setSubMenusFab(false)
        binding.root.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.zoomout))
        // The 180 ms wait lets the zoom-out animation start before the window is captured. The
        // capture is skipped if isFinished() reports true by then.
        binding.root.postDelayed({
            if (!isFinished()) CommonUtil.takeScreenShotForEBook(this, Constants.SNAP_SCREEN_FILE_PATH)
        }, 180)
    }

    private fun share() {
        // A book opened through ACTION_VIEW is shared by a URI built from its resolved path;
        // otherwise the URI from the extras is used.
        val uri = if (openFromActionView) FileUtil.getUriFromFile(this, filePath!!) else fileUri
        shareFileViaEmail(uri, fileName!!)
        setSubMenusFab(false)
    }

    private fun toggleFavourite() {
        // Flips the flag, saves the whole FileItemInfo to preferences, then redraws the icon. This
        // is only reachable when canFavourite is true, because the row stays hidden otherwise.
        fileInfo!!.isFavourite = !fileInfo!!.isFavourite
        PreferencesUtil.saveFileInfoToPref(fileInfo!!)
        updateFavouriteIcon()
        setSubMenusFab(false)
    }

    private fun updateFavouriteIcon() = binding.viewFab.fabFavourite.setImageResource(
        if (fileInfo!!.isFavourite) R.drawable.ic_favourite_active else R.drawable.ic_favourite_inactive
    )

    private fun setSubMenusFab(expanded: Boolean) {
        // INVISIBLE, unlike GONE, keeps the rows' space in the layout while the menu is collapsed.
        val visibility = if (expanded) View.VISIBLE else View.INVISIBLE
        // The favourite row is only touched when canFavourite is true, so a row set to GONE in
        // initFabView never reappears.
        if (canFavourite) binding.viewFab.layoutFabFavourite.visibility = visibility
        binding.viewFab.layoutFabShare.visibility = visibility
        binding.viewFab.layoutFabSnapscreen.visibility = visibility
        binding.viewFab.fab.setImageResource(if (expanded) R.drawable.ic_baseline_close_24 else R.drawable.ic_baseline_add_24)
        fabExpanded = expanded
    }
}
