/*
 * Adapts file entries for a search results list. It keeps the full list in mData and a filtered
 * subset in mFilterData, sorts both by name, created time or accessed time, and binds each row. A
 * bound row shows the name with the first match in bold, an icon chosen by the file extension, and
 * the creation date. updateFilterData reads mData, so it only reflects what updateAllData loaded
 * before it. notifyDataSortBy stores the order, re-sorts both lists and refreshes the views.
 */
package com.elvibex.ui.search

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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
import com.prilaria.viewer.doc.pdf.R
import java.util.regex.Pattern

class SearchAdapter(onClickItemListener: View.OnClickListener) :
    BaseRecyclerAdapter<FileItemInfo>(onClickItemListener) {
    
    /**
     * Holds the last order passed to notifyDataSortBy and starts as created time.
     */
    var orderType = Constants.ORDER_TYPE_CREATED

    override fun updateAllData(newList: List<FileItemInfo>?) {
        // A null list leaves the current entries as they are; an empty list clears them.
        if (newList == null) return
        mData.clear()
        mData.addAll(newList)
    }

    override fun updateFilterData(filterText: String) {
        // Only items whose compareFilterFullNameWithText returns true are kept, in the same order
        // they have in mData, and mFilterData is replaced by this new list.
        val matchingItems = mutableListOf<FileItemInfo>()
        for (item in mData) {
            if (item.compareFilterFullNameWithText(filterText)) {
                matchingItems.add(item)
            }
        }
        mFilterData = matchingItems
    }

    /**
     * orderType is stored even for a type that matches none of the three branches, and in that
     * case nothing is sorted or refreshed.
     */
    fun notifyDataSortBy(type: Int) {
        orderType = type
        if (type == Constants.ORDER_TYPE_NAME) {
            notifyDataSortByAlphaBet()
        } else if (type == Constants.ORDER_TYPE_CREATED) {
            notifyDataSortByCreatedTime()
        } else if (type == Constants.ORDER_TYPE_ACCESSED) {
            notifyDataSortByAccessedTime()
        }
    }

    private fun notifyDataSortByAlphaBet() {
        // Ignoring case puts "apple.pdf" before "Banana.pdf", which a plain comparison would
        // reverse because uppercase letters sort first.
        val comparator = Comparator<FileItemInfo> { item1, item2 ->
            return@Comparator item1.name.compareTo(item2.name, ignoreCase = true)
        }
        // Both lists use the same comparator, so the filtered list keeps the same order as the
        // full list.
        mData.sortWith(comparator)
        mFilterData.sortWith(comparator)
        notifyDataSetChanged()
    }

    private fun notifyDataSortByCreatedTime() {
        // Newest first, and lists with zero or one item are not sorted.
        if (mData.size > 1)
            mData.sortByDescending { it.createdTime }
        if (mFilterData.size > 1)
            mFilterData.sortByDescending { it.createdTime }
        notifyDataSetChanged()
    }

    // Sorting by created time first keeps that order among equal accessed times
    private fun notifyDataSortByAccessedTime() {
        if (mData.size > 1)
            mData.sortByDescending { it.createdTime }
        if (mData.size > 1)
            // For example, two files both accessed at 50 and created at 10 and 20 come out as
            // created 20 then 10 after the second pass.
            mData.sortByDescending { it.accessedTime }
        if (mFilterData.size > 1)
            mFilterData.sortByDescending { it.createdTime }
        if (mFilterData.size > 1)
            mFilterData.sortByDescending { it.accessedTime }
        notifyDataSetChanged()
    }

    override fun bindIntoViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        
        // The cast relies on getViewHolder having created the holder. Visibility is reset on every
        // bind because a recycled row may carry settings from another item.
        holder as SearchViewHolder
        holder.itemView.visibility = View.VISIBLE
        holder.viewForeground.visibility = View.VISIBLE
        holder.layoutAd.visibility = View.GONE
        holder.imvFavourite.visibility = View.GONE
        
        // The setTextAppearance overload without a context needs API 23, so older devices use the
        // context overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            holder.tvName.setTextAppearance(App.getContext(), R.style.normalText)
        } else {
            holder.tvName.setTextAppearance(R.style.normalText)
        }
        
        // The match is highlighted only when filter text is present and the name filter flag is
        // set.
        if (!TextUtils.isEmpty(mFilterText) && mFlagData == FLAG_FILTER_DATA_NAME) {
            val text = item.name
            val spannable = SpannableStringBuilder(text)
            // Pattern.quote makes characters such as "." or "(" in the filter text match
            // literally. With CASE_INSENSITIVE, "PDF" matches "report.pdf" at indexes 7 to 10.
            val pattern = Pattern.compile(Pattern.quote(mFilterText), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(text)
            // Only the first match is styled.
            if (matcher.find()) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(Color.BLACK), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.tvName.text = spannable
        } else {
            holder.tvName.text = item.name
        }

        // endsWith is case-sensitive, so "REPORT.PDF" gets the default icon. ".docx" does not end
        // with ".doc", so each branch catches only its own extension.
        if (item.name.endsWith(".txt")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_txt)
        } else if (item.name.endsWith(".pdf")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_pdf)
        } else if (item.name.endsWith(".doc")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_word)
        } else if (item.name.endsWith(".docx")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_word)
        } else if (item.name.endsWith(".xls")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_excel)
        } else if (item.name.endsWith(".xlsx")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_excel)
        } else if (item.name.endsWith(".ppt")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_ppt)
        } else if (item.name.endsWith(".pptx")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_ppt)
        } else if (item.name.endsWith(".zip")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_zip)
        } else if (item.name.endsWith(".rar")) {
            holder.imvAvatar.setImageResource(R.drawable.ic_rar)
        } else {
            holder.imvAvatar.setImageResource(R.drawable.ic_doc_default)
        }

        // A creation time of zero or less shows an empty date.
        holder.tvDate.text = if (item.createdTime <= 0) "" else DateUtil.getFullFormattedDateTime(item.createdTime)
        // The tag is overwritten on every bind, so a recycled view never keeps the position of an
        // earlier row.
        holder.itemView.tag = position
    }

    override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_file_list, parent, false)
        return SearchViewHolder(view, onClickItemListener)
    }

    /**
     * Each child view is looked up once when the holder is created, so binding doesn't search the
     * layout again.
     */
    inner class SearchViewHolder(itemView: View, onClickItemListener: View.OnClickListener) :
        BaseViewHolder(itemView, onClickItemListener) {
        var imvAvatar: ImageView = itemView.findViewById(R.id.imvAvatar)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var tvSize: TextView = itemView.findViewById(R.id.tvSize)
        var imvFavourite: ImageView = itemView.findViewById(R.id.imv_favourite)
        var viewForeground: RelativeLayout = itemView.findViewById(R.id.view_foreground)
        var viewDivider: View = itemView.findViewById(R.id.divider)
        var layoutAd: View = itemView.findViewById(R.id.layout_native_ads)
    }
}
