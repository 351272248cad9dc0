/*
 * Shows a list of file entries in a RecyclerView and slips one ad placeholder row into it. Each
 * update, filter or sort first strips the existing placeholder through removeAdsItem, changes the
 * list, then puts a fresh one back through checkUpdateAds, so the list never holds two. The bind
 * step draws either a file row or the loaded native ad in the same view holder, depending on each
 * item's itemType. currentNativeAd stays null until notifyNativeAdsChanged supplies an ad; until
 * then, placeholder rows are hidden.
 */
package com.elvibex.ui.filelist

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvibex.App
import com.elvibex.base.BaseRecyclerAdapter
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.utils.DateUtil
import com.elvibex.utils.FileUtil
import com.elvibex.utils.PreferencesUtil
import com.prilaria.viewer.doc.pdf.R
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class FileListAdapter(onClickItemListener: View.OnClickListener) :
    BaseRecyclerAdapter<FileItemInfo>(onClickItemListener) {
    /**
     * Records which sort notifyDataSortBy last asked for. It is stored even when the value matches
     * none of the known types.
     */
    var orderType: Int = Constants.ORDER_TYPE_CREATED
    var isSortDescending: Boolean = false
    /**
     * Null until notifyNativeAdsChanged runs. While null, ADS rows bind as hidden and the divider
     * rule at position 2 does not apply.
     */
    var currentNativeAd: UnifiedNativeAd? = null
    /**
     * Compared against string resources in bindIntoViewHolder to hide the favourite toggle and to
     * force the screenshot icon.
     */
    var typeList = "";

    /**
     * A null list returns early and leaves the current data untouched. Otherwise the data is
     * replaced and one placeholder is added.
     */
    override fun updateAllData(updatedList: List<FileItemInfo>?) {
        updatedList ?: return

        mData.clear()
        mData.addAll(updatedList)

        checkUpdateAds()
    }

    /**
     * Same replacement as updateAllData, but no placeholder row is inserted.
     */
    fun updateDataOnly(updatedList: List<FileItemInfo>?) {
        updatedList ?: return

        mData.clear()
        mData.addAll(updatedList)
    }

    /**
     * The filter uses mFilterText rather than the filterText argument, and does nothing unless
     * mFlagData is FLAG_FILTER_DATA_EXTENSION.
     */
    override fun updateFilterData(filterText: String) {

        if (mFlagData == FLAG_FILTER_DATA_EXTENSION) {
            removeAdsItem()

            // Items are grouped by suffix in the order the suffixes appear, and matching is
            // case-sensitive. For example, ".txt;.pdf" lists every name ending in .txt before
            // those ending in .pdf.
            val listFilter = mFilterText.split(";")
            mFilterData.clear()

            for (filter in listFilter) {
                val itemListFilter = mData.filter { it.name.endsWith(filter) }

                if (itemListFilter.any()) mFilterData.addAll(itemListFilter)
            }

            checkUpdateAds()
        }
    }

    /**
     * An unknown type changes no order. The list is redrawn only when isRefreshAdapter is true, so
     * callers that refresh later can pass false.
     */
    fun notifyDataSortBy(type: Int, isRefreshAdapter: Boolean) {
        orderType = type
        when (orderType) {
            Constants.ORDER_TYPE_NAME -> {
                notifyDataSortByAlphaBet()
            }
            Constants.ORDER_TYPE_CREATED -> {
                notifyDataSortByCreatedTime()
            }
            Constants.ORDER_TYPE_ACCESSED -> {
                notifyDataSortByAccessedTime()
            }
        }
        if (isRefreshAdapter) notifyDataSetChanged()

    }

    private fun notifyDataSortByAlphaBet() {
        removeAdsItem()

        // Ascending, ignoring case, so "b.pdf" sorts after "A.txt".
        data.sortWith(Comparator {a:FileItemInfo, b:FileItemInfo -> String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)  })

        // Flips on every call, so two calls in a row bring it back to its earlier value.
        isSortDescending = !isSortDescending
        checkUpdateAds()
    }

    private fun notifyDataSortByCreatedTime() {
        removeAdsItem()

        // Newest first; lists with zero or one item skip sorting.
        if (data.size > 1) {
            data.sortByDescending { it.createdTime }
        }
        checkUpdateAds()
    }

    private fun notifyDataSortByAccessedTime() {
        removeAdsItem()

        // Sorting by creation time first matters because the second sort is stable. Files with the
        // same accessedTime keep the newest-created first, so accessed 7 and created 5 or 9 lists
        // the created-9 file first.
        if (data.size > 1) {
            data.sortByDescending { it.createdTime }
        }

        if (data.size > 1) {
            data.sortByDescending { it.accessedTime }
        }
        checkUpdateAds()
    }

    /**
     * Removes only the first ADS item from each list. Sorts call it first so the placeholder is
     * not ordered among real files.
     */
    fun removeAdsItem() {
        if (mData != null && mData.size > 0) {
            val itemAds  = mData.firstOrNull { it.itemType=="ADS" }
            itemAds?.let { mData.remove(it) }
        }

        if(mFilterData.size>0){
            val itemAds  = mFilterData.firstOrNull { it.itemType=="ADS" }
            itemAds?.let { mFilterData.remove(it) }
        }
    }


    override fun bindIntoViewHolder(holder: BaseViewHolder, position: Int) {

        // A null data list leaves fileInfo null, and the row is then left as it was.
        val fileInfo = if (data != null) data[position] else null

        val homeViewHolder = holder as HomeViewHolder
        try {
            // Only FILE and ADS rows are drawn; any other itemType keeps whatever the recycled
            // view showed.
            if (fileInfo != null && fileInfo.itemType.equals("FILE")) {

                homeViewHolder.tvName.isSelected = true
                homeViewHolder.itemView.visibility = View.VISIBLE


                // show item file, hide item ads
                homeViewHolder.viewForeground.visibility = View.VISIBLE
                homeViewHolder.layoutAd.visibility = View.GONE

                //name
                homeViewHolder.tvName.text = if (TextUtils.isEmpty(fileInfo.name)) "" else fileInfo.name
                //date
                homeViewHolder.tvDate.text = if (fileInfo.createdTime <= 0) "" else DateUtil.getFullFormattedDateTime(fileInfo.createdTime)
                //size
                homeViewHolder.tvSize.text = FileUtil.convertFileSizeToString(fileInfo.length)

              // In the zip/rar list the favourite icon is hidden and no click listener is set.
              if(App.getContext().getString(R.string.main_item_title_zip_rar) == typeList){
                  homeViewHolder.imvFavourite.visibility=View.GONE
              }else{
                  homeViewHolder.imvFavourite.visibility=View.VISIBLE
                  homeViewHolder.imvFavourite.setImageResource(if (fileInfo.isFavourite) R.drawable.ic_favourite_active else R.drawable.ic_favourite_inactive)
                  //set action favourite
                  homeViewHolder.imvFavourite.setOnClickListener(object : View.OnClickListener{
                      // Flips the flag on the item in place, stores it, then redraws only this
                      // icon without rebinding the row.
                      override fun onClick(view: View?) {
                          //save item to preferences
                          fileInfo.isFavourite = !fileInfo.isFavourite
                          PreferencesUtil.saveFileInfoToPref(fileInfo)

                          homeViewHolder.imvFavourite.setImageResource(if (fileInfo.isFavourite) R.drawable.ic_favourite_active else R.drawable.ic_favourite_inactive)
                      }
                  })

              }

                //set image

                if (fileInfo.name.endsWith(".txt", true)) homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_txt)
                else if (fileInfo.name.endsWith(".pdf", true)) homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_pdf)
                else if (fileInfo.name.endsWith(".doc", true)
                    || fileInfo.name.endsWith(".docx", true)
                ) {
                    homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_word)

                }else if (fileInfo.name.endsWith(".xls", true)
                    || fileInfo.name.endsWith(".xlsx", true)
                    || fileInfo.name.endsWith(".xlsm", true)
                    || fileInfo.name.endsWith(".csv", true)
                ) {
                    homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_excel)

                } else if (fileInfo.name.endsWith(".ppt", true)
                    || fileInfo.name.endsWith(".pptx", true)
                ) {
                    homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_ppt)
                }
                else {

                    // In the screenshot list every name not matched above gets the screenshot
                    // icon, so the zip, rar and ebook checks below it are not reached there.
                    if (typeList == App.getContext().getString(R.string.main_item_title_screenshot)) {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_screenshot)

                    } else if (fileInfo.name.endsWith(".zip", true)) {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_zip)

                    } else if (fileInfo.name.endsWith(".rar", true)) {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_rar)

                    } else if (fileInfo.name.endsWith(".azw", true)) {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_eboob_azw)

                    } else if (fileInfo.name.endsWith(".epub", true)) {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_eboob_epub)

                    } else if (fileInfo.name.endsWith(".iba", true)) {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_eboob_iba)

                    } else if (fileInfo.name.endsWith(".mobi", true)) {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_eboob_mobi)
                    } else {
                        homeViewHolder.imvAvatar.setImageResource(R.drawable.ic_doc_default)
                    }
                }


                //hide divider at last item or right before the ads item
                if ((currentNativeAd != null && data.size >= 4 && position == 2) || (data.size < 4 && position == (data.size-1))) {
                    homeViewHolder.viewDivider.visibility = View.GONE
                } else {
                    homeViewHolder.viewDivider.visibility = View.VISIBLE
                }

                if (!TextUtils.isEmpty(mFilterText)) {
                    mFlagData
                }

            } else if (fileInfo != null && fileInfo.itemType.equals("ADS")) {
                // Without a loaded ad the whole row is hidden.
                if (currentNativeAd != null) {
                    homeViewHolder.itemView.visibility = View.VISIBLE

                    homeViewHolder.layoutAd.visibility = View.VISIBLE
                    homeViewHolder.viewForeground.visibility = View.GONE

                    populateUnifiedNativeAdView(currentNativeAd!!, homeViewHolder.layoutAd)
                } else {
                    homeViewHolder.itemView.visibility = View.GONE

                    homeViewHolder.layoutAd.visibility = View.GONE
                    homeViewHolder.viewForeground.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
        }

        // Set outside the try, so the tag is written even if binding throws.
        homeViewHolder.itemView.tag = position
    }

    override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = inflater.inflate(R.layout.view_item_file_list, parent, false)
        return HomeViewHolder(itemView, onClickItemListener)
    }

    /**
     * Not idempotent: each call adds another placeholder, which is why every caller runs
     * removeAdsItem first. An empty list gets none. With ten items the ad goes to index 3, the
     * fourth row; with two items it goes to index 2.
     */
    private fun checkUpdateAds() {
        if (data != null && data.size > 0) {
            //Ads item goes to index 3, or to the end of shorter lists
            val adsItem = FileItemInfo()
            adsItem.itemType = "ADS"

            if (data.size >= 4) {
                data.add(3, adsItem)
            } else {
                data.add(adsItem)
            }

        }
    }

    /**
     * Redraws the whole list so any placeholder row already bound as hidden now shows the ad.
     */
    fun notifyNativeAdsChanged(currentNativeAd: UnifiedNativeAd) {
        this.currentNativeAd = currentNativeAd
        notifyDataSetChanged()
    }

    // This method may be called multiple time
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        // The asset views are registered with the ad view before setNativeAd runs at the end.
        adView.headlineView = adView.findViewById<TextView>(R.id.tv_ad_headline)
        adView.bodyView = adView.findViewById<TextView>(R.id.tv_ad_body)
        adView.iconView = adView.findViewById<ImageView>(R.id.imv_ad_icon)
        adView.callToActionView = adView.findViewById<TextView>(R.id.tv_ad_call_to_action)

        (adView.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.body == null) {
            // INVISIBLE keeps the space of a missing body or call to action, so the ad layout
            // keeps its shape.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            // A missing icon is GONE, so the space it would take is released.
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)
    }

    /**
     * Inner, so it can reach the adapter. Each view is looked up once, when the holder is created.
     */
    inner class HomeViewHolder(itemView: View, onClickItemListener: View.OnClickListener) :
        BaseViewHolder(itemView, onClickItemListener) {
        var imvAvatar: ImageView = itemView.findViewById(R.id.imvAvatar)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var tvSize: TextView = itemView.findViewById(R.id.tvSize)
        var imvFavourite: ImageView = itemView.findViewById(R.id.imv_favourite)

        //item symbolyze file
        var viewForeground: RelativeLayout = itemView.findViewById(R.id.view_foreground)
        var viewDivider: View = itemView.findViewById(R.id.divider)

        //item symbolyze ads
        var layoutAd: UnifiedNativeAdView = itemView.findViewById(R.id.layout_native_ads)
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun showAllData() {
        super.showAllData()
    }

}
