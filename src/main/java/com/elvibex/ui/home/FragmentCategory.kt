/*
 * Shows a four-column grid of file categories with per-category counts and a horizontal strip of
 * recent files, both built from the activity-scoped HomeViewModel's list of files without
 * screenshots. Each emission of that list goes through updateUI, which refreshes the counts,
 * filters the recent strip, hides it when empty and stops the refresh spinner. The click listeners
 * share one lock flag kept in the view model and mirrored here: the first click sets it, later
 * clicks return early, and onResume clears it. Pull-to-refresh asks the view model to reload, and
 * its LiveData drives the redraw.
 */
package com.elvibex.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvibex.base.BaseActivity
import com.elvibex.base.BaseFragment
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.model.MainItem
import com.elvibex.ui.filelist.FileListActivity
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.FragmentCategoryBinding
import java.io.File

class FragmentCategory : BaseFragment() {

    private lateinit var binding: FragmentCategoryBinding
    private lateinit var viewModel: HomeViewModel
    private lateinit var categoryAdapter: HomeAdapter
    internal lateinit var recentAdapter: RecentSeeAllAdapter
    /**
     * Local copy of the view model's click lock, written only by its observer; all three click
     * listeners return early while it is true.
     */
    private var isClickingOnAllHomeItem = false
    private var currentCategoryItem: MainItem? = null
    internal var currentRecentItem: FileItemInfo? = null
    /**
     * Starts empty, so an updateUI run before the first emission shows zero counts and hides the
     * recent section.
     */
    private var allFilesWithoutScreenShotData = ArrayList<FileItemInfo>()
    /**
     * Cleared by every updateUI, so loadDataOnce redraws only while no update has run yet.
     */
    private var isFirstTime = true
    private var orderTypeHome = Constants.ORDER_TYPE_CREATED
    private var isLoadingHome = false
    companion object {
        fun newInstance(): FragmentCategory {
            return FragmentCategory()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this view model and its LiveData are shared with anything
        // else in the same activity. setupView must run before observeViewModel because updateUI
        // uses both adapters.
        viewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        setupView()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ALog.e("FragmentCategory onCreateView","onCreateView")
        binding = FragmentCategoryBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    private fun observeViewModel() {
        ALog.e("ObserverFragmentCategory","observeViewModel")
        viewModel.isClickingOnItemLiveData.observe(
            viewLifecycleOwner,
            Observer { this.isClickingOnAllHomeItem = it })
        viewModel.isLoadingLiveData.observe(viewLifecycleOwner,
            Observer { this.isLoadingHome = it })
        viewModel.orderTypeLiveData.observe(viewLifecycleOwner) {
            this.orderTypeHome = it
        }
        // The isAdded check guards updateUI, which calls getString and needs an attached context.
        viewModel.getAllWithoutScreenShot()
            .observe(viewLifecycleOwner, Observer {
                this.allFilesWithoutScreenShotData = it
                if (isAdded){
                    ALog.e("Observer all without ss", "is added")
                    updateUI(allFilesWithoutScreenShotData)
                }
            })
        viewModel.onNeedToCloseLoadingProgress.observe(viewLifecycleOwner) {
            if (isAdded) {
                closeProgress()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Releases the click lock when the user comes back from the file list or the viewer, since
        // nothing else clears it after a successful navigation.
        isClickingOnAllHomeItem = false
        viewModel.setClickingOnItem(false)
        loadDataOnce()
    }
    private fun loadDataOnce(){
        ALog.e("Splash_loadDataOnce","loadDataOnce")
        if (isFirstTime) {
            updateUI(allFilesWithoutScreenShotData)
            // The refresh spinner is shown only while a load is still running and the fragment is
            // visible; the loaded data's updateUI hides it again.
            if (this.isLoadingHome && isOnScreen()) {
                binding.swipeContainer.isRefreshing = true
            }

        }
    }

    /**
     * The parameter is shadowed by a var so it can be replaced by its filtered recent subset.
     */
    private fun updateUI(allDocData: ArrayList<FileItemInfo>) {
        ALog.e("Splash_category","updateUI")
        var allDocData: ArrayList<FileItemInfo> = allDocData
        isFirstTime = false
        // Counts are taken from the full list, before it is narrowed to recent files below.
        categoryAdapter.updateDocFilesCount(allDocData)
        categoryAdapter.notifyDataSetChanged()

        allDocData = Constants.filterData(
            getString(R.string.main_item_title_recent),
            allDocData
        )
        recentAdapter.notifyUpdateAllDataSetChanged(allDocData)
        var showLayout = View.VISIBLE
        // Example: if filtering leaves no recent files, the size is 0, so the whole recent section
        // is set to GONE rather than left as an empty strip.
        if (recentAdapter.getData()!!.size <= 0) {
            showLayout = View.GONE
        }
        setVisibilityRecent(showLayout)
        closeProgress()
    }

    private val onClickRecentSeeAll: View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(view: View) {
                if (this@FragmentCategory.isClickingOnAllHomeItem) {
                    return
                }
                // Sets the lock before navigating; it stays set until onResume.
                viewModel.setClickingOnItem(true)
                gotoFileList(getString(R.string.main_item_title_recent))

            }
        }

    private val onClickCategoryItem = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (this@FragmentCategory.isClickingOnAllHomeItem) {
                return
            }
            viewModel.setClickingOnItem(true)
            // The adapter must store the item's position as an Int in the view's tag, or this cast
            // throws.
            currentCategoryItem = categoryAdapter.getItemAt(view.tag as Int)
            if (currentCategoryItem != null) {
                gotoFileList(currentCategoryItem!!.name)
            } else {
                // No item at that position, so the lock is released at once instead of waiting for
                // onResume.
                viewModel.setClickingOnItem(false)
            }
        }
    }

    private val onClickRecentItem = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (this@FragmentCategory.isClickingOnAllHomeItem) {
                return
            }
            viewModel.setClickingOnItem(true)
            currentRecentItem =
                recentAdapter.getItemAt(view.tag as Int)
            // Only entries of type "FILE" with a non-empty path are opened; anything else just
            // releases the lock.
            if (currentRecentItem != null && currentRecentItem!!.itemType == "FILE" && !TextUtils.isEmpty(
                    currentRecentItem!!.path
                )
            ) {
                // An empty file is not opened; the user gets a toast and the lock is released.
                if (FileUtil.isFileEmpty(File(currentRecentItem!!.path))) {
                    showToast(R.string.text_file_empty)
                    viewModel.setClickingOnItem(false)
                    return
                }
                // AdsUtil chooses the branch: onShowViewFile opens the file directly, and
                // onShowInterAd opens it only when the remove-ads dialog was not shown.
                // onShowRemoveAdsDialog does nothing, so the lock stays set until onResume.
                AdsUtil.countClickOnFileForShowAds(object : AdsUtil.CountClickOnFileListener {
                    override fun onShowRemoveAdsDialog() {}
                    override fun onShowInterAd(isShowRemovedAdsDialog: Boolean) {
                        if (!isShowRemovedAdsDialog) {
                            updateAndGotoViewFile()
                        }
                        viewModel.showFullAd(false)
                    }

                    override fun onShowViewFile() {
                        updateAndGotoViewFile()
                    }
                })
            } else {
                viewModel.setClickingOnItem(false)
            }
        }
    }

    /**
     * Needs currentRecentItem to be set. It stamps the access time and saves the item before
     * opening it, so the recent ordering sees this visit. The host activity must be a
     * BaseActivity, or the cast throws.
     */
    internal fun updateAndGotoViewFile(){
        currentRecentItem!!.accessedTime = System.currentTimeMillis()
        PreferencesUtil.saveFileInfoToPref(currentRecentItem!!)
        CommonUtil.gotoViewFileActivity(
            activity as BaseActivity,
            true, false, currentRecentItem!!)
    }
    /**
     * Passes the filtered list through preferences under a fixed key and the category name as an
     * extra keyed by this class's simple name. The request is started on the activity, so the
     * result goes to the activity and not to this fragment.
     */
    private fun gotoFileList(type: String) {
        PreferencesUtil.putFileItemInfoListToPref(
            "PREF_KEY_CLICK_FILE_LIST_DATA",
            Constants.filterData(type, allFilesWithoutScreenShotData)
        )
        val intent = Intent(
            context,
            FileListActivity::class.java
        )
        intent.putExtra(
            FragmentCategory::class.java.simpleName,
            type
        )
        // If the fragment is detached, activity is null, nothing starts and the lock stays set.
        activity?.startActivityForResult(intent, Constants.REQUEST_CODE_FOR_GO_TO_FILE_LIST)
        activity?.overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    private fun closeProgress() {
        binding.swipeContainer.isRefreshing = false
    }

    private fun setVisibilityRecent(visibility: Int) {
        binding.layoutRecent.visibility = visibility
    }

    private fun showProgress() {
    }

    private fun setupView() {
        categoryAdapter = HomeAdapter(onClickCategoryItem)
        categoryAdapter.mViewType = HomeAdapter.VIEW_TYPE_GRID
        binding.recycleViewCategory.setLayoutManager(GridLayoutManager(context, 4))
        binding.recycleViewCategory.setHasFixedSize(true)
        binding.recycleViewCategory.setAdapter(categoryAdapter)

        recentAdapter = RecentSeeAllAdapter(onClickRecentItem)
        binding.recycleViewRecent.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL, false
            )
        )
        binding.recycleViewRecent.setAdapter(recentAdapter)

        binding.tvSeeAll.setOnClickListener(onClickRecentSeeAll)
        binding.imvSeeAll.setOnClickListener(onClickRecentSeeAll)

        // A pull reloads through the view model; the spinner is stopped by updateUI on the new
        // list or by onNeedToCloseLoadingProgress.
        binding.swipeContainer.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                showProgress()
                viewModel.loadHomeDataAsync(true)
            }
        })
        // All four spinner colours are the same primary colour.
        binding.swipeContainer.setColorSchemeResources(
            R.color.color_primary, R.color.color_primary,
            R.color.color_primary, R.color.color_primary
        )
    }
}
