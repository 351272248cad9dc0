/*
 * Finds a file from the launching intent, then on a background coroutine asks saveWordFileToPdf
 * for a PDF path. Back on the UI thread, it either renders that PDF in pdfView or shows a failure
 * toast. initData must run before initView and loadFile, because both read the fileUri, filePath
 * and fileName it sets. showFile reopens at pageNumber, which onPageChanged keeps current. A
 * password error opens a dialog whose answer reloads the same path.
 */
package com.elvibex.ui.reader

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.model.InputDialogOnClickListener
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.RealPathUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivityPdfReaderBinding
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.shockwave.pdfium.PdfPasswordException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DocReaderAsposeActivity : BaseActivity(), OnPageChangeListener, OnLoadCompleteListener,
    OnPageErrorListener {
    private lateinit var binding: ActivityPdfReaderBinding
    var fileUri: Uri? = null
    /**
     * Zero-based page index, so a password retry reopens on the page last shown.
     */
    private var pageNumber = 0
    /**
     * Starts as an empty string, but initData can set it to null from missing extras.
     */
    private var filePath: String? = ""
    private var fileName: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initData()
        initView()
        loadFile()
    }
    private fun loadFile() {
        // Only null is rejected here, so an empty filePath still proceeds to conversion.
        if (fileUri != null && filePath != null) {
            showProgressBar()
            // GlobalScope is not tied to this activity, so the callback may arrive after the
            // screen is gone.
            GlobalScope.launch(Dispatchers.Default) {
                val path = saveWordFileToPdf(fileUri!!)
                runOnUiThread {
                    // The screen may have been left while this ran.
                    if (isFinished()) return@runOnUiThread
                    closeProgressBar()
                    if (path != null) showFile(path, null) else showToast(R.string.failed_to_load_file_from_other)
                }
            }
        } else {
            showToast(R.string.text_msg_pdf_uri_null)
        }
    }
    fun saveWordFileToPdf(uri: Uri): String? {
        // No conversion is performed, so no output path is produced.
        return null
    }
    /**
     * password is null on the first load and is the dialog's input on each retry.
     */
    fun showFile(filePath: String, password: String?) {
        if (!TextUtils.isEmpty(filePath)) {
            binding.pdfView.fromFile(File(filePath))
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .scrollHandle(DefaultScrollHandle(this))
                .onPageError(this)
                .onError(object : OnErrorListener {
                    override fun onError(t: Throwable?) {
                        // Only a password failure offers a retry; every other load error ends with
                        // a generic toast.
                        if (t is PdfPasswordException) {
                            showToast("Please input your password file")
                            val title = getString(R.string.type_your_pass_file)
                            val inputDialog = createInputDialog(
                                title,
                                "",
                                object : InputDialogOnClickListener {
                                    override fun onOKButtonOnClick(input: String?) {
                                        // A wrong password raises the same exception again, which
                                        // opens a fresh dialog, so retries repeat until cancelled.
                                        showFile(filePath, input)
                                    }

                                    override fun onCancelButtonOnClick() {}
                                },
                                InputType.TYPE_TEXT_VARIATION_PASSWORD,
                            )
                            inputDialog.show()
                            // Waits 100 ms on the main thread so the keyboard is requested after
                            // the dialog is displayed.
                            GlobalScope.launch(Dispatchers.Main) {
                                delay(100)
                                showKeyBoard()
                            }
                        } else {
                            showToast("Error to load file!")
                        }
                    }
                })
                .password(password)
                .load()
        } else {
            showToast(R.string.text_msg_pdf_uri_null)
        }
    }
    private fun initData() {
        try {
            // A view intent from another app resolves the path from its Uri. Otherwise the three
            // values come from extras, and a missing fileUri extra throws into the catch, keeping
            // the name and path already read.
            if (Intent.ACTION_VIEW == intent.action) {
                fileUri = intent.data
                if (fileUri != null) {
                    ALog.e("Intent ", "action = ${intent.action} type = ${intent.type}")
                    ALog.e("Intent ", " fileUri = $fileUri")
                    ALog.e("Intent ", " fileUri.getPath = " + fileUri!!.path)
                    filePath = RealPathUtil.getRealPath(this, fileUri!!)
                }
            } else {
                fileName = intent.getStringExtra("fileName")
                filePath = intent.getStringExtra("filePath")
                fileUri = intent.extras!!["fileUri"] as Uri
            }
        } catch (ex: Exception) {
            ALog.e("DocReaderAsposeActivity exception", ex.message.toString())
        }
        if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(intent.dataString)) {
            filePath = intent.dataString
            val index = filePath!!.indexOf(":")
            if (index > 0) {
                filePath = filePath!!.substring(index + 3)
            }
            filePath = Uri.decode(filePath)
        }
        // Keeps what follows "/raw:", whose length is 5. For example,
        // "/document/raw:/storage/emulated/0/a.pdf" becomes "/storage/emulated/0/a.pdf".
        if (!TextUtils.isEmpty(filePath) && filePath!!.contains("/raw:")) {
            filePath =
                filePath!!.substring(filePath!!.indexOf("/raw:") + 5)
        }
        // A name from the extras wins; otherwise it is derived from the path. "/sdcard/a.pdf"
        // gives "a.pdf", while "/a.pdf" has its separator at 0 and stays whole.
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
            val index = filePath!!.lastIndexOf(File.separator)
            fileName = if (index > 0) {
                filePath!!.substring(index + 1)
            } else {
                filePath
            }
        }
    }

    private fun initView() {
        binding.toolbar.imvSwitchMode.visibility = View.GONE
        binding.toolbar.tvTitle.text = fileName
        binding.toolbar.imvBack.setOnClickListener {
            finish()
        }
        binding.toolbar.imvAction.setOnClickListener {
            // Throws if initData left fileName null, as it is when the name extra and every path
            // source are missing.
            shareFileViaEmail(fileUri, fileName!!)
        }
        AdsUtil.initialize(this)
        binding.includeLayoutBanner.adView.loadAd(AdsUtil.adRequest)
    }

    //FOR onPageChange
    override fun onPageChanged(page: Int, pageCount: Int) {
        pageNumber = page
        binding.tvPageNumber.visibility = View.VISIBLE
        // page is zero-based, so page 0 of 12 shows "1 / 12".
        binding.tvPageNumber.text = "${(page + 1)} / $pageCount"
    }

    // FOR onLoadComplete
    override fun loadComplete(nbPages: Int) {
        ALog.e("pdf ", "loadComplete + page $nbPages")
    }

    /**
     * A single failed page only shows a toast; the rest of the document stays open.
     */
    override fun onPageError(page: Int, t: Throwable?) {
        ALog.e("PDF onPageError", "Cannot load page $page")
        showToast("Cannot load page $page")
    }
}
