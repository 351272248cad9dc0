/*
 * Shows the files of one category named by an intent extra: a list saved in preferences is shown
 * at once, then replaced by a storage scan run on a background coroutine. onCreate builds the
 * views and the adapter before initData reads the category. onResume reloads through
 * checkAndLoadData unless a storage permission was refused or the category is ZIP/RAR after the
 * first load. A tap on a file is guarded by isClickingOnItem, stamps the access time and opens the
 * viewer, and an interstitial may be shown after it. Purchase state and banner callbacks decide
 * which ad views are visible.
 */
package com.elvibex.ui.filelist

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.config.DebugConfig
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.ui.home.FragmentCategory
import com.elvibex.ui.search.SearchActivity
import com.elvibex.utils.AdInterstitialUtil
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.DialogUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.databinding.ActivityFileListBinding
import com.prilaria.viewer.doc.pdf.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileListActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set when a storage permission is denied and cleared by a swipe refresh. While it is true,
     * onResume does not try to reload.
     */
    private var isRefusePermission = false
    /**
     * Cleared only when checkAndLoadData goes on to call loadFiles, so it stays true while
     * permission is still pending.
     */
    private var isFirstTime = true
    private lateinit var binding: ActivityFileListBinding

    /**
     * Category title from the intent. It is compared with string resources to pick the favourite,
     * recent or ZIP/RAR behaviour.
     */
    private var typeList = ""
    /**
     * Extensions for the category. loadFiles uses them for every category except favourite and
     * recent.
     */
    private var extensions: Array<String> = arrayOf()

    private var flagAction = 0
    private lateinit var adapter: FileListAdapter
    /**
     * Built on the first tap of the sort button and reused afterwards, so its tick marks carry
     * over between openings.
     */
    var orderDialog: Dialog? = null

    private lateinit var interstitialAd: InterstitialAd
    private var currentNativeAd: UnifiedNativeAd? = null

    /**
     * Stored by showFullAds just before the interstitial shows. onInterAdClosed reads it to decide
     * whether the remove-ads dialog follows the ad.
     */
    var isShowRemovedAdsDialog = false
    var onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds? = null

    private var removeAdsDialog: Dialog? = null

    /**
     * The item tapped last. updateAndGotoViewFile dereferences it with !!, so a tap must set it
     * before that runs.
     */
    var fileInfo: FileItemInfo? = null
    /**
     * Blocks double taps. It is set when a tap is handled, cleared when the tap ends without
     * opening a file, and cleared again in onResume.
     */
    private var isClickingOnItem = false

    /**
     * Order matters here: setUpView creates the adapter that initData writes to, so initData must
     * run after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFileListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FileUtil.deleteDirFromFileDir(Constants.EXTRACT_FOLDER_PATH)
        connectToBilling()
        setUpView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Resets the tap guard so the user can open another file after returning from the viewer.
        setClickingOnItem(false)
        if (!AdsUtil.isRemovedAds) {
            // Fetches the interstitial again on every resume and registers onInterAdClosed as its
            // close callback.
            interstitialAd = AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
        }
        if (!isRefusePermission) { //Nếu ở lần trước, ng dùng từ chối cấp quyền -> ko gọi checkAndLoadData() nữa
            if (isFirstTime || typeList != getString(R.string.main_item_title_zip_rar)) { //Chỉ gọi lại lần đầu, các lần khác của ZIP/RAR thì ko gọi,
                // Example: a ZIP/RAR list loads on its first resume. After that, later resumes
                // keep the rows already shown, while every other category rescans.
                checkAndLoadData()
            }
        }
    }

    /**
     * Fills the screen before any scan. It reads the category, picks the default sort, then loads
     * the rows saved under "PREF_KEY_CLICK_FILE_LIST_DATA" and sorts them.
     */
    private fun initData() {
        showProgress()
        // The !! means the activity must be started with an extra keyed by FragmentCategory's
        // simple class name, or it throws a NullPointerException here.
        typeList = intent.getStringExtra(FragmentCategory::class.java.simpleName)!!
        binding.layoutTop.tvTitle.text = typeList
        extensions = Constants.getExtensions(typeList)

        adapter.typeList = typeList
        // 2 = by accessed time, 1 = by created time
        adapter.orderType = if (typeList == getString(R.string.main_item_title_recent)) {
            Constants.ORDER_TYPE_ACCESSED
        } else {
            Constants.ORDER_TYPE_CREATED
        }

        if (isAvailable()) {
            // This saved list is what shows until loadFiles replaces it with fresh scan results.
            adapter.updateDataOnly(PreferencesUtil.getFileItemInfoListFromPref("PREF_KEY_CLICK_FILE_LIST_DATA"))
            adapter.notifyDataSortBy(adapter.orderType, true)
            closeProgress()
        } else {
            showToast("Screen is not available")
        }
    }

    /**
     * Persists the purchase flag and hides the banner container once ads are bought.
     */
    override fun updatePurchaseResult(isPurchased: Boolean) {
        super.updatePurchaseResult(isPurchased)
        PreferencesUtil.putPreference("PREF_KEY_IS_REMOVED_ADS", isPurchased)
        binding.includeLayoutBanner.layoutAdBanner.visibility = if (isPurchased) View.GONE else View.VISIBLE
    }

    /**
     * Calls removeAdsItem and then saves adapter.data under "PREF_KEY_SEARCH_FILE_LIST_DATA"
     * before starting SearchActivity with the category as EXTRA_FLAG.
     */
    private fun gotoSearch() {
        if (adapter.itemCount > 0) {
            adapter.removeAdsItem()
            PreferencesUtil.putFileItemInfoListToPref("PREF_KEY_SEARCH_FILE_LIST_DATA", adapter.data)
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("EXTRA_FLAG", typeList)
            startActivity(intent)
        } else {
            showToast("No file to search")
        }

    }

    private fun setUpView() {
        binding.layoutTop.imvBack.setOnClickListener { onBackPressed() }
        binding.layoutTop.imvActionSearch.setOnClickListener(this)
        binding.layoutTop.imvActionDefault.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog is created once. Each option re-sorts the adapter, moves the tick to
                // adapter.orderType and dismisses the dialog.
                if (orderDialog == null) {
                    orderDialog = DialogUtil.createOrderDialog(this@FileListActivity, true, object : DialogUtil.OnClickOrder {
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
                    // Ticks the current order when the dialog is created. Later changes are ticked
                    // by the option handlers above.
                    updateTickOrder(orderDialog!!, adapter.orderType)

                }
                orderDialog!!.show()
            }
        })

        // The adapter receives onClickFileListener, so each row tap runs the guard logic below.
        adapter = FileListAdapter(onClickFileListener)

        binding.recycleView.layoutManager = LinearLayoutManager(this)
        binding.recycleView.adapter = adapter
        binding.recycleView.setHasFixedSize(true)

        // Pulling to refresh clears isRefusePermission, so a user who denied access earlier can
        // ask again.
        binding.swipeContainer.setOnRefreshListener {
            showProgress()
            isRefusePermission = false
            checkAndLoadData()
        }
        binding.swipeContainer.setColorSchemeResources(R.color.color_primary, R.color.color_primary, R.color.color_primary, R.color.color_primary)

        //Ads
        binding.recycleView.post { loadAds() }
    }

    /**
     * Runs from recycleView.post, which defers it until after layout. With ads on, it initializes
     * ads, loads the banner and fetches the interstitial; otherwise it hides the banner container.
     */
    private fun loadAds() {
        if (!AdsUtil.isRemovedAds) {
            AdsUtil.initialize(this)

            binding.includeLayoutBanner.adView.loadAd(AdsUtil.adRequest)
            binding.includeLayoutBanner.adView.adListener = adBannerListener

            interstitialAd = AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
        } else {
            binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
        }
    }

    /**
     * interstitialAd is lateinit and only assigned while ads are enabled. Calling this when ads
     * were removed before any assignment throws UninitializedPropertyAccessException.
     */
    override fun getInterAds(): InterstitialAd {
        return interstitialAd
    }


    // orderType: 0 = by name, 1 = by created time, 2 = by accessed time
    fun updateTickOrder(dialog: Dialog, orderType: Int) {
        // Exactly one tick shows for the three known order constants. Any other value leaves all
        // three ticks as they were.
        val imvTickOrderName = dialog.findViewById<ImageView>(R.id.imv_tick_by_name)
        val imvTickOrderCreate = dialog.findViewById<ImageView>(R.id.imv_tick_by_create)
        val imvTickOrderAccessed = dialog.findViewById<ImageView>(R.id.imv_tick_by_accessed)
        if (orderType == Constants.ORDER_TYPE_NAME) {
            imvTickOrderName.visibility = View.VISIBLE
            imvTickOrderCreate.visibility = View.INVISIBLE
            imvTickOrderAccessed.visibility = View.INVISIBLE
        } else if (orderType == Constants.ORDER_TYPE_CREATED) {
            imvTickOrderName.visibility = View.INVISIBLE
            imvTickOrderCreate.visibility = View.VISIBLE
            imvTickOrderAccessed.visibility = View.INVISIBLE
        } else if (orderType == Constants.ORDER_TYPE_ACCESSED) {
            imvTickOrderName.visibility = View.INVISIBLE
            imvTickOrderCreate.visibility = View.INVISIBLE
            imvTickOrderAccessed.visibility = View.VISIBLE
        }
    }

    fun showProgress() {

    }

    /**
     * Stops the swipe-to-refresh spinner. It is called after each load and when permission is
     * refused.
     */
    fun closeProgress() {
        binding.swipeContainer.isRefreshing = false
    }

    /**
     * Scans on Dispatchers.Default in GlobalScope, which outlives the activity, so both UI hops to
     * Main check isAvailable first. Favourite and recent scan all extensions except screenshots
     * and then filter; other categories scan by their own extensions.
     */
    private fun loadFiles() {
        GlobalScope.launch(Dispatchers.Default) {
            var list: MutableList<FileItemInfo> = ArrayList()
            withContext(Dispatchers.Main) {
                if (isAvailable()) showProgress()
            }
            if (typeList == getString(R.string.main_item_title_favourite) || typeList == getString(R.string.main_item_title_recent)) {
                val allFileList = FileUtil.loadFilesFromExternalStorageBy(this@FileListActivity, Constants.EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT)
                // This runs before the filters below, which read isFavourite and accessedTime from
                // the scanned items.
                PreferencesUtil.updateAllFileInfoFromPref(allFileList)

                if (typeList == getString(R.string.main_item_title_favourite)) {
                    for (item in allFileList) {
                        if (item.isFavourite) {
                            list.add(item)
                        }
                    }
                } else if (typeList == getString(R.string.main_item_title_recent)) {

                    for (item in allFileList) {
                        // updateAndGotoViewFile stamps accessedTime with the current millis. So
                        // any file opened here counts as recent, while an item with accessedTime 0
                        // is left out.
                        if (item.accessedTime > 0) {
                            list.add(item)
                        }
                    }
                }
            } else {
                list = FileUtil.loadFilesFromExternalStorageBy(this@FileListActivity, extensions)
                PreferencesUtil.updateAllFileInfoFromPref(list)
            }
            withContext(Dispatchers.Main) {
                // The activity may have finished during the scan; in that case the results are
                // dropped.
                if (isAvailable()) {
                    adapter.updateDataOnly(list)
                    adapter.notifyDataSortBy(adapter.orderType, true)
                    closeProgress()
                }
            }
        }
    }

    /**
     * Stamps the access time, saves the item and opens the viewer, all on the last tapped
     * fileInfo.
     */
    fun updateAndGotoViewFile() {
        fileInfo!!.accessedTime = System.currentTimeMillis()
        PreferencesUtil.saveFileInfoToPref(fileInfo!!)
        CommonUtil.gotoViewFileActivity(this, false, false, fileInfo!!)
    }

    fun setClickingOnItem(isClicking: Boolean) {
        isClickingOnItem = isClicking
    }

    /**
     * Shows the ad only when ads are on, it has loaded and debug is off. Otherwise nothing
     * happens, and the viewer has already been started.
     */
    fun showInterAd() {
        if (!AdsUtil.isRemovedAds) {
            if (interstitialAd.isLoaded && !DebugConfig.ENABLE_DEBUG) {
                interstitialAd.show()
            }
        }
    }

    /**
     * Stores both arguments before show() so onInterAdClosed can act on them. When no ad can show,
     * it opens the remove-ads dialog right away if that was requested.
     */
    private fun showFullAds(isShowRemovedAdsDialog: Boolean, onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds) {
        ALog.e("Ads", "getInterAds().isLoaded = " + getInterAds().isLoaded)
        if (!AdsUtil.isRemovedAds && getInterAds().isLoaded && !DebugConfig.ENABLE_DEBUG) {
            ALog.e("Ads", "show")
            this.isShowRemovedAdsDialog = isShowRemovedAdsDialog
            this.onClickCancelRemovedAdsDialog = onClickCancelRemovedAdsDialog
            getInterAds().show()
        } else {
            if (isShowRemovedAdsDialog) {
                showRemovedAdsDialog(onClickCancelRemovedAdsDialog)
            }
        }
    }

    private fun showRemovedAdsDialog(onClickCancel: DialogUtil.OnCancelRemovedAds) {
        ALog.e("countClickOnFileForShowAds showRemovedAdsDialog file list", "isShowRemovedAdsDialog = $isShowRemovedAdsDialog")
        // The dialog is built only on the first call, so its cancel action is the onClickCancel
        // passed on that call.
        if (removeAdsDialog == null) {
            removeAdsDialog = DialogUtil.createRemoveAdsDialog(this, true, object : DialogUtil.ConfirmDialogOnClickListener {
                override fun onOKButtonOnClick() {
                    doPurchase()
                }

                override fun onCancelButtonOnClick() {
                    onClickCancel.onClickCancel()
                }

                override fun onDialogDismiss() {

                }
            })
        }
        removeAdsDialog!!.show()
    }

    /**
     * Environment.isExternalStorageManager exists from API 30. Any other request code refreshes
     * the tapped item from preferences and redraws, except for the ZIP/RAR category.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 46: returning from the all-files-access settings screen
        if (requestCode == Constants.REQUEST_CODE_ALL_FILES_ACCESS_PERMISSION) {
            if (Environment.isExternalStorageManager()) {
                loadFiles()
            } else {
                showNotifyAcceptPermission()
            }
        } else {
            if (typeList != getString(R.string.main_item_title_zip_rar)) {
                PreferencesUtil.updateFileInfoFromPref(fileInfo)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * When needToRequestAllFilesAccessPermission returns true, nothing loads here and isFirstTime
     * stays true. Loading then comes from the result handlers below.
     */
    private fun checkAndLoadData() {
        if (!needToRequestAllFilesAccessPermission()) {
            isFirstTime = false
            loadFiles()
        }
    }

    /**
     * Flags the refusal so onResume stops retrying; only a swipe refresh clears that flag.
     */
    private fun showNotifyAcceptPermission() {
        closeProgress()
        isRefusePermission = true
        showNotifyNeedToAcceptStoragePermission()
    }

    /**
     * A loader call needs the write-storage code, a non-empty result and a first entry that is
     * granted. An empty result, such as from a cancelled dialog, counts as a refusal.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ALog.e("onRequestPermissionsResult  ", "" + requestCode)
        if (requestCode == Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles()
        } else {
            showNotifyAcceptPermission()
        }
    }

    /**
     * The guard stays set once a file is handed to countClickOnFileForShowAds; onResume clears it
     * after the viewer returns.
     */
    private var onClickFileListener = View.OnClickListener { v ->
        if (isClickingOnItem) return@OnClickListener
        setClickingOnItem(true)

        // Each row's tag holds its adapter position as an Int.
        fileInfo = adapter.getItemAt(v!!.tag as Int)
        if (fileInfo == null) {
            setClickingOnItem(false)
            return@OnClickListener
        }
        // Only items whose itemType is "FILE" with a non-empty path can open. All others fall
        // through and release the guard at the end.
        if (fileInfo?.itemType == "FILE") {
            val filePath = fileInfo!!.path
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath)
                // An empty file gets a toast and releases the guard instead of opening.
                if (FileUtil.isFileEmpty(file)) {
                    showToast(R.string.text_file_empty)
                    setClickingOnItem(false)
                    return@OnClickListener
                } else {
                    AdsUtil.countClickOnFileForShowAds(object : AdsUtil.CountClickOnFileListener {
                        override fun onShowViewFile() {
                            updateAndGotoViewFile()
                        }

                        override fun onShowRemoveAdsDialog() {
                        }

                        // The viewer is started before the interstitial is shown.
                        override fun onShowInterAd(showRemoveAdsDialog: Boolean) {
                            ALog.e("Ads", "onShowInterAd")

                            updateAndGotoViewFile()
                            showInterAd()
                        }
                    })
                    // Returns without clearing the guard, so further taps are ignored until
                    // onResume.
                    return@OnClickListener
                }
            }
        }
        setClickingOnItem(false)
    }
    /**
     * After an ad closes, the remove-ads dialog opens only if showFullAds flagged it. The !!
     * relies on showFullAds having stored the cancel callback as well.
     */
    private val onInterAdClosed =
            object : AdInterstitialUtil.OnInterAdClosed{
                override fun onClosed() {
                    ALog.e("countClickOnFileForShowAds onInterAdClosed file list", "isShowRemovedAdsDialog = $isShowRemovedAdsDialog")

                    if (isShowRemovedAdsDialog) {
                        showRemovedAdsDialog(onClickCancelRemovedAdsDialog!!)
                    }
                }

            }

    /**
     * Loaded shows the ad and hides the loading layout. A failure keeps the container visible but
     * swaps the ad for the loading layout. With ads removed, both hide the container.
     */
    val adBannerListener = object : AdListener() {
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


    /**
     * Destroys the previous native ad before replacing it, so only one stays held, then hands the
     * new one to the adapter.
     */
    private val onLoadAdNativeListener: AdsUtil.AdsNativeLoadListener = object : AdsUtil.AdsNativeLoadListener {
        override fun onLoaded(unifiedNativeAd: UnifiedNativeAd) {
            if (currentNativeAd != null) {
                currentNativeAd!!.destroy()
            }
            currentNativeAd = unifiedNativeAd
            adapter.notifyNativeAdsChanged(unifiedNativeAd)

        }

        override fun onFailed(loadAdError: LoadAdError) {

        }
    }



    /**
     * Only the search icon registers this listener; the other buttons use their own lambdas.
     */
    override fun onClick(v: View?) {
        if (v != null && v == binding.layoutTop.imvActionSearch) {
            gotoSearch()
        }
    }

}
