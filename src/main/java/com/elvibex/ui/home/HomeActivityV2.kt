/*
 * Hosts the home screen: three tabs (categories, favourites, screenshots) in a ViewPager2, a top
 * bar with search, sort and remove-ads actions, a banner and interstitial ads, and a rating prompt
 * on back press. File lists are loaded into two activity-owned lists, either copied from data App
 * already loaded or scanned from storage on a background coroutine. The lists are then pushed into
 * HomeViewModel, which the tab fragments read. The view model also calls back into the activity
 * through its fullAd and homeDataAsync LiveData. The isLoading flag stops a second scan from
 * starting while one is running.
 */
package com.elvibex.ui.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elvibex.App
import com.elvibex.base.BaseActivity
import com.elvibex.config.ALog
import com.elvibex.config.DebugConfig
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.ui.search.SearchActivity
import com.elvibex.utils.AdInterstitialUtil
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.DialogUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivityHomeV2Binding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Activity for the home screen; the file lists, sort order and dialogs kept here are shared with
 * the tab fragments through HomeViewModel.
 */
class HomeActivityV2 : BaseActivity() {
    private lateinit var binding: ActivityHomeV2Binding
    private lateinit var viewModel: HomeViewModel
    private var removeAdsDialog: Dialog? = null
    private lateinit var adapter: HomeStateAdapter
    lateinit var interstitialAd: InterstitialAd
    /**
     * Reset to false in onResume, together with the matching view model flag.
     */
    var isClickingOnItem = false
    /**
     * Set by loadFiles and cleared by updateHomeTabAfterLoaded, so loadDataAsync skips a scan
     * while another is still running.
     */
    var isLoading = false
    /**
     * Both lists are filled only on the main thread, either in firstLoad or in the main-context
     * block of loadFiles, and the same instances are handed to the view model.
     */
    val allFilesWithoutScreenShotData = ArrayList<FileItemInfo>()
    val screenShotData = ArrayList<FileItemInfo>()
    /**
     * Current sort order; it starts at creation time and is changed only by the order dialog
     * callbacks.
     */
    var orderType = Constants.ORDER_TYPE_CREATED
    var orderDialog: Dialog? = null
    private var ratingDialog: Dialog? = null
    /**
     * True until the first load finishes, so the loading toast appears only on the first scan.
     */
    var isFirstTime = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ALog.e("BUG_launch", "oncreate HomeActivityV2")
        binding = ActivityHomeV2Binding.inflate(layoutInflater)
        // The view model is created before observeViewModel and firstLoad, which both read and
        // write it.
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        setContentView(binding.root)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        connectToBilling()
        observeViewModel()
        setupView()
        firstLoad()
    }

    /**
     * fullAd carries a flag that says whether the request came from the screenshot tab, and
     * showFullAds handles the two cases differently; homeDataAsync asks for a reload only when its
     * value is true.
     */
    private fun observeViewModel() {
        viewModel.fullAd.observe(this) { isFromScreenShot ->
            ALog.e("Observer home", "show full ad")
            showFullAds(isFromScreenShot)
        }
        viewModel.homeDataAsync.observe(this) {
            ALog.e("Observer home", "homeDataAsync")
            if (it) loadDataAsync()
        }
    }

    /**
     * Polls on a background thread while App reports that storage permission is not granted. When
     * the splash-closed preference turns true, it posts loadDataAsync to the UI thread and stops.
     * If the permission check reports granted first, the loop ends without posting a load.
     */
    private fun waitingForSplashAdClosed() {
        GlobalScope.launch(Dispatchers.Default) {
            while (!App.isGrantedStoragePermission()) {
                if (PreferencesUtil.getBoolean("PREF_KEY_SPLASH_AD_CLOSED", false)) {
                    ALog.e("Splash_waitingForSplashAdClosed", "waitingForSplashAdClosed")
                    runOnUiThread {
                        loadDataAsync()
                    }
                    break
                }
            }
        }
    }

    /**
     * Chooses one of three start paths. If App already holds loaded data, that data is copied in.
     * If a splash ad loaded but has not yet closed, loading waits for it to close. Otherwise a
     * fresh scan starts.
     */
    private fun firstLoad() {
        if (App.isLoadedData()) {
            // The copy and App.clearFirstLoadedData run under the App.allDocFilesData lock, so
            // both lists are taken before App drops them.
            synchronized(App.allDocFilesData) {
                allFilesWithoutScreenShotData.addAll(App.allDocFilesData)
                screenShotData.addAll(App.screenShotData)
                App.clearFirstLoadedData()
            }
            updateHomeTabAfterLoaded()
        } else if (PreferencesUtil.getBoolean("PREF_KEY_SPLASH_AD_LOAD_SUCCESS", false)
            && !PreferencesUtil.getBoolean("PREF_KEY_SPLASH_AD_CLOSED", false)
        ) {
            waitingForSplashAdClosed()
        } else {
            loadDataAsync()
        }
    }

    /**
     * Public entry point for reloads. It does nothing while a scan is running, or when
     * needToRequestAllFilesAccessPermission returns true; the permission result callbacks then
     * start loadFiles themselves.
     */
    fun loadDataAsync() {
        ALog.e("Splash_home_loadDataAsync", "loadDataAsync")
        if (!isLoading && !needToRequestAllFilesAccessPermission()) {
            loadFiles()
        }
    }

    /**
     * Scans storage on Dispatchers.Default and switches to Main only to show the toast and to
     * replace the lists. This way the activity's lists and the view model are never changed from
     * the worker thread.
     */
    private fun loadFiles() {
        ALog.e("Splash_home_loadFiles", "loadFiles")
        isLoading = true
        viewModel.setLoadingData(true)
        GlobalScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                // isAvailable is checked because the activity may be finishing by the time this
                // block runs on Main.
                if (isAvailable() && isFirstTime) {
                    showToast(R.string.sys_progress_message_loading)
                }
            }
            val allFilesUpdated =
                FileUtil.loadFilesFromExternalStorageBy(this@HomeActivityV2, Constants.EXTENSIONS_ALL_FILES_WITHOUT_SCREENSHOT)
            val screenshotUpdated = FileUtil.loadFilesFrom(Constants.SCREENSHOT_FOLDER_PATH, Constants.EXTENSIONS_SCREENSHOT_FILE)
            withContext(Dispatchers.Main) {
                allFilesWithoutScreenShotData.clear()
                allFilesWithoutScreenShotData.addAll(allFilesUpdated)

                screenShotData.clear()
                screenShotData.addAll(screenshotUpdated)

                // Each freshly scanned list goes through
                // PreferencesUtil.updateAllFileInfoFromPref, then both lists are saved under their
                // preference keys before the tabs are updated.
                PreferencesUtil.updateAllFileInfoFromPref(allFilesWithoutScreenShotData)
                PreferencesUtil.updateAllFileInfoFromPref(screenShotData)

                PreferencesUtil.putFileItemInfoListToPref("PREF_KEY_ALL_FILES_DATA", allFilesWithoutScreenShotData)
                PreferencesUtil.putFileItemInfoListToPref("PREF_KEY_SCREEN_SHOT_DATA", screenShotData)
                updateHomeTabAfterLoaded()
            }
        }
    }

    /**
     * Ends a load on every path. It always clears the loading and first-time flags, but pushes the
     * lists to the view model only while the activity is available.
     */
    fun updateHomeTabAfterLoaded() {
        ALog.e("Observer home", "updateHomeTabAfterLoaded")
        isLoading = false
        isFirstTime = false
        viewModel.setLoadingData(false)
        viewModel.setFirstTime(false)
        if (isAvailable()) {
            viewModel.setAllWithoutScreenShotData(allFilesWithoutScreenShotData)
            viewModel.setScreenShotData(screenShotData)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ALog.e("onActivityResult", "home $requestCode")
        // A screenshot-screen result with RESULT_OK rescans only the screenshot folder,
        // synchronously on the main thread. File-list and file-view results go through
        // loadDataAsync, so they are skipped while a scan is running.
        if (requestCode == Constants.REQUEST_CODE_FOR_GO_TO_SNAP_SCREEN) {
            if (resultCode == Activity.RESULT_OK) {
                screenShotData.clear()
                screenShotData.addAll(FileUtil.loadFilesFrom(Constants.SCREENSHOT_FOLDER_PATH, Constants.EXTENSIONS_SCREENSHOT_FILE))
                PreferencesUtil.updateAllFileInfoFromPref(screenShotData)
                PreferencesUtil.putFileItemInfoListToPref("PREF_KEY_SCREEN_SHOT_DATA", screenShotData)
                if (isAvailable()) viewModel.setScreenShotData(screenShotData)
            }
        } else if (requestCode == Constants.REQUEST_CODE_FOR_GO_TO_FILE_LIST || requestCode == Constants.REQUEST_CODE_GO_TO_VIEW_FILE) {
            ALog.e("Observer_home_activity_result", "loadDataAsync")
            loadDataAsync()
        } else if (requestCode == Constants.REQUEST_CODE_ALL_FILES_ACCESS_PERMISSION) {
            // Returning from the all-files-access settings calls loadFiles directly, skipping the
            // loadDataAsync checks.
            if (Environment.isExternalStorageManager()) {
                loadFiles()
            } else {
                showNotifyAcceptPermission()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant for the write-storage request starts loading. A denial, an empty result or
        // any other request code ends in the permission notice.
        if (requestCode == Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION &&
            (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        ) {
            loadFiles()
        } else {
            showNotifyAcceptPermission()
        }
    }

    private fun closeProgress() {
        // Setting this LiveData to true tells observers to hide the loading progress before the
        // permission notice is shown.
        viewModel.onNeedToCloseLoadingProgress.value = true
    }

    private fun showNotifyAcceptPermission() {
        closeProgress()
        showNotifyNeedToAcceptStoragePermission()
    }

    /**
     * The dialog is built once and reused, so the cancel callback passed on the first call stays
     * in use for every later call. OK starts a purchase through doPurchase.
     */
    private fun showRemovedAdsDialog(onClickCancel: DialogUtil.OnCancelRemovedAds) {
        ALog.e("countClickOnFileForShowAds home", "showRemovedAdsDialog")
        if (removeAdsDialog == null) {
            removeAdsDialog =
                DialogUtil.createRemoveAdsDialog(this, true, object : DialogUtil.ConfirmDialogOnClickListener {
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

    private val onInterAdClosed = object : AdInterstitialUtil.OnInterAdClosed {
        override fun onClosed() {
        }
    }

    /**
     * With ads removed, the banner container is hidden and interstitialAd is never assigned here.
     * Otherwise the ad SDK is initialised, the click interstitial is fetched and the banner starts
     * loading.
     */
    private fun loadAds() {
        if (!AdsUtil.isRemovedAds) {
            AdsUtil.initialize(this)
            interstitialAd = AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
            binding.includeLayoutBanner.adView.loadAd(AdsUtil.adRequest)
            binding.includeLayoutBanner.adView.adListener = adBannerListener
        } else {
            binding.includeLayoutBanner.layoutAdBanner.visibility = View.GONE
        }
    }

    /**
     * Success shows the ad view and hides the loading placeholder. Failure keeps the container
     * visible but shows the placeholder instead of the ad. Both callbacks hide everything if ads
     * were removed in the meantime.
     */
    private val adBannerListener = object : AdListener() {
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
            ALog.e("AdListener onAdFailedToLoad", "" + adError?.message)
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
     * The interstitial is fetched again each time the screen resumes, so getInterAds returns the
     * helper's current instance.
     */
    override fun onResume() {
        super.onResume()
        ALog.e("Splash_home", "onResume")
        isClickingOnItem = false
        viewModel.setClickingOnItem(false)
        if (!AdsUtil.isRemovedAds) {
            interstitialAd = AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
        }
    }

    override fun onPause() {
        super.onPause()
        ALog.e("Splash_home", "onPause")
    }

    /**
     * interstitialAd is a lateinit field that is assigned only when ads are not removed.
     * showFullAds checks AdsUtil.isRemovedAds before calling this.
     */
    override fun getInterAds(): InterstitialAd {
        return interstitialAd
    }

    /**
     * Shows the interstitial only if all four checks pass: the activity is available, ads are not
     * removed, the ad is loaded and debug mode is off. Requests from the screenshot tab show it
     * from a coroutine that switches to Main; other requests show it right away.
     */
    fun showFullAds(isFromScreenShot: Boolean) {
        if (isAvailable() && !AdsUtil.isRemovedAds && getInterAds().isLoaded && !DebugConfig.ENABLE_DEBUG) {
            if (isFromScreenShot) {
                GlobalScope.launch(Dispatchers.Default) {
                    withContext(Dispatchers.Main) {
                        getInterAds().show()
                    }
                }
            } else {
                getInterAds().show()
            }
        }
    }

    /**
     * Maps pager positions to fragments: 0 is categories, 1 is favourites, and every other
     * position is screenshots. The titles in setupView's TabLayoutMediator must keep the same
     * order.
     */
    class HomeStateAdapter(val activity: HomeActivityV2) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                FragmentCategory()
            } else if (position == 1) {
                FragmentFavourite()
            } else FragmentScreenShot()
        }
    }

    /**
     * Only the size of the activity's list is checked here; SearchActivity receives just the "all"
     * title as EXTRA_FLAG.
     */
    private fun gotoSearch() {
        if (allFilesWithoutScreenShotData.size > 0) {
            ALog.e("SearchData", "size = ${allFilesWithoutScreenShotData.size}")

            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("EXTRA_FLAG", getString(R.string.main_item_title_all))
            startActivity(intent)
        } else showToast("No file to search")
    }

    /**
     * Matches on the tab's visible text, so it relies on the categories tab using the same string
     * resource. The remove-ads button appears only on that tab while ads are active; every other
     * case shows the sort button.
     */
    fun updateTopBarVisibility(title: String) {
        if (!AdsUtil.isRemovedAds && title == getString(R.string.tab_title_categories)) {
            binding.layoutTop.imvActionDefault.visibility = View.GONE
            binding.layoutTop.imvActionRemoveAds.visibility = View.VISIBLE
        } else {
            binding.layoutTop.imvActionRemoveAds.visibility = View.GONE
            binding.layoutTop.imvActionDefault.visibility = View.VISIBLE
        }
    }

    /**
     * Saves the purchase flag and switches the top-bar buttons and the banner to match, on
     * whichever tab is selected.
     */
    override fun updatePurchaseResult(isPurchased: Boolean) {
        super.updatePurchaseResult(isPurchased)
        PreferencesUtil.putPreference("PREF_KEY_IS_REMOVED_ADS", isPurchased)
        binding.layoutTop.imvActionRemoveAds.visibility = if (isPurchased) View.GONE else View.VISIBLE
        binding.layoutTop.imvActionDefault.visibility = if (isPurchased) View.VISIBLE else View.GONE
        binding.includeLayoutBanner.layoutAdBanner.visibility = if (isPurchased) View.GONE else View.VISIBLE
    }

    private fun setupView() {
        val tabTitle = getString(R.string.tab_title_categories)
        updateTopBarVisibility(tabTitle)

        adapter = HomeStateAdapter(this)
        binding.viewPager.adapter = adapter
        // The titles here and the positions in HomeStateAdapter have to stay in step, because
        // updateTopBarVisibility compares these texts.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.tab_title_categories)
                1 -> getString(R.string.tab_title_favourite)
                else -> getString(R.string.tab_title_ss)
            }
        }.attach()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTopBarVisibility(tab!!.text.toString())
            }

        })
        // loadAds runs from a later main-thread message, after the pager has been set up.
        binding.viewPager.post { loadAds() }

        binding.layoutTop.imvActionSearch.setOnClickListener {
            gotoSearch()
        }

        binding.layoutTop.imvActionDefault.setOnClickListener {
            // The order dialog is built once; later clicks only refresh its tick for the current
            // orderType before showing it.
            if (orderDialog == null) {
                orderDialog = DialogUtil.createOrderDialog(this, true, object : DialogUtil.OnClickOrder {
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
            CommonUtil.updateTickOrder(orderDialog!!, orderType)
            orderDialog!!.show()
        }

        binding.layoutTop.imvActionRemoveAds.setOnClickListener {
            showRemovedAdsDialog(object : DialogUtil.OnCancelRemovedAds {
                override fun onClickCancel() {
                }
            })
        }
        // These final visibility calls override what updateTopBarVisibility set earlier, using
        // only AdsUtil.isRemovedAds.
        binding.layoutTop.layoutSearch.visibility = View.GONE
        binding.layoutTop.imvBack.visibility = View.GONE
        binding.layoutTop.imvActionRemoveAds.visibility = if (AdsUtil.isRemovedAds) View.GONE else View.VISIBLE
        binding.layoutTop.imvActionDefault.visibility = if (AdsUtil.isRemovedAds) View.VISIBLE else View.GONE
    }

    /**
     * Called only from the order dialog's callbacks, so orderDialog is set by the time it runs. It
     * sends the order to the view model, moves the tick and closes the dialog.
     */
    fun orderItemOnTab(orderType: Int) {
        viewModel.setOrderType(orderType)
        CommonUtil.updateTickOrder(orderDialog!!, orderType)
        orderDialog!!.dismiss()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("super.onBackPressed()"))
    override fun onBackPressed() {
        // On any tab other than the first, back only returns to the first tab.
        if (binding.tabs.selectedTabPosition != 0) {
            binding.tabs.getTabAt(0)!!.select()
        } else {
            // Show rating bar
            val countOnBackPress = PreferencesUtil.getInt("ON_BACK_PRESS_APP", 0)
            var countClickMaybeLater = PreferencesUtil.getInt("CLICK_MAYBE_LATER", 0)
            // The prompt is considered only if the user has not rated and no rating dialog is
            // already showing; otherwise back behaves normally.
            if (!PreferencesUtil.getBoolean("CLICK_RATED", false) &&
                (ratingDialog == null || !ratingDialog!!.isShowing)
            ) {
                // The stored count stops at 10, so the prompt appears on back presses 1, 2, 3, 4,
                // 6, 8 and 10 and never after. For example, a stored 4 becomes 5, which is not in
                // the list, so the app just goes back.
                if (countOnBackPress < 10) {
                    PreferencesUtil.putPreference("ON_BACK_PRESS_APP", countOnBackPress + 1)
                    ALog.e("countOnBackPress", "" + (countOnBackPress + 1))
                    if ((countOnBackPress + 1) == 1 || (countOnBackPress + 1) == 2
                        || (countOnBackPress + 1) == 3 || (countOnBackPress + 1) == 4
                        || (countOnBackPress + 1) == 6 || (countOnBackPress + 1) == 8
                        || (countOnBackPress + 1) == 10
                    ) {
                        ratingDialog = DialogUtil.createCustomRatingBarDialog(this, false)
                        val tvMaybeLater = ratingDialog!!.findViewById<TextView>(R.id.tv_maybe_later)
                        val ratingBar = ratingDialog!!.findViewById<RatingBar>(R.id.ratingBar)
                        val tvSubmit = ratingDialog!!.findViewById<TextView>(R.id.tv_submit)
                        val edtFeedBack = ratingDialog!!.findViewById<EditText>(R.id.edt_feedback)

                        // A rating above 3 marks the user as rated, opens the store page and
                        // leaves. A rating from 1 to 3 shows the feedback box and submit button. A
                        // rating of 0 restores the maybe-later button.
                        ratingBar.onRatingBarChangeListener =
                            RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                                if (rating > 3) {
                                    PreferencesUtil.putPreference("CLICK_RATED", true)
                                    CommonUtil.openAppOnStore(this)
                                    closeRatingBarAndApp()
                                } else if (rating > 0) {
                                    edtFeedBack.visibility = View.VISIBLE
                                    tvSubmit.visibility = View.VISIBLE
                                    tvMaybeLater.visibility = View.GONE
                                } else {
                                    edtFeedBack.visibility = View.GONE
                                    tvSubmit.visibility = View.GONE
                                    tvMaybeLater.visibility = View.VISIBLE
                                }
                            }

                        tvMaybeLater.setOnClickListener {
                            // countClickMaybeLater is captured by this listener, so each click
                            // adds one to the value read when the dialog was built, and the result
                            // is saved.
                            countClickMaybeLater++
                            PreferencesUtil.putPreference("CLICK_MAYBE_LATER", countClickMaybeLater)
                            closeRatingBarAndApp()
                        }

                        tvSubmit.setOnClickListener {
                            PreferencesUtil.putPreference("CLICK_RATED", true)
                            closeRatingBarAndApp()
                        }

                        ratingDialog!!.show()
                    } else super.onBackPressed()
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Calls BaseActivity's onBackPressed directly, so this exit skips the tab and rating checks in
     * this class's override.
     */
    private fun closeRatingBarAndApp() {
        if (isAvailable()) {
            ratingDialog!!.dismiss()
        }
        super.onBackPressed()
    }
}
