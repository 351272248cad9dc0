/*
 * Shows the device files of one category (recent, favourite, zip/rar or an extension-based type),
 * first from a list cached in preferences and then from a background storage scan. onViewCreated
 * builds the views and adapter, and initData then fills the list from the cache. onResume and
 * swipe-refresh go through checkAndLoadData, which scans only when no all-files access request is
 * needed. Scan results are merged with saved file info, filtered by category and sorted in the
 * adapter. A tap is guarded by isClickingOnItem, counted for ads, stamped with an access time and
 * opened in the viewer, while ad listeners toggle the banner and feed native ads to the adapter.
 */
package com.elvibex.ui.filelist

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elvibex.base.BaseFragment
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.ui.home.HomeViewModel
import com.elvibex.ui.search.SearchActivity
import com.elvibex.utils.AdInterstitialUtil
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.DialogUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivityFileListBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileListFragment : BaseFragment(), View.OnClickListener {

    companion object {
        const val TAG = "FileListFragment"

        /**
         * The category title travels under the "type list" argument key, which onCreate reads
         * back, so both sides must use the same key.
         */
        @JvmStatic
        fun newInstance(typeList: String) =
            FileListFragment().apply {
                arguments = Bundle().apply {
                    putString("type list", typeList)
                }
            }
    }

    private lateinit var binding: ActivityFileListBinding
    internal lateinit var adapter: FileListAdapter
    internal var orderDialog: Dialog? = null
    /**
     * Cleared once checkAndLoadData passes the permission check; until then onResume loads even
     * the zip/rar list.
     */
    private var isFirstTime = true
    /**
     * Set after a refusal so onResume stops asking again; only swipe-refresh clears it.
     */
    private var isRefusePermission = false
    /**
     * Category title, compared against string resources to choose the scan, the default order and
     * the resume behaviour.
     */
    internal var typeList: String = ""
    /**
     * Filled in initData from Constants.getExtensions(typeList); only the scan for categories
     * other than recent and favourite uses it.
     */
    internal var extensions: Array<String> = emptyArray()
    /**
     * Lock that makes a second tap ignored while a file is being opened; released in onResume and
     * on each early exit of the click listener.
     */
    private var isClickingOnItem = false
    /**
     * Item last tapped; onActivityResult reads it again to refresh its saved info.
     */
    internal var fileInfo: FileItemInfo? = null
    private lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The recent title is the fallback both when the key is missing and when there are no
        // arguments at all, through the elvis operator.
        typeList = arguments?.getString("type list", getString(R.string.main_item_title_recent))
            ?: getString(R.string.main_item_title_recent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityFileListBinding.inflate(inflater, container, false);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the host activity, so fragments of the same activity share one instance.
        viewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)

        FileUtil.deleteDirFromFileDir(Constants.EXTRACT_FOLDER_PATH)

        // setupView must run before initData, because initData writes to the adapter that
        // setupView creates; the lateinit field would throw otherwise.
        connectToBilling()
        setupView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        setClickingOnItem(false)
        AdsUtil.isRemovedAds
        if (!isRefusePermission) {
            // The zip/rar list is scanned only on the first resume, while every other list is
            // rescanned on each resume.
            if (isFirstTime || (typeList != getString(R.string.main_item_title_zip_rar))) {
                checkAndLoadData()
            }
        }
    }

    private fun initData() {
        showProgress()
        binding.layoutTop.tvTitle.text = typeList
        extensions = Constants.getExtensions(typeList)
        adapter.typeList = typeList
        // Recent list is ordered by accessed time, the others by created time
        if (typeList == getString(R.string.main_item_title_recent)) {
            adapter.orderType = Constants.ORDER_TYPE_ACCESSED
        } else {
            adapter.orderType = Constants.ORDER_TYPE_CREATED
        }
        if (!isFinished()) {
            // The list saved under PREF_KEY_CLICK_FILE_LIST_DATA is shown at once, before any scan
            // finishes, and loadFiles later replaces it.
            adapter.updateDataOnly(PreferencesUtil.getFileItemInfoListFromPref("PREF_KEY_CLICK_FILE_LIST_DATA"))
            adapter.notifyDataSortBy(adapter.orderType, false)
            closeProgress()
        } else {
            showToast("Screen is not available")
        }
    }

    override fun updatePurchaseResult(isPurchased: Boolean) {
        super.updatePurchaseResult(isPurchased)
        // The purchase state is persisted as well as applied to the banner.
        PreferencesUtil.putPreference("PREF_KEY_IS_REMOVED_ADS", isPurchased)
        binding.includeLayoutBanner.layoutAdBanner.visibility = if (isPurchased) View.GONE else View.VISIBLE
    }


    private fun gotoSearch() {
        if (adapter.itemCount > 0) {
            // The ad row is removed before adapter.data is written under
            // PREF_KEY_SEARCH_FILE_LIST_DATA; the search screen gets only the category through
            // EXTRA_FLAG.
            adapter.removeAdsItem()
            PreferencesUtil.putFileItemInfoListToPref(
                "PREF_KEY_SEARCH_FILE_LIST_DATA",
                adapter.data
            )
            val intent = Intent(requireContext(), SearchActivity::class.java)
            intent.putExtra("EXTRA_FLAG", typeList)
            startActivity(intent)
        } else {
            showToast("No file to search")
        }
    }

    private fun setupView() {
        binding.layoutTop.imvActionSearch.setOnClickListener(this)
        binding.layoutTop.imvActionDefault.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is built once and reused, and its tick is set only when it is built.
                // Later opens need no update because each option sorts, moves the tick to
                // adapter.orderType and dismisses.
                if (orderDialog == null) {orderDialog = DialogUtil.createOrderDialog(requireActivity(),true,object : DialogUtil.OnClickOrder {
                    override fun onClickOrderByName() {
                        adapter.notifyDataSortBy(Constants.ORDER_TYPE_NAME, true)
                        updateTickOrder(orderDialog!!,adapter.orderType)
                        orderDialog!!.dismiss()
                    }

                    override fun onClickOrderByCreatedTime() {
                        adapter.notifyDataSortBy(Constants.ORDER_TYPE_CREATED,true)
                        updateTickOrder(orderDialog!!,adapter.orderType)
                        orderDialog!!.dismiss()
                    }

                    override fun onClickOrderByAccessedTime() {
                        adapter.notifyDataSortBy(Constants.ORDER_TYPE_ACCESSED,true)
                        updateTickOrder(orderDialog!!,adapter.orderType)
                        orderDialog!!.dismiss()
                    } })
                    updateTickOrder(orderDialog!!,adapter.orderType)
                }
                orderDialog!!.show()
            }
        })

        // onClickFileListener is a property initialised when the fragment is constructed, so it is
        // already set when onViewCreated reaches this line.
        adapter = FileListAdapter(onClickFileListener)

        binding.recycleView.layoutManager = LinearLayoutManager(requireContext())
        binding.recycleView.adapter = adapter
        binding.recycleView.setHasFixedSize(true)

        binding.swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                showProgress()
                // Clearing the refusal flag lets this pull start the permission check again, which
                // onResume no longer does after a refusal.
                isRefusePermission = false
                checkAndLoadData()
            }
        });

        binding.swipeContainer.setColorSchemeResources(
            R.color.color_primary,
            R.color.color_primary,
            R.color.color_primary,
            R.color.color_primary
        )
    }

    /**
     * Exactly one tick is shown for each known order type; an unknown type leaves the ticks as
     * they were. INVISIBLE keeps the row layout unchanged.
     */
    internal fun updateTickOrder(dialog: Dialog,orderType : Int) {
        val imvNameTick = dialog.findViewById<ImageView>(R.id.imv_tick_by_name)
        val imvCreatedTimeTick = dialog.findViewById<ImageView>(R.id.imv_tick_by_create)
        val imvAccessedTimeTick = dialog.findViewById<ImageView>(R.id.imv_tick_by_accessed)
        if (orderType == Constants.ORDER_TYPE_NAME) {
            imvNameTick.visibility = View.VISIBLE
            imvCreatedTimeTick.visibility = View.INVISIBLE
            imvAccessedTimeTick.visibility = View.INVISIBLE
        } else if (orderType == Constants.ORDER_TYPE_CREATED) {
            imvNameTick.visibility = View.INVISIBLE
            imvCreatedTimeTick.visibility = View.VISIBLE
            imvAccessedTimeTick.visibility = View.INVISIBLE
        } else if (orderType == Constants.ORDER_TYPE_ACCESSED) {
            imvNameTick.visibility = View.INVISIBLE
            imvCreatedTimeTick.visibility = View.INVISIBLE
            imvAccessedTimeTick.visibility = View.VISIBLE
        }
    }

    internal fun showProgress(){
    }

    internal fun closeProgress(){
        binding.swipeContainer.isRefreshing = false
    }

    /**
     * The scan runs on Dispatchers.Default and fills newLoadedList, which is touched only inside
     * the coroutine until it reaches the adapter on the main thread.
     */
    private fun loadFiles() {
        val newLoadedList = ArrayList<FileItemInfo>()
        // Taken here, on the main thread: the fragment may be detached while the scan runs.
        val context = requireContext().applicationContext
        GlobalScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                if (!isFinished()) {
                    showProgress()
                }
            }
            // Favourite and recent both scan every file except screenshots and then filter; other
            // categories scan only their own extensions.
            if (typeList == context.getString(R.string.main_item_title_favourite) || typeList == context.getString(                    R.string.main_item_title_recent                )
            ) {
                val listAllFiles: List<FileItemInfo> = FileUtil.loadFilesFromExternalStorageBy(
                    context,
                    Constants.EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT
                )
                // The filters below read isFavourite and accessedTime after this call on the
                // scanned list, so it must come first.
                PreferencesUtil.updateAllFileInfoFromPref(listAllFiles)
                if (typeList == context.getString(R.string.main_item_title_favourite)) {
                    for (fileItemInfo in listAllFiles) {
                        if (fileItemInfo.isFavourite) {
                            newLoadedList.add(fileItemInfo)
                        }
                    }
                } else if (typeList == context.getString(R.string.main_item_title_recent)) {
                    for (fileItemInfo in listAllFiles) {
                        // A file that was never opened has accessedTime 0 and is left out. Any
                        // file opened through updateAndGotoViewFile gets the current time and
                        // shows here on the next scan.
                        if (fileItemInfo.accessedTime > 0) {
                            newLoadedList.add(fileItemInfo)
                        }
                    }
                }
            } else {
                newLoadedList.addAll(
                    FileUtil.loadFilesFromExternalStorageBy(
                        context,
                        extensions
                    )
                )
                // Other categories push their scanned list through the same preference update,
                // with no filtering.
                PreferencesUtil.updateAllFileInfoFromPref(newLoadedList)
            }
            withContext(Dispatchers.Main) {
                // Results of a scan that ends after the screen is gone are dropped instead of
                // touching the adapter.
                if (isOnScreen()) {
                    adapter.updateDataOnly(newLoadedList)
                    // The new data is sorted in the order currently chosen, which is either the
                    // category default or the user's pick in the order dialog.
                    adapter.notifyDataSortBy(adapter.orderType, true)
                    closeProgress()
                }
            }
        }
    }

    internal fun updateAndGotoViewFile(){
        // Needs fileInfo set by the click listener. The time is saved before the viewer starts, so
        // onActivityResult and the next scan see it.
        fileInfo!!.accessedTime = System.currentTimeMillis()
        PreferencesUtil.saveFileInfoToPref(fileInfo!!)
        CommonUtil.gotoViewFileActivity(this, false, false, fileInfo!!)
    }

    internal fun setClickingOnItem(isClicking: Boolean) {
        isClickingOnItem = isClicking
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // all files access permission request
            Constants.REQUEST_CODE_ALL_FILES_ACCESS_PERMISSION -> {
                // Back from the all-files access settings screen: scan if access was granted,
                // otherwise record the refusal.
                if (Environment.isExternalStorageManager()) {
                    loadFiles()
                } else {
                    showNotifyAcceptPermission()
                }
            }

            else -> {
                // Any other result, such as a return from the viewer, reloads the tapped file's
                // saved info and redraws the list; zip/rar lists skip this.
                if (typeList != getString(R.string.main_item_title_zip_rar)) {
                    PreferencesUtil.updateFileInfoFromPref(fileInfo)
                    adapter.notifyDataSetChanged()
                }
           }
        }
    }

    private fun checkAndLoadData(){
        // When a request is needed nothing loads here; loading then happens in onActivityResult or
        // onRequestPermissionsResult once access is granted.
        if (!needToRequestAllFilesAccessPermission()) {
            isFirstTime = false
            loadFiles()
        }
    }

    private fun showNotifyAcceptPermission() {
        // Stops the refresh spinner and sets the flag that keeps onResume from asking again until
        // the user swipes to refresh.
        closeProgress()
        isRefusePermission = true
        showNotifyNeedToAcceptStoragePermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ALog.e(
            "Debug_filelistfragment_onRequestPermissionsResult",
            requestCode.toString() + ""
        )
        // A different request code, an empty result such as a cancelled prompt, or a denial all
        // count as a refusal.
        if (requestCode == Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles()
        } else {
            showNotifyAcceptPermission()
        }
    }

    /**
     * Only the search icon is routed here; the order icon has its own listener.
     */
    override fun onClick(v: View?) {
        v?.let {
            when(it){
                binding.layoutTop.imvActionSearch ->{
                    gotoSearch()
                }
            }
        }
    }

    val adBannerListener: AdListener =
        object : AdListener() {
            // When loaded, the ad view replaces the loading placeholder unless ads were removed,
            // in which case the whole banner is hidden.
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

            // On failure the placeholder stays visible in place of the ad view, and the banner is
            // hidden when ads are removed.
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

    private var currentNativeAd: UnifiedNativeAd? = null
    private val onLoadAdNativeListener: AdsUtil.AdsNativeLoadListener =
        object : AdsUtil.AdsNativeLoadListener {
            override fun onLoaded(unifiedNativeAd: UnifiedNativeAd) {
                // The previous native ad is destroyed before the new one replaces it, so this
                // listener holds only one at a time.
                if (currentNativeAd != null) {
                    currentNativeAd!!.destroy()
                }
                currentNativeAd = unifiedNativeAd
                adapter.notifyNativeAdsChanged(unifiedNativeAd)
            }

            override fun onFailed(loadAdError: LoadAdError) {}
        }

    private var onClickFileListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Taking the lock first means a quick second tap returns here. On the success path it
            // stays held until onResume releases it.
            if (isClickingOnItem) return
            setClickingOnItem(true)
            // The adapter must store each row's position as an Int in the view tag, or this cast
            // fails.
            fileInfo = adapter.getItemAt(v.tag as Int)
            // Only "FILE" items with a non-empty path are opened; anything else just releases the
            // lock.
            if (fileInfo != null && fileInfo?.itemType == "FILE" && !TextUtils.isEmpty(fileInfo?.path)) {
                // A file that FileUtil reports as empty is not opened: a toast is shown and the
                // lock is released.
                if (FileUtil.isFileEmpty(File(fileInfo!!.path))) {
                    showToast(R.string.text_file_empty)
                    setClickingOnItem(false)
                    return
                }
                // Both the plain path and the interstitial path end in updateAndGotoViewFile, so
                // the file opens either way.
                AdsUtil.countClickOnFileForShowAds(object : AdsUtil.CountClickOnFileListener {
                    override fun onShowViewFile() {
                        updateAndGotoViewFile()
                    }

                    override fun onShowInterAd(isShowRemovedAdsDialog: Boolean) {
                        ALog.e("Ads", "onShowInterAd")
                        updateAndGotoViewFile()
                    }

                    override fun onShowRemoveAdsDialog() {
                    }
                })
            } else {
                setClickingOnItem(false)
            }
        }
    }


    private val onInterAdClosed =
        object : AdInterstitialUtil.OnInterAdClosed {
            override fun onClosed() {
            }
        }
}
