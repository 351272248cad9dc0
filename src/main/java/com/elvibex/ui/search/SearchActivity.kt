/*
 * Shows a searchable, sortable list of saved file entries, chosen by the title string passed in
 * the intent, and opens a viewer for a tapped file, sometimes after an interstitial ad or a
 * remove-ads dialog. onCreate sets up billing, keyboard focus, the adapter and the top bar, and
 * then loadData reads the list from preferences on a background coroutine and hands it to the
 * adapter on the main thread. A tap passes a re-entry guard and file checks, then AdsUtil's click
 * counter, which leads to updateAndGotoViewFile either at once or through the ad and dialog path.
 * isShowRemovedAdsDialog and onClickCancelRemovedAdsDialog carry the decision from showFullAds to
 * the ad-closed callback.
 */
package com.elvibex.ui.search

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.elvibex.base.BaseActivity
import com.elvibex.config.DebugConfig
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.utils.AdInterstitialUtil
import com.elvibex.utils.AdsUtil
import com.elvibex.utils.CommonUtil
import com.elvibex.utils.DialogUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.prilaria.viewer.doc.pdf.databinding.ActivitySearchFileBinding
import com.google.android.gms.ads.InterstitialAd
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivity : BaseActivity() {
    private lateinit var binding: ActivitySearchFileBinding
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var adapter:SearchAdapter
    internal lateinit var data:ArrayList<FileItemInfo>
    /**
     * Guard that drops further taps while one is being handled; it is cleared on every early exit
     * and again in onResume.
     */
    private var isClickingOnItem = false
    private var isFromZipRar = false
    /**
     * Set by showFullAds only just before an interstitial is shown, and read later by
     * onInterAdClosed once that ad closes.
     */
    var isShowRemovedAdsDialog = false
    var onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds? = null
    internal var currentItem: FileItemInfo? = null
    /**
     * Holds the title from the intent extra; it is compared with string resources to pick the
     * preference key and to skip saving access times for zip/rar lists.
     */
    internal var typeList = ""
    /**
     * Created on first use and reused, so its listeners are bound once.
     */
    internal var orderDialog: Dialog? = null
    private var removeAdsDialog: Dialog? = null

    internal fun setClickingOnItem(isClicking: Boolean) {
        isClickingOnItem = isClicking
    }

    private val onClickItemListener = View.OnClickListener { view: View ->
        if (isClickingOnItem) {
            return@OnClickListener
        }
        setClickingOnItem(true)
        // The row's tag is cast to Int and used as the index into the adapter.
        currentItem = adapter.getItemAt(view.tag as Int) as FileItemInfo
        // Only entries typed "FILE" with a non-empty path go on; the guard is released so the next
        // tap is not ignored.
        if (currentItem?.itemType != "FILE" || TextUtils.isEmpty(currentItem!!.path)) {
            setClickingOnItem(false)
            return@OnClickListener
        }
        if (FileUtil.isFileEmpty(File(currentItem!!.path))) {
            showToast(R.string.text_file_empty)
            setClickingOnItem(false)
            return@OnClickListener
        }
        AdsUtil.countClickOnFileForShowAds(object: AdsUtil.CountClickOnFileListener{
            override fun onShowViewFile() {
                updateAndGotoViewFile()
            }
            override fun onShowRemoveAdsDialog() {}
            // Without the dialog the viewer opens at once and the ad shows over it; with the
            // dialog the viewer opens only when the dialog's cancel button is pressed.
            override fun onShowInterAd(isShowRemovedAdsDialog: Boolean) {
                if (!isShowRemovedAdsDialog) {
                    updateAndGotoViewFile()
                }
                showFullAds(isShowRemovedAdsDialog, object : DialogUtil.OnCancelRemovedAds {
                    override fun onClickCancel() =
                        updateAndGotoViewFile()
                })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        connectToBilling()
        setFocusOnEditText()
        // Must run before setupView and loadData, which both use the lateinit adapter.
        setRecycleView()
        setupView()
        loadData()
    }

    private fun loadData() {
        isFromZipRar = intent.getBooleanExtra("EXTRA_KEY_IS_FROM_ZIP_RAR", false)
        // The extra must be present; a missing value makes the !! throw.
        typeList = intent.getStringExtra(EXTRA_KEY_FLAG)!!
        binding.layoutTop.tvTitle.text = typeList
        GlobalScope.launch(Dispatchers.Default) {
            // Screenshot title reads "PREF_KEY_SCREEN_SHOT_DATA", the "all" title reads
            // "PREF_KEY_ALL_FILES_DATA", and any other title, zip/rar included, reads
            // "PREF_KEY_SEARCH_FILE_LIST_DATA".
            data = PreferencesUtil.getFileItemInfoListFromPref(
                if (typeList == getString(R.string.main_item_title_screenshot)) "PREF_KEY_SCREEN_SHOT_DATA"
                else if (typeList == getString(R.string.main_item_title_all)) "PREF_KEY_ALL_FILES_DATA"
                else "PREF_KEY_SEARCH_FILE_LIST_DATA"
            )as ArrayList<FileItemInfo>
            withContext(Dispatchers.Main) {
                // The adapter is touched only when isAvailable() reports true by the time the
                // background read ends.
                if (isAvailable()) {
                    adapter.updateAllData(data)
                    // The first display is ordered by created time.
                    adapter.notifyDataSortBy(Constants.ORDER_TYPE_CREATED)
                }
            }
        }
    }

    override fun updatePurchaseResult(isPurchased: Boolean) {
        super.updatePurchaseResult(isPurchased)
        PreferencesUtil.putPreference("PREF_KEY_IS_REMOVED_ADS", isPurchased)
    }

    /*VIEW FILE*/
    //Cập nhật thời gian truy cập của đối tượng và lưu lại Shared Preference
    internal fun updateAndGotoViewFile() {
         /*File zip hoặc Rar: không lưu thời gian truy cập*/
         if (typeList != getString(R.string.main_item_title_zip_rar)) {
            // Stamping the time before saving makes the accessed-time sort reflect this opening.
            currentItem!!.accessedTime = System.currentTimeMillis()
            PreferencesUtil.saveFileInfoToPref(currentItem!!)
         }
         CommonUtil.gotoViewFileActivity(
            this, false,
            isFromZipRar, currentItem!!
        )
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the viewer releases the tap guard.
        setClickingOnItem(false)
        if (!AdsUtil.isRemovedAds) {
            // Replaces the interstitial on each resume unless ads were removed; the first
            // assignment happens in setRecycleView's posted block.
            interstitialAd = AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
        }
    }

    override fun getInterAds(): InterstitialAd {
        return interstitialAd
    }

    val onInterAdClosed: AdInterstitialUtil.OnInterAdClosed = object : AdInterstitialUtil.OnInterAdClosed {
            /**
             * Hiện dialog xoá quảng cáo khi quảng cáo inter được đóng
             */
            override fun onClosed() {
                if(isShowRemovedAdsDialog) {
                    showRemovedAdsDialog(onClickCancelRemovedAdsDialog!!)
                }
            }
        }
    /**
     * Show quảng cáo inter nếu đã load, nếu không thì hiện dialog xoá quảng cáo khi isShowRemovedAdsDialog = true
     */
    internal fun showFullAds(isShowRemovedAdsDialog: Boolean, onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds) {
        // The ad is shown only if ads are not removed, the ad has loaded and debug mode is off;
        // the fields are stored before show() so onClosed can read them.
        if (!AdsUtil.isRemovedAds && getInterAds().isLoaded && !DebugConfig.ENABLE_DEBUG) {
            this.isShowRemovedAdsDialog = isShowRemovedAdsDialog
            this.onClickCancelRemovedAdsDialog = onClickCancelRemovedAdsDialog
            getInterAds().show()
        } else {
            if (isShowRemovedAdsDialog) {
                showRemovedAdsDialog(onClickCancelRemovedAdsDialog)
            }
        }
    }

    private fun showRemovedAdsDialog(onClickCancelRemovedAdsDialog: DialogUtil.OnCancelRemovedAds) {
        // The dialog is built once, so the cancel callback passed on the first call is the one
        // that stays bound.
        if (removeAdsDialog == null) {
            removeAdsDialog = DialogUtil.createRemoveAdsDialog(
                this,
                true,
                object : DialogUtil.ConfirmDialogOnClickListener {
                    // OK starts a purchase and does not open the viewer.
                    override fun onOKButtonOnClick() {doPurchase()}
                    override fun onCancelButtonOnClick() {
                        onClickCancelRemovedAdsDialog.onClickCancel()
                    }
                    override fun onDialogDismiss() {}
                })
        }
        removeAdsDialog!!.show()
    }
    private fun setupView() {
        binding.layoutTop.layoutSearch.visibility = View.VISIBLE
        binding.layoutTop.imvActionSearch.visibility = View.GONE
        binding.layoutTop.imvBack.setOnClickListener { onBackPressed() }
        binding.layoutTop.imvClear.setOnClickListener { binding.layoutTop.edtSearch.text.clear() }
        // The search action only hides the keyboard, because the text watcher already filters on
        // every change.
        binding.layoutTop.edtSearch.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.layoutTop.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters by full name using the trimmed text, so leading or trailing spaces don't
                // change the result.
                adapter.notifyUpdateDataByFilterFullName(charSequence.toString().trim())
            }

            override fun afterTextChanged(editable: Editable?) {
                // The clear button shows only while the field has text.
                binding.layoutTop.imvClear.visibility = if (editable != null && editable.length > 0) View.VISIBLE else View.GONE
            }
        })
        binding.layoutTop.imvActionDefault.setOnClickListener {
            /**
             * Sắp xếp
             */
            if (orderDialog == null) {
                orderDialog = DialogUtil.createOrderDialog(this, true,
                    object : DialogUtil.OnClickOrder {
                            override fun onClickOrderByName() {
                                adapter.notifyDataSortBy(Constants.ORDER_TYPE_NAME)
                                CommonUtil.updateTickOrder(orderDialog!!, adapter.orderType)
                                orderDialog!!.dismiss()
                            }
                            override fun onClickOrderByCreatedTime() {
                                adapter.notifyDataSortBy(Constants.ORDER_TYPE_CREATED)
                                CommonUtil.updateTickOrder(orderDialog!!, adapter.orderType)
                                orderDialog!!.dismiss()
                            }
                            override fun onClickOrderByAccessedTime() {
                                adapter.notifyDataSortBy(Constants.ORDER_TYPE_ACCESSED)
                                CommonUtil.updateTickOrder(orderDialog!!, adapter.orderType)
                                orderDialog!!.dismiss()
                            }
                        })
                CommonUtil.updateTickOrder(orderDialog!!, adapter.orderType)
            }
            orderDialog!!.show()
        }
    }
    private fun setRecycleView() {
        adapter = SearchAdapter(onClickItemListener)
        binding.recycleView.adapter = adapter
        binding.recycleView.setHasFixedSize(true)
        // Deferred with post so the ad is requested after the current layout work on the main
        // thread.
        binding.recycleView.post {
            interstitialAd =
                AdInterstitialUtil.instance!!.getClickFileInterAd(onInterAdClosed)
        }
    }
    private fun setFocusOnEditText() {
        if (binding.layoutTop.edtSearch.requestFocus()) {
            showKeyBoard()
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyBoard()
    }
    /**
     * EXTRA_KEY_FLAG names the extra that loadData requires as the list title.
     */
    companion object {
        const val FLAG_SEARCH_FROM_MAIN = "from_main"
        const val FLAG_SEARCH_FROM_PDF = 2
        const val FLAG_SEARCH_FROM_WORD = 3
        const val FLAG_SEARCH_FROM_PPT = 4
        const val FLAG_SEARCH_FROM_EXCEL = 5
        const val FLAG_SEARCH_FROM_TXT = 6
        const val FLAG_SEARCH_FROM_RECENT = 7
        const val FLAG_SEARCH_FROM_FAVOURITE = 8
        const val FLAG_SEARCH_FROM_SCREENSHOT = 9
        const val EXTRA_KEY_FLAG = "EXTRA_FLAG"
        const val EXTRA_KEY_VALUE = "EXTRA_KEY_VALUE"
    }
}
