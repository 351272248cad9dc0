/*
 * Lists screenshot files as rows of name and thumbnail on top of BaseRecyclerAdapter, which
 * supplies the data lists, filter flags and holder plumbing. Rows are loaded by updateAllData or
 * updateDataOnly, which do not redraw, and are then ordered by notifyDataSortBy, which sorts in
 * place and redraws everything. Extension filtering fills mFilterData from mData using the
 * semicolon-separated suffixes in mFilterText. Thumbnails come from the image's embedded EXIF
 * preview when there is one and from Glide otherwise, with the screenshot icon covering loading,
 * failures and exceptions.
 */
package com.elvibex.ui.home

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import com.elvibex.App
import com.elvibex.base.BaseRecyclerAdapter
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.bumptech.glide.Glide
import com.prilaria.viewer.doc.pdf.R

class ScreenShotAdapter(onClickItemListener: View.OnClickListener) : BaseRecyclerAdapter<FileItemInfo>(onClickItemListener) {
    /**
     * Remembers the last requested order, starting at created time.
     */
    var orderType = Constants.ORDER_TYPE_CREATED

    inner class ScreenShotViewHolder(itemView: View, onClickItemListener: View.OnClickListener) : BaseViewHolder(itemView, onClickItemListener) {
        lateinit var imvAvatar: ImageView
        lateinit var tvName: TextView

        init {
            imvAvatar = itemView.findViewById(R.id.imvAvatar)
            tvName = itemView.findViewById(R.id.tvName)
        }
    }

    override fun showAllData() {
        super.showAllData()
    }

    /**
     * Replaces the rows without notifying, so the screen changes only after a sort or notify call;
     * null keeps the current rows.
     */
    override fun updateAllData(updatedData: List<FileItemInfo>?) {
        if (updatedData != null) {
            mData.clear()
            mData.addAll(updatedData)
        }
    }

    fun updateDataOnly(updatedList: MutableList<FileItemInfo>?) {
        if (updatedList != null) {
            mData.clear()
            mData.addAll(updatedList)
        }
    }

    // 0: by name, 1: by created time, 2: by accessed time
    fun notifyDataSortBy(type: Int) {
        orderType = type
        if (orderType == Constants.ORDER_TYPE_NAME) {
            notifyDataSortByAlphaBet()
        } else if (orderType == Constants.ORDER_TYPE_CREATED) {
            notifyDataSortByCreatedTime()
        } else if (orderType == Constants.ORDER_TYPE_ACCESSED) {
            notifyDataSortByAccessedTime()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataSortByAlphaBet() {
        // Case-insensitive, so "b.png" lands between "A.png" and "C.png".
        data.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER, FileItemInfo::name))
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataSortByCreatedTime() {
        val list = data
        if (list.size > 1) list.sortByDescending { it.createdTime }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataSortByAccessedTime() {
        val list = data
        // sortByDescending is stable, so this pass settles ties in access time: two files both
        // accessed at 50 keep the newer-created one first.
        if (list.size > 1) list.sortByDescending { it.createdTime }
        if (list.size > 1) list.sortByDescending { it.accessedTime }
        notifyDataSetChanged()
    }

    override fun updateFilterData(filterText: String) {
        // Other flag values leave mFilterData as it was.
        if (mFlagData == FLAG_FILTER_DATA_EXTENSION) {
            removeAdsItem()
            // ".png;.jpg" puts all PNG matches first and then all JPG ones, instead of keeping
            // mData's order; an empty segment, such as one after a trailing semicolon, matches
            // every name.
            val filters = mFilterText.split(";")
            mFilterData.clear()
            for (suffix in filters) {
                val matchList = mData.filter { it.name.endsWith(suffix) }
                if (matchList.isNotEmpty()) {
                    mFilterData.addAll(matchList)
                }
            }
            checkUpdateAds()
        }
    }

    private fun removeAdsItem() {}
    private fun checkUpdateAds() {}
    override fun bindIntoViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast holds because getViewHolder creates only ScreenShotViewHolder; it sits outside
        // the try, so any other holder type would throw.
        holder as ScreenShotViewHolder
        val info = data[position]
        try {
            if (info != null && info.itemType == "FILE") {
                holder.tvName.text = if (TextUtils.isEmpty(info.name)) "" else info.name
                val exif = ExifInterface(info.path)
                // The embedded preview avoids decoding the full image and is null when the file
                // has none.
                val thumbnail = exif.thumbnailBitmap
                if (thumbnail != null) {
                    holder.imvAvatar.setImageBitmap(thumbnail)
                } else {
                    Glide.with(App.getContext())
                            .load(info.path)
                            .placeholder(R.drawable.ic_screenshot)
                            .error(R.drawable.ic_screenshot)
                            .into(holder.imvAvatar)
                }
            }
        } catch (ignored: Exception) {
            // A deleted or unreadable file shows the screenshot icon, not the recycled row's image.
            holder.imvAvatar.setImageResource(R.drawable.ic_screenshot)
        }
        holder.itemView.tag = position
    }

    override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_screenshot_list, parent, false)
        return ScreenShotViewHolder(view, onClickItemListener)
    }
}
