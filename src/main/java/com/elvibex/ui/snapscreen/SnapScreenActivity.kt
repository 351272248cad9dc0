/*
 * Shows a saved screenshot from the file path passed in the launching intent, and lets the user
 * share it, delete it after a confirmation dialog, or open it in the image editor. Delete and edit
 * both report RESULT_OK to the caller. onCreate wires the click handlers, then requests the banner
 * ad, then reads the path, so fileUri stays null until initData has run. The companion start
 * helper can first capture the caller's screen into the path, and launches only if that file then
 * exists.
 */
package com.elvibex.ui.snapscreen

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.elvibex.base.BaseActivity
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.ScreenShotUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivitySnapScreenBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import java.io.File

class SnapScreenActivity : BaseActivity() {
    var filePath: String = ""
    var fileUri: Uri? = null

    private lateinit var binding: ActivitySnapScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySnapScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupView()
        loadAds()
        initData()
    }

    private fun initData() {
        // If the extra is missing, getStringExtra gives null and toString turns it into the text
        // "null", so filePath is never null.
        filePath = intent.getStringExtra("EXTRA_KEY_IMAGE_FILE_PATH").toString()
        fileUri = FileUtil.getUriFromFile(this, filePath)
        binding.imvScreenShot.setImageURI(fileUri)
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

    private fun setupView() {
        binding.imvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        binding.imvShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // fileUri is the value resolved in initData from filePath.
                shareFileViaEmail(fileUri, "")
            }
        })

        binding.imvDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showConfirmDialog(
                    null,
                    getString(R.string.text_dialog_confirm_deleted),
                    DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        FileUtil.deleteFileFromPath(filePath)
                        showToast(R.string.deleted_the_screenshot)
                        // Set before finish so the caller's onActivityResult receives RESULT_OK
                        // for its request code.
                        setResult(RESULT_OK)
                        finish()
                    },
                    DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> }
                )
            }
        })

        binding.tvEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This activity stays open under the editor, so the result is delivered only when
                // it later finishes.
                setResult(RESULT_OK)
                CommonUtil.gotoImageEditor(
                    this@SnapScreenActivity,
                    filePath,
                    1
                )
            }
        })
    }

    /**
     * Checks AdsUtil.isRemovedAds again when the callback fires, so the container is hidden if ads
     * were removed after the request. On success the ad replaces the loading layout; on failure
     * the container stays visible with the loading layout in place of the ad.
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

    companion object {
        fun start(activity: BaseActivity, path: String, flagEditor: Int, delaySwitchActivityInMillis: Long, requestCode: Int) {
            // Only flagEditor 2 captures a new screenshot; any other value expects the file at
            // path to exist already.
            if (flagEditor == 2) {
                //get image screen shot
                val bitmap = ScreenShotUtil.getInstance().takeScreenshotForScreen(activity)
                // A null capture writes nothing, so the existence check below fails and the toast
                // is shown.
                if (bitmap != null) {
                    FileUtil.storeBitmap(bitmap, path)
                    // Pixel memory is released once the bitmap is written, so the bitmap must not
                    // be used after this.
                    bitmap.recycle()
                }
            }

            // Both checks are needed: an empty path or a file that was never written shows a toast
            // instead of opening an empty viewer.
            if (!TextUtils.isEmpty(path) && File(path).exists()) {
                val intent = Intent(activity, SnapScreenActivity::class.java)
                intent.putExtra("EXTRA_KEY_IMAGE_FILE_PATH", path)
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.showToast(R.string.toast_file_not_exist)
            }
        }

        /**
         * Skips both the capture and the existence check, so the caller must ensure the file
         * exists.
         */
        fun startWithoutTakeScreenShot(activity: BaseActivity, path: String, requestCode: Int) {
            val intent = Intent(activity, SnapScreenActivity::class.java)
            intent.putExtra("EXTRA_KEY_IMAGE_FILE_PATH", path)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
