/*
 * Shows screenshot files held by the shared HomeViewModel in a three-column grid and opens a
 * tapped file in the snap-screen activity. onCreateView builds the binding and adapter before
 * onViewCreated attaches the observers, so every observer can touch the adapter. Observers copy
 * the view model's list, sort order, loading flag and click flag into fields. updateUI hands the
 * list to the adapter, re-sorts it by the current order and stops the refresh spinner.
 */
package com.elvibex.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvibex.base.BaseActivity
import com.elvibex.base.BaseFragment
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.ui.snapscreen.SnapScreenActivity
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.FragmentScreenshotBinding
import java.io.File

class FragmentScreenShot : BaseFragment() {
    private lateinit var adapter: ScreenShotAdapter
    private lateinit var binding: FragmentScreenshotBinding
    private var isClickingOnAllHomeItem = false
    private var isFirstLoaded = false
    private var isLoadingHome = false
    private lateinit var viewModel: HomeViewModel
    val mimetype: String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension("png")
    /**
     * Holds the item from the latest accepted click; updateAndGotoViewFile reads it later from the
     * ad callbacks, so it must be set first.
     */
    private var currentFileInfoClick = FileItemInfo()
    private var allScreenShot: ArrayList<FileItemInfo> = ArrayList()
    private var orderTypeHome = Constants.ORDER_TYPE_CREATED

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model comes from the activity's store, so this fragment shares one instance
        // with anything else asking that activity for HomeViewModel.
        viewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScreenshotBinding.inflate(
            layoutInflater
        )
        setupView()
        return binding.root
    }

    private fun observeViewModel() {
        ALog.e("ObserverFragmentScreenShot", "observeViewModel")
        viewModel.isClickingOnItemLiveData.observe(viewLifecycleOwner, Observer { isClickingOnItem: Boolean ->
            isClickingOnAllHomeItem = isClickingOnItem
        })
        viewModel.isLoadingLiveData.observe(viewLifecycleOwner, Observer { isLoading: Boolean ->
            isLoadingHome = isLoading
        })
        // Keeps the adapter's order in step with the view model; the second observer on the same
        // data below does the actual re-sort.
        viewModel.orderTypeLiveData.observe(viewLifecycleOwner, Observer { orderType: Int ->
            orderTypeHome = orderType
            adapter.orderType = orderType
        })
        viewModel.screenShotData.observe(
            viewLifecycleOwner,
            Observer { screenshotData: ArrayList<FileItemInfo> ->
                ALog.e("Observer screenshot data", "start")
                allScreenShot = screenshotData
                // New lists are always cached in allScreenShot, but the adapter is only touched
                // while the fragment is attached.
                if (isAdded) {
                    ALog.e(
                        "Observer screenshot data",
                        " is added " + allScreenShot.size
                    )
                    updateUI(screenshotData)
                }
            })
        // The emitted value is ignored; any emission stops the spinner once already() reports
        // true.
        viewModel.onNeedToCloseLoadingProgress.observe(
            viewLifecycleOwner,
            Observer { _: Boolean ->
                if (already()) closeProgress()
            })
        // Re-sorts the shown items only when already() is true; otherwise the saved order is
        // applied by the next updateUI.
        viewModel.orderTypeLiveData.observe(viewLifecycleOwner, Observer { orderType: Int ->
            orderTypeHome = orderType
            if (already()) {
                adapter.notifyDataSortBy(orderType)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        firstLoad()
        ALog.e("FragmentScreenShot", "onResume")
    }

    /**
     * Pushes the cached list on resume only if no update has reached the adapter yet; after the
     * observer has delivered, for example, 12 items, isFirstLoaded is true and resume does
     * nothing.
     */
    private fun firstLoad() {
        if (!isFirstLoaded) {
            updateUI(allScreenShot)
        }
    }

    fun updateUI(screenShotData: ArrayList<FileItemInfo>) {
        ALog.e("FragmentScreenShot", "updateUI")
        isFirstLoaded = true
        adapter.updateDataOnly(screenShotData)
        adapter.notifyDataSortBy(orderTypeHome)
        closeProgress()
    }

    private val onClickFileListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Ignore clicks while another item is already being opened
            if (isClickingOnAllHomeItem) return
            // The flag stays set on the open path; this method clears it only for empty files and
            // for items that are not openable files.
            viewModel.setClickingOnItem(true)
            // The clicked view's tag is read as the index of its item in the adapter.
            currentFileInfoClick = adapter.getItemAt(view!!.tag as Int)!!
            // Only items typed "FILE" with a non-empty path are opened; anything else releases the
            // click flag at once.
            if ((currentFileInfoClick.itemType == "FILE") && !TextUtils.isEmpty(currentFileInfoClick.path)) {
                if (FileUtil.isFileEmpty(File(currentFileInfoClick.path))) {
                    showToast(R.string.text_file_empty)
                    viewModel.setClickingOnItem(false)
                } else {
                    // AdsUtil chooses between opening the file directly and showing an
                    // interstitial first.
                    AdsUtil.countClickOnFileForShowAds(object :
                        AdsUtil.CountClickOnFileListener {
                        override fun onShowViewFile() {
                            updateAndGotoViewFile()
                        }

                        override fun onShowInterAd(isShowRemovedAdsDialog: Boolean) {
                            // When the remove-ads dialog is not shown the file opens, and the full
                            // ad is requested in both cases.
                            if (!isShowRemovedAdsDialog) updateAndGotoViewFile()
                            viewModel.showFullAd(true)
                        }

                        override fun onShowRemoveAdsDialog() {}
                    })
                }
            } else {
                viewModel.setClickingOnItem(false)
            }
        }
    }

    private fun updateAndGotoViewFile() {
        // The access time is stamped before saving so the stored record reflects this open.
        currentFileInfoClick.accessedTime = System.currentTimeMillis()
        PreferencesUtil.saveFileInfoToPref(currentFileInfoClick)
        SnapScreenActivity.startWithoutTakeScreenShot(
            activity as BaseActivity,
            currentFileInfoClick.path,
            Constants.REQUEST_CODE_FOR_GO_TO_SNAP_SCREEN
        )
    }



    private fun closeProgress() {
        binding.swipeContainer.isRefreshing = false
    }

    private fun showProgress() {

    }

    /**
     * Runs from onCreateView, so the adapter exists before observeViewModel assigns its order or
     * data.
     */
    private fun setupView() {
        adapter = ScreenShotAdapter(onClickFileListener)
        adapter.orderType = orderTypeHome
        val gridLayoutManager = GridLayoutManager(
            context, 3
        )
        binding.recycleView.layoutManager = gridLayoutManager
        binding.recycleView.setHasFixedSize(true)
        binding.recycleView.adapter = adapter
        // A pull asks the view model to reload; the spinner keeps running until updateUI or
        // onNeedToCloseLoadingProgress stops it.
        binding.swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                showProgress()
                viewModel.loadHomeDataAsync(true)
            }
        })
        binding.swipeContainer.setColorSchemeResources(
            R.color.color_primary,
            R.color.color_primary,
            R.color.color_primary,
            R.color.color_primary
        )
    }
}
