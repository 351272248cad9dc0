/*
 * Builds the Home screen's fixed list of nine document categories and shows each one with an icon,
 * a title and a file count, as either a grid or a list chosen by mViewType. init fills mData in a
 * fixed order, and updateDocFilesCount writes counts by that same position, so the two must change
 * together. onCreateViewHolder picks the layout and holder class from mViewType, and
 * onBindViewHolder casts the holder back to the matching class. Every row gets the single click
 * listener passed to the constructor.
 */
package com.elvibex.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvibex.App
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.elvibex.model.MainItem
import com.elvibex.utils.FileUtil
import com.prilaria.viewer.doc.pdf.R

/**
 * Item adapter on Home screen
 * It supports grid and list layout
 */
class HomeAdapter(private val onClickItemListener: View.OnClickListener) : RecyclerView.Adapter<HomeAdapter.BaseViewHolder>() {

    //item's layout type
    var mViewType = 0
    //data of root list
    protected var mData: MutableList<MainItem> = ArrayList()

    private fun getViewItemLayout(): Int {
        return if (mViewType == VIEW_TYPE_GRID) R.layout.view_item_main_grid else R.layout.view_item_main_list
    }

    /**
     * Each count comes from FileUtil matching the file list against one or more extensions, while
     * index 0 gets the size of the whole list. The adapter is not notified here, so the caller
     * must refresh the view afterwards.
     */
    fun updateDocFilesCount(list: List<FileItemInfo>?) {
        // An empty or missing list leaves all earlier counts as they were rather than setting them
        // to zero.
        if (list == null || list.isEmpty()) return
        mData[0].itemCount = list.size

        //PDF
        mData[1].itemCount = FileUtil.getItemCountByExtension(".pdf", list)

        //WORD
        mData[2].itemCount = FileUtil.getItemCountByExtensions(arrayOf("doc", "docx"), list)

        //POWERPOINT
        mData[3].itemCount = FileUtil.getItemCountByExtensions(arrayOf("ppt", "pptx"), list)

        //EXCEL
        mData[4].itemCount = FileUtil.getItemCountByExtensions(arrayOf("xls", "xlsx", "xlsm", "csv"), list)

        //EBOOK
        mData[5].itemCount = FileUtil.getItemCountByExtensions(Constants.EXTENSIONS_EBOOK_FILE, list)

        //TXT
        mData[6].itemCount = FileUtil.getItemCountByExtension(".txt", list)

        //ZIP
        mData[7].itemCount = FileUtil.getItemCountByExtensions(Constants.EXTENSIONS_ZIP_FILE, list)

        //RAR
        mData[8].itemCount = FileUtil.getItemCountByExtensions(Constants.EXTENSIONS_RAR_FILE, list)
    }

    fun updateScreenShotsCount(count: Int) {
        // Writes only to a screenshot item; init adds none, so the other counts stay as they are.
        val title = App.getContext().getString(R.string.main_item_title_screenshot)
        // The item is matched by its localized title string, so the match follows the current
        // language; if no item matches, nothing changes.
        mData.find { it.name == title }?.itemCount = count
    }

    fun countRecentFilesFromList(list: List<FileItemInfo>): Int {
        var result = 0
        for (item in list) {
            // A file counts as recent only when its accessedTime is positive; for times 0, 5 and
            // 12 the result is 2.
            if (item.accessedTime > 0) result++
        }
        return result
    }

    fun countFavouritesFromList(list: List<FileItemInfo>): Int {
        return list.count { it.isFavourite }
    }

    val data: List<MainItem>?
        get() = mData

    fun getItemAt(index: Int): MainItem? {
        // With the nine items added in init, index 8 returns the RAR item and index 9 returns
        // null.
        return if (index < data!!.size) data!![index] else null
    }

    /**
     * This order is fixed, because updateDocFilesCount addresses these items by index 0 to 8.
     */
    init {
        with(mData) {
            add(MainItem(App.getContext().getString(R.string.main_item_title_all), R.drawable.ic_all_files_xml))
            add(MainItem(App.getContext().getString(R.string.main_item_title_pdf), R.drawable.ic_pdf))
            add(MainItem(App.getContext().getString(R.string.main_item_title_word), R.drawable.ic_word))
            add(MainItem(App.getContext().getString(R.string.main_item_title_powerpoint), R.drawable.ic_ppt))
            add(MainItem(App.getContext().getString(R.string.main_item_title_excel), R.drawable.ic_excel))
            add(MainItem(App.getContext().getString(R.string.main_item_title_ebook), R.drawable.ic_ebook))
            add(MainItem(App.getContext().getString(R.string.main_item_title_text), R.drawable.ic_txt))
            add(MainItem(App.getContext().getString(R.string.main_item_title_zip), R.drawable.ic_zip))
            add(MainItem(App.getContext().getString(R.string.main_item_title_rar), R.drawable.ic_rar))
        }
    }

    open class ListViewHolder(itemView: View, onClickItemListener: View.OnClickListener) : BaseViewHolder(itemView, onClickItemListener) {
        var imvType: ImageView = itemView.findViewById(R.id.imv_type)
        var tvName: TextView = itemView.findViewById(R.id.tv_doc_title)
        var tvCount: TextView = itemView.findViewById(R.id.tv_count)
    }

    open class GridViewHolder(itemView: View, onClickItemListener: View.OnClickListener) : BaseViewHolder(itemView, onClickItemListener) {
        var imvType: ImageView = itemView.findViewById(R.id.imv_type)
        var tvName: TextView = itemView.findViewById(R.id.tv_doc_title)
    }

    /**
     * Every row, grid or list, gets the same listener, so rows can only be told apart by the tag
     * set in onBindViewHolder.
     */
    open class BaseViewHolder(itemView: View, onClickItemListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(onClickItemListener)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     * This method updates the contents of the itemView to reflect the item at the given
     * position.
     *
     * @param holder   The ViewHolder which should be updated to represent the
     * contents of the item at the given position in the data set.
     * @param position Position of the item.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data?.get(position)
        item?.run {
            if (mViewType == VIEW_TYPE_GRID) {
                // The cast holds only if the holder was created while mViewType had the same
                // value, so the holders must be rebuilt after it changes. getItemViewType is not
                // overridden, so RecyclerView does not keep the two kinds of holder apart itself.
                with(holder as GridViewHolder) {
                    imvType.setImageResource(iconResource)
                    // Grid rows put the count into the title, for example "PDF (3)".
                    tvName.text = "$name ($itemCount)"
                }
            } else {
                with(holder as ListViewHolder) {
                    imvType.setImageResource(iconResource)
                    tvName.text = name
                    // Only counts above one use the plural: 2 gives "2 files", while both 0 and 1
                    // give "file".
                    tvCount.text = if (itemCount > 1) "$itemCount files" else "$itemCount file"
                }
            }
        }
        // This is set outside the null check, so the tag is stored even when no item exists at
        // that position.
        holder.itemView.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getViewItemLayout(), parent, false)
        // Both the layout and the holder class follow mViewType, so a grid layout is always paired
        // with GridViewHolder.
        return if (mViewType == VIEW_TYPE_GRID) {
            GridViewHolder(view, onClickItemListener)
        } else {
            ListViewHolder(view, onClickItemListener)
        }
    }



    companion object {
        /**
         * Any value other than VIEW_TYPE_GRID, including the default 0, gives the list layout.
         */
        const val VIEW_TYPE_GRID = 1
        const val VIEW_TYPE_LIST = 2
    }
}
