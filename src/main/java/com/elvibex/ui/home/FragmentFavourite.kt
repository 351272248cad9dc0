/*
 * Shows only the favourite entries of the home file list held by an activity-scoped HomeViewModel.
 * onCreateView builds the binding and adapter, and onViewCreated then subscribes to the view
 * model, so the lateinit adapter exists before any observer touches it. Each emitted file list is
 * filtered to favourites, handed to the adapter and re-sorted by the current order type. A row tap
 * passes a click guard and the ads click counter, then stamps the access time, saves it and opens
 * the viewer; on return the saved info is reloaded. Pull-to-refresh asks the view model to reload,
 * and the spinner stops when updateUI runs or the view model signals.
 */
package com.elvibex.ui.home

import android.content.Intent
import android.app.Dialog
import android.os.Bundle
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
import com.elvibex.ui.filelist.FileListAdapter
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.FragmentFavouriteBinding
import java.io.File

class FragmentFavourite : BaseFragment() {
    private var typeList = ""
    lateinit var viewModel: HomeViewModel
    private lateinit var binding: FragmentFavouriteBinding
    private var extensions: Array<String> = emptyArray()
    lateinit var adapter: FileListAdapter
    /**
     * Last list received from the view model, kept so firstLoad can render it in onResume.
     */
    private var allFilesWithoutScreenShotData: ArrayList<FileItemInfo> = ArrayList()
    private var orderTypeHome = Constants.ORDER_TYPE_CREATED
    private var isLoadingHome = false
    /**
     * Set only by updateUI after already() succeeds and never reset, so firstLoad renders at most
     * once.
     */
    private var isFirstLoaded = false
    /**
     * Mirrors the view model's click flag; only the observer writes it, so all screens sharing the
     * view model see one guard.
     */
    var isClickingOnAllHomeItem = false
        private set


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment shares the same HomeViewModel instance with
        // anything else using that activity's provider.
        viewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        ALog.e("FragmentFavourite", "onCreateView")
        binding = FragmentFavouriteBinding.inflate(inflater, container, false)
        setupView()
        return binding.root
    }

    private fun observeViewModel() {
        ALog.e("ObserverFragmentfavourite", "observeViewModel")
        viewModel.isClickingOnItemLiveData.observe(viewLifecycleOwner){
            isClickingOnAllHomeItem = it
        }
        viewModel.isLoadingLiveData.observe(viewLifecycleOwner){
            isLoadingHome = it
        }
        // This observer and the later one on the same LiveData both run on each emission: this one
        // hands the order to the adapter, the later one re-sorts when the fragment is added.
        viewModel.orderTypeLiveData.observe(viewLifecycleOwner) {
            orderTypeHome = it
            adapter.orderType = it
        }

        viewModel.getAllWithoutScreenShot().observe(viewLifecycleOwner) {
            allFilesWithoutScreenShotData = it
            ALog.e("Observer favourite data", "start")
            if (isAdded) {
                ALog.e("Observer favourite data", " is added " + allFilesWithoutScreenShotData.size)
                updateUI(allFilesWithoutScreenShotData)
            }
        }
        viewModel.onNeedToCloseLoadingProgress.observe(viewLifecycleOwner) {
            if (isAdded) {
                closeProgress()
            }
        }
        viewModel.orderTypeLiveData.observe(viewLifecycleOwner) {
                orderTypeHome = it
                if (isAdded) {
                    adapter.notifyDataSortBy(orderTypeHome, true)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        firstLoad()
        ALog.e("ObserverFragmentFavourite", "onResume")

    }

    /**
     * If the cached list is still empty, updateUI shows an empty list and marks the first load
     * done anyway.
     */
    private fun firstLoad() {
        if (!isFirstLoaded) {
            updateUI(allFilesWithoutScreenShotData)
        }
    }

    /**
     * Keeps only items whose isFavourite is true: five items with two favourites leave two rows.
     * When already() returns false nothing changes and isFirstLoaded stays false.
     */
    fun updateUI(allDocData: ArrayList<FileItemInfo>) {
        ALog.e("FragmentFavourite", "updateUI")
        if (already()) {
            val newList = ArrayList<FileItemInfo>()
            for (info in allDocData) {
                if (info.isFavourite) {
                    newList.add(info)
                }
            }
            adapter.updateDataOnly(newList)
            isFirstLoaded = true
            adapter.notifyDataSortBy(orderTypeHome, true)
            closeProgress()
        }

    }

    /**
     * Item from the most recent tap, read later by updateAndGotoViewFile and onActivityResult.
     */
    var fileInfo: FileItemInfo? = null
    /**
     * The row view's tag must hold the adapter position as an Int. The click flag is set first,
     * and each early exit clears it again.
     */
    private var onClickFileListener = View.OnClickListener { v ->
        if (isClickingOnAllHomeItem) {
            return@OnClickListener
        }
        viewModel.setClickingOnItem(true)
        fileInfo = adapter.getItemAt(v!!.tag as Int)
        // Only "FILE" items with a non-empty path continue.
        if (fileInfo == null || fileInfo?.itemType != "FILE" || TextUtils.isEmpty(fileInfo!!.path)) {
            viewModel.setClickingOnItem(false)
            return@OnClickListener
        }
        if (FileUtil.isFileEmpty(File(fileInfo!!.path))) {
            showToast(R.string.text_file_empty)
            viewModel.setClickingOnItem(false)
            return@OnClickListener
        }
        // onShowViewFile opens the file directly. onShowInterAd opens it only when no remove-ads
        // dialog is shown, and resets the full ad in both cases.
        AdsUtil.countClickOnFileForShowAds(object : AdsUtil.CountClickOnFileListener {
            override fun onShowViewFile() {
                updateAndGotoViewFile()
            }

            override fun onShowInterAd(isShowRemovedAdsDialog: Boolean) {
                if (!isShowRemovedAdsDialog) {
                    updateAndGotoViewFile()
                }
                viewModel.showFullAd(false)
            }

            override fun onShowRemoveAdsDialog() {
            }
        })
    }

    /**
     * Shows the tick for the matching order type and hides the other two; an unknown type leaves
     * all three as they were.
     */
    private fun updateTickOrder(dialog: Dialog, orderType: Int) {
        val tickByName = dialog.findViewById<ImageView>(R.id.imv_tick_by_name)
        val tickByCreated = dialog.findViewById<ImageView>(R.id.imv_tick_by_create)
        val tickByAccessed = dialog.findViewById<ImageView>(R.id.imv_tick_by_accessed)

        when (orderType) {
            Constants.ORDER_TYPE_NAME -> {
                tickByName.visibility = View.VISIBLE
                tickByCreated.visibility = View.INVISIBLE
                tickByAccessed.visibility = View.INVISIBLE
            }

            Constants.ORDER_TYPE_CREATED -> {
                tickByName.visibility = View.INVISIBLE
                tickByCreated.visibility = View.VISIBLE
                tickByAccessed.visibility = View.INVISIBLE
            }

            Constants.ORDER_TYPE_ACCESSED -> {
                tickByName.visibility = View.INVISIBLE
                tickByCreated.visibility = View.INVISIBLE
                tickByAccessed.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Needs fileInfo set by the click listener. The access time is saved before the viewer opens,
     * so sorting by accessed time sees the new value.
     */
    fun updateAndGotoViewFile() {
        fileInfo!!.accessedTime = System.currentTimeMillis()
        PreferencesUtil.saveFileInfoToPref(fileInfo!!)
        CommonUtil.gotoViewFileActivity(this, false, false, fileInfo!!)
    }

    /**
     * Runs for any request code and reloads the last tapped item from preferences, then redraws
     * all rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PreferencesUtil.updateFileInfoFromPref(fileInfo)
        adapter.notifyDataSetChanged()
    }

    private fun closeProgress() {
        binding.swipeContainer.isRefreshing = false
    }

    private fun showProgress() {
    }

    private fun setupView() {
        // The title string also serves as the list type key for the extensions and the adapter.
        typeList = getString(R.string.main_item_title_favourite)
        binding.tvTitle.text = typeList
        extensions = Constants.getExtensions(typeList)
        adapter = FileListAdapter(onClickFileListener)

        adapter.typeList = typeList
        adapter.orderType = orderTypeHome
        binding.recycleView.layoutManager = LinearLayoutManager(context)
        binding.recycleView.setAdapter(adapter)
        binding.recycleView.setHasFixedSize(true)
        binding.swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // The spinner is stopped by closeProgress, either in updateUI or when
            // onNeedToCloseLoadingProgress emits.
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

    companion object {
        fun newInstance(): FragmentFavourite {
            return FragmentFavourite()
        }
    }
}
