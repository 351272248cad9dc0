/*
 * Scans external storage for document files and screenshots, stores the results in preferences,
 * and publishes them to an activity-scoped HomeViewModel that backs three tab pages. onViewCreated
 * builds the tabs and top bar, watches the view model for reload requests, then calls firstLoad.
 * firstLoad either reuses lists already held by App, waits for the splash ad to close, or starts
 * loadDataAsync. loadFiles scans on a background coroutine and then, on the main thread, replaces
 * both lists, saves them and calls updateHomeTabAfterLoaded, which publishes them. isLoading stops
 * a second scan from starting while one runs, and the sort and remove-ads dialogs are built once
 * and reused.
 */
package com.elvibex.ui.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elvibex.App
import com.elvibex.base.BaseFragment
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.ui.search.SearchActivity
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.DialogUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.FragmentHomeBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : BaseFragment() {
    private lateinit var binding: FragmentHomeBinding
    private lateinit var viewModel: HomeViewModel
    private lateinit var adapter: HomeStateAdapter

    /**
     * Document files found by the scan, without screenshots; each scan clears and refills it, and
     * gotoSearch only opens search when it is non-empty.
     */
    val allFilesWithoutScreenShotData = ArrayList<FileItemInfo>()
    /**
     * Screenshot files; refreshed by loadFiles and also on its own when the snap screen returns
     * RESULT_OK.
     */
    val screenShotData = ArrayList<FileItemInfo>()

    /**
     * Current sort order, starting at created time; it is sent to the view model and used to tick
     * the matching row in orderDialog.
     */
    var orderType = Constants.ORDER_TYPE_CREATED

    /**
     * Built on the first tap of the default action and reused on later taps, so the OnClickOrder
     * listener is attached only once.
     */
    var orderDialog: Dialog? = null

    var isClickingOnItem = false

    /**
     * Built on the first showRemovedAdsDialog call and reused after that, so the cancel callback
     * from that first call stays attached.
     */
    private var removeAdsDialog: Dialog? = null

    /**
     * True from the start of loadFiles until updateHomeTabAfterLoaded; loadDataAsync does nothing
     * while it is set, but loadFiles itself does not check it.
     */
    var isLoading = false

    /**
     * Stays true until the first updateHomeTabAfterLoaded; the loading toast appears only while it
     * is true.
     */
    var isFirstTime = true
    lateinit var interstitialAd: InterstitialAd
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so any fragment of the same activity that asks for HomeViewModel
        // this way gets this same instance. It is set before the calls below because each of them
        // uses viewModel.
        viewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        connectToBilling()
        setupView()
        observeViewModel()
        firstLoad()
    }

    private fun observeViewModel() {
        // viewLifecycleOwner removes the observer when the view is destroyed; only a true value
        // starts a reload, and false is ignored.
        viewModel.homeDataAsync.observe(viewLifecycleOwner) {
            ALog.e("Observer home", "homeDataAsync")
            if (it) loadDataAsync()
        }
    }

    private fun waitingForSplashAdClosed() {
        // Polls on a background thread until the splash-ad-closed flag is set, then runs
        // loadDataAsync on the UI thread and stops. If storage permission is granted first, the
        // loop ends without loading; if the activity is gone, nothing is posted but the loop still
        // breaks.
        GlobalScope.launch(Dispatchers.Default) {
            while (!App.isGrantedStoragePermission()) {
                if (PreferencesUtil.getBoolean("PREF_KEY_SPLASH_AD_CLOSED", false)) {
                    ALog.e("Splash_waitingForSplashAdClosed", "waitingForSplashAdClosed")
                    activity?.runOnUiThread {
                        loadDataAsync()
                    }
                    break
                }
            }
        }
    }

    private fun firstLoad() {
        if (App.isLoadedData()) {
            // The lock is held across the copy and App.clearFirstLoadedData, so no other code that
            // locks App.allDocFilesData can run between the two steps.
            synchronized(App.allDocFilesData) {
                allFilesWithoutScreenShotData.addAll(App.allDocFilesData)
                screenShotData.addAll(App.screenShotData)
                App.clearFirstLoadedData()
            }
            updateHomeTabAfterLoaded()
        } else {
            // Waits only when the splash ad loaded and has not yet been closed. For example,
            // success true and closed false means wait; success false, or closed true, loads at
            // once.
            if (PreferencesUtil.getBoolean("PREF_KEY_SPLASH_AD_LOAD_SUCCESS", false) &&
                    !PreferencesUtil.getBoolean("PREF_KEY_SPLASH_AD_CLOSED", false)
            ) {
                waitingForSplashAdClosed()
            } else {
                loadDataAsync()
            }
        }
    }

    internal fun loadDataAsync() {
        ALog.e("Splash_home_loadDataAsync", "loadDataAsync")
        if (!isLoading) {
            // A scan starts only when needToRequestAllFilesAccessPermission() returns false.
            if (!needToRequestAllFilesAccessPermission()) {
                loadFiles()
            }
        }
    }

    private fun loadFiles() {
        ALog.e("Splash_home_loadFiles", "loadFiles")
        isLoading = true
        // The loading state is published before the coroutine starts, so observers see it at once.
        viewModel.setLoadingData(isLoading)
        // Taken here, on the main thread: the fragment may be detached while the scan runs.
        val context = requireContext().applicationContext
        // File scanning runs on Dispatchers.Default; the toast and the list updates switch to Main
        // because both lists and the view model setters are used from the main thread.
        GlobalScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                // No toast once isFinished() is true or after the first load has finished.
                if (!isFinished() && isFirstTime) {
                    showToast(R.string.sys_progress_message_loading)
                }
            }
            val allFilesUpdated = FileUtil.loadFilesFromExternalStorageBy(
                    context,
                    Constants.EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT
            )
            val screenshotUpdated = FileUtil.loadFilesFrom(
                    Constants.SCREENSHOT_FOLDER_PATH,
                    Constants.EXTENSIONS_SCREENSHOT_FILE
            )
            withContext(Dispatchers.Main) {
                // Each list is cleared and refilled in one main-thread block, so main-thread
                // readers never see a half-replaced list.
                allFilesWithoutScreenShotData.clear()
                allFilesWithoutScreenShotData.addAll(allFilesUpdated)
                screenShotData.clear()
                screenShotData.addAll(screenshotUpdated)
                // Both lists pass through updateAllFileInfoFromPref before they are saved, so
                // whatever that call changes is what gets stored under the two keys.
                PreferencesUtil.updateAllFileInfoFromPref(allFilesWithoutScreenShotData)
                PreferencesUtil.updateAllFileInfoFromPref(screenShotData)
                PreferencesUtil.putFileItemInfoListToPref(
                        "PREF_KEY_ALL_FILES_DATA",
                        allFilesWithoutScreenShotData
                )
                PreferencesUtil.putFileItemInfoListToPref(
                        "PREF_KEY_SCREEN_SHOT_DATA",
                        screenShotData
                )
                // Also called from firstLoad with App's preloaded data, so both paths end with the
                // same flag reset and publish.
                updateHomeTabAfterLoaded()
            }
        }
    }

    internal fun updateHomeTabAfterLoaded() {
        ALog.e("Observer home", "updateHomeTabAfterLoaded")
        // The flags are always reset and published, but the lists are sent only while isFinished()
        // is false.
        isLoading = false
        isFirstTime = false
        viewModel.setLoadingData(isLoading)
        viewModel.setFirstTime(isFirstTime)
        if (!isFinished()) {
            viewModel.setAllWithoutScreenShotData(allFilesWithoutScreenShotData)
            viewModel.setScreenShotData(screenShotData)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ALog.e("onActivityResult", "home $requestCode")
        when (requestCode) {
            Constants.REQUEST_CODE_FOR_GO_TO_SNAP_SCREEN -> {
                // Only the screenshot folder is rescanned, synchronously on the main thread; the
                // document list stays as it is.
                if (resultCode == Activity.RESULT_OK) {
                    screenShotData.clear()
                    screenShotData.addAll(
                            FileUtil.loadFilesFrom(
                                    Constants.SCREENSHOT_FOLDER_PATH,
                                    Constants.EXTENSIONS_SCREENSHOT_FILE
                            )
                    )
                    PreferencesUtil.updateAllFileInfoFromPref(screenShotData)
                    PreferencesUtil.putFileItemInfoListToPref(
                            "PREF_KEY_SCREEN_SHOT_DATA",
                            screenShotData
                    )
                    if (!isFinished()) viewModel.setScreenShotData(screenShotData)
                }
            }
            // Both request codes trigger a full rescan through the isLoading guard.
            Constants.REQUEST_CODE_FOR_GO_TO_FILE_LIST, Constants.REQUEST_CODE_GO_TO_VIEW_FILE -> {
                ALog.e("Observer_home_activity_result", "loadDataAsync")
                loadDataAsync()
            }
            Constants.REQUEST_CODE_ALL_FILES_ACCESS_PERMISSION -> {
                // On return from the all-files access screen, rescan if access is now granted;
                // otherwise close the progress and ask again.
                if (Environment.isExternalStorageManager()) {
                    loadFiles()
                } else {
                    showNotifyAcceptPermission()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ALog.e("Debug_homeFragment_onRequestPermissionsResult", "requestCode = $requestCode")
        // A grant needs this request code, a non-empty result array and the first entry granted.
        // Any other case, including an unrelated request code, shows the permission notice.
        if (requestCode == Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles()
        } else {
            showNotifyAcceptPermission()
        }
    }

    private fun closeProgress() {
        // Observers of onNeedToCloseLoadingProgress receive true.
        viewModel.onNeedToCloseLoadingProgress.value = true
    }

    private fun showNotifyAcceptPermission() {
        closeProgress()
        showNotifyNeedToAcceptStoragePermission()
    }

    fun showRemovedAdsDialog(onClickCancel: DialogUtil.OnCancelRemovedAds) {
        ALog.e("countClickOnFileForShowAds home", "showRemovedAdsDialog")
        if (removeAdsDialog == null) {
            removeAdsDialog = DialogUtil.createRemoveAdsDialog(requireActivity(),
                    true,
                    object : DialogUtil.ConfirmDialogOnClickListener {
                        override fun onDialogDismiss() {}
                        override fun onOKButtonOnClick() {
                            //action when click on OK
                            doPurchase()
                        }

                        override fun onCancelButtonOnClick() {
                            //action when click on CANCEL
                            onClickCancel.onClickCancel()
                        }
                    })
        }
        removeAdsDialog!!.show()
    }

    override fun onResume() {
        super.onResume()
        ALog.e("Splash_home", "onResume")
        // Cleared every time the fragment resumes and mirrored to the view model.
        isClickingOnItem = false
        viewModel.setClickingOnItem(isClickingOnItem)
    }

    override fun onPause() {
        super.onPause()
        ALog.e("Splash_home", "onPause")
    }

    private fun gotoSearch() {
        // Only a title flag is passed in the intent; the file list itself is not sent to
        // SearchActivity.
        if (allFilesWithoutScreenShotData.size > 0) {
            ALog.e("SearchData", "size = " + allFilesWithoutScreenShotData.size)
            val intent = Intent(requireContext(), SearchActivity::class.java)
            intent.putExtra("EXTRA_FLAG", getString(R.string.main_item_title_all))
            startActivity(intent)
        } else {
            showToast("No file to search")
        }
    }

    fun updateTopBarVisibility(title: String) {
        // Compares against the tab's displayed text, so it depends on the titles set by
        // TabLayoutMediator. For example, "categories" with ads not removed shows the remove-ads
        // icon; any other tab, or ads removed, shows the sort icon.
        if (!AdsUtil.isRemovedAds &&
                title == getString(R.string.tab_title_categories)
        ) {
            binding.layoutTop.imvActionDefault.visibility = View.GONE
            binding.layoutTop.imvActionRemoveAds.visibility = View.VISIBLE
        } else {
            binding.layoutTop.imvActionRemoveAds.visibility = View.GONE
            binding.layoutTop.imvActionDefault.visibility = View.VISIBLE
        }
    }

    override fun updatePurchaseResult(isPurchased: Boolean) {
        super.updatePurchaseResult(isPurchased)
        PreferencesUtil.putPreference("PREF_KEY_IS_REMOVED_ADS", isPurchased)
        // A purchase swaps the remove-ads icon for the sort icon and hides the banner layout; a
        // failed purchase does the opposite.
        binding.layoutTop.imvActionRemoveAds.visibility = if (isPurchased) View.GONE else View.VISIBLE
        binding.layoutTop.imvActionDefault.visibility = if (isPurchased) View.VISIBLE else View.GONE
        binding.includeLayoutBanner.layoutAdBanner.visibility = if (isPurchased) View.GONE else View.VISIBLE
    }

    private fun setupView() {
        val title = getString(R.string.tab_title_categories)
        updateTopBarVisibility(title)
        adapter = HomeStateAdapter(this)
        binding.viewPager.adapter = adapter
        // Title positions must match HomeStateAdapter.createFragment: 0 categories, 1 favourite,
        // and any other position screenshots.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.tab_title_categories)
                1 -> getString(R.string.tab_title_favourite)
                else -> getString(R.string.tab_title_ss)
            }
        }.attach()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTopBarVisibility(tab!!.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.layoutTop.imvActionSearch.setOnClickListener { gotoSearch() }

        binding.layoutTop.imvActionDefault.setOnClickListener {
            // Each order callback stores the new orderType, then orderItemOnTab sends it to the
            // view model and closes the dialog.
            if (orderDialog == null) {
                orderDialog = DialogUtil.createOrderDialog(requireActivity(),
                        true,
                        object : DialogUtil.OnClickOrder {
                            override fun onClickOrderByName() {
                                orderType = Constants.ORDER_TYPE_NAME
                                orderItemOnTab(orderType)
                            }

                            override fun onClickOrderByCreatedTime() {
                                orderType = Constants.ORDER_TYPE_CREATED
                                orderItemOnTab(orderType)
                            }

                            override fun onClickOrderByAccessedTime() {
                                orderType = Constants.ORDER_TYPE_ACCESSED
                                orderItemOnTab(orderType)
                            }
                        })
            }
            // Ticks the current order before showing, so a reused dialog reflects the latest
            // choice.
            CommonUtil.updateTickOrder(orderDialog!!, orderType)
            orderDialog!!.show()
        }

        binding.layoutTop.imvActionRemoveAds.setOnClickListener {
            showRemovedAdsDialog(object : DialogUtil.OnCancelRemovedAds {
                override fun onClickCancel() {
                    //do nothing
                }
            })
        }

        binding.layoutTop.layoutSearch.visibility = View.GONE
        binding.layoutTop.imvBack.visibility = View.GONE
        // Sets the initial icons from isRemovedAds alone; on the categories tab this gives the
        // same result as the updateTopBarVisibility call above.
        binding.layoutTop.imvActionRemoveAds.visibility =
                if (AdsUtil.isRemovedAds) View.GONE else View.VISIBLE
        binding.layoutTop.imvActionDefault.visibility =
                if (AdsUtil.isRemovedAds) View.VISIBLE else View.GONE
    }

    /**
     * orderDialog must already exist; the shown callers are that dialog's own callbacks, which run
     * only after it is built.
     */
    internal fun orderItemOnTab(orderType: Int) {
        viewModel.setOrderType(orderType)
        CommonUtil.updateTickOrder(orderDialog!!, orderType)
        orderDialog!!.dismiss()
    }

    /**
     * Three pages; getItemCount must stay in step with the three titles in the mediator.
     */
    class HomeStateAdapter(val fragment: HomeFragment) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> FragmentCategory()
                1 -> FragmentFavourite()
                else -> FragmentScreenShot()
            }
        }

        override fun getItemCount(): Int {
            return 3
        }
    }

    /**
     * Banner callbacks. On load the ad view is shown and layoutAdLoading is hidden; on failure the
     * banner layout stays visible with layoutAdLoading shown in place of the ad. When ads are
     * removed, the whole banner layout is hidden either way.
     */
    val adBannerListener: AdListener = object : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            ALog.e("AdListener", "onAdLoaded")
            if (!AdsUtil.isRemovedAds) {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.VISIBLE
                binding.includeLayoutBanner.adView.visibility = View.VISIBLE
                binding.includeLayoutBanner.layoutAdLoading.visibility = View.INVISIBLE
            } else {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
            }
        }

        override fun onAdFailedToLoad(adError: LoadAdError?) {
            super.onAdFailedToLoad(adError)
            ALog.e("AdListener onAdFailedToLoad", "${adError?.message}")
            if (!AdsUtil.isRemovedAds) {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.VISIBLE
                binding.includeLayoutBanner.adView.visibility = View.GONE
                binding.includeLayoutBanner.layoutAdLoading.visibility = View.VISIBLE
            } else {
                binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
            }
        }
    }
}
