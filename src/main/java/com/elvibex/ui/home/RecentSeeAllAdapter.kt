/*
 * Shows recent files as a clickable list, each row giving the file name and an icon chosen from
 * the name's extension. The adapter keeps its own copy of the rows, which only
 * notifyUpdateAllDataSetChanged refills, re-sorts newest-accessed first and redraws. Each bound
 * row stores its position as the view tag, and getItemAt turns an index back into an item, giving
 * the one listener shared by all rows a way to find which file a tapped view belongs to.
 */
package com.elvibex.ui.home

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvibex.model.FileItemInfo
import com.prilaria.viewer.doc.pdf.R

class RecentSeeAllAdapter(private val onClickItemListener: View.OnClickListener) : RecyclerView.Adapter<RecentSeeAllAdapter.BaseViewHolder>() {
    /**
     * Holds the adapter's own rows; the caller's list is copied in, so later changes to that list
     * do not show up until the next refresh.
     */
    private var mData = mutableListOf<FileItemInfo>()


    class BaseViewHolder(itemView: View, onClickItemListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        lateinit var imvAvatar: ImageView
        lateinit var tvName: TextView

        init {
            // One listener instance serves every row, and it receives only the tapped view.
            itemView.setOnClickListener(onClickItemListener)
            imvAvatar = itemView.findViewById(R.id.imvAvatar)
            tvName = itemView.findViewById(R.id.tvName)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyUpdateAllDataSetChanged(updatedList: MutableList<FileItemInfo>?) {
        // A null list leaves the current rows and the screen unchanged.
        if (updatedList != null) {
            mData.clear()
            mData.addAll(updatedList)
            // Most recent access comes first: accessed times 100, 300, 200 end up as 300, 200,
            // 100.
            if (mData.size > 1) mData.sortByDescending { it.accessedTime }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_recent_see_all, parent, false)
        return BaseViewHolder(view, onClickItemListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val info = getData()?.get(position)
        try {
            if (info != null && info.itemType == "FILE") {
                // A TextView must be selected for marquee scrolling of long names to run.
                holder.tvName.isSelected = true
                holder.tvName.text = if (TextUtils.isEmpty(info.name)) "" else info.name
                // Suffix checks are case-sensitive, so "Report.PDF" falls through to the default
                // icon; "a.docx" does not end with ".doc", so both Word branches are needed.
                if (info.name.endsWith(".txt")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_txt)
                } else if (info.name.endsWith(".pdf")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_pdf)
                } else if (info.name.endsWith(".doc")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_word)
                } else if (info.name.endsWith(".docx")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_word)
                } else if (info.name.endsWith(".xls")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_excel)
                } else if (info.name.endsWith(".xlsx")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_excel)
                } else if (info.name.endsWith(".ppt")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_ppt)
                } else if (info.name.endsWith(".pptx")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_ppt)
                } else if (info.name.endsWith(".zip")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_zip)
                } else if (info.name.endsWith(".rar")) {
                    holder.imvAvatar.setImageResource(R.drawable.ic_rar)
                } else {
                    holder.imvAvatar.setImageResource(R.drawable.ic_doc_default)
                }
            }
        } catch (ignored: Exception) {}
        // Set outside the try so the tag is refreshed even when binding throws or the item is not
        // a FILE.
        holder.itemView.tag = position
    }

    override fun getItemCount(): Int {
        return getData()?.size ?: 0
    }

    fun getItemAt(index: Int): FileItemInfo? {
        // Indices at or past the end give null, while a negative index still throws.
        return if (index < getData()!!.size) {
            getData()!![index]
        } else null
    }

    fun getData(): MutableList<FileItemInfo>? {
        return mData
    }
}
