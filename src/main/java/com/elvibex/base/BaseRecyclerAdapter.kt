/*
 * Adapter base that holds an unfiltered list and a filtered list of FileItemInfo items, and shows
 * one of them according to a mode flag. The notify methods set the mode and filter text, call the
 * subclass to fill the lists, then refresh the view. Count, lookup and removal all go through
 * data.
 */
package com.elvibex.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvibex.model.FileItemInfo

abstract class BaseRecyclerAdapter<IT : FileItemInfo>(val onClickItemListener: View.OnClickListener) : RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder>() {

    /**
     * Mode values for mFlagData. Any value other than FLAG_ALL_DATA makes data return mFilterData.
     */
    companion object {
        const val FLAG_ALL_DATA = 1
        const val FLAG_FILTER_DATA_NAME = 2
        const val FLAG_FILTER_DATA_EXTENSION = 3
    }

    /**
     * Unfiltered list.
     */
    protected var mData: MutableList<IT> = ArrayList()
    protected var mFilterData: MutableList<IT> = ArrayList()
    protected var mFlagData = FLAG_ALL_DATA
    protected var mFilterText: String = ""

    abstract fun getViewHolder(parent: ViewGroup): BaseViewHolder
    abstract fun bindIntoViewHolder(holder: BaseViewHolder, position: Int)

    abstract fun updateAllData(newList: List<IT>?)
    abstract fun updateFilterData(filterText: String)

    /**
     * Resets the mode and the filter text but never refreshes the view, so the caller must notify
     * the adapter itself.
     */
    open fun showAllData() {
        mFlagData = FLAG_ALL_DATA
        mFilterText = ""
    }

    open fun notifyUpdateAllDataSetChanged(updatedList: MutableList<IT>?) {
        // A null list is ignored, which leaves the mode, the filter and the shown data unchanged.
        if (updatedList == null) return
        mFlagData = FLAG_ALL_DATA
        mFilterText = ""
        updateAllData(updatedList)
        notifyDataSetChanged()
    }

    open fun notifyUpdateDataByFilterExtension(extensions: String) {
        mFlagData = FLAG_FILTER_DATA_EXTENSION
        mFilterText = extensions
        updateFilterData(extensions)
        notifyDataSetChanged()
    }

    open fun notifyUpdateDataByFilterFullName(text: String) {
        mFlagData = FLAG_FILTER_DATA_NAME
        mFilterText = text
        updateFilterData(text)
        notifyDataSetChanged()
    }

    /**
     * Removes the item only from the list the flag currently selects, then animates that single
     * removal.
     */
    open fun notifyDataByRemoveItemPosition(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    open fun setFlag(flag: Int) {
        mFlagData = flag
    }

    /**
     * Single source for count, lookup and removal. Changing mFlagData through setFlag switches
     * lists without any notify.
     */
    open val data: MutableList<IT>
        get() = if (mFlagData == FLAG_ALL_DATA)
            mData
        else
            mFilterData

    open fun getItemAt(index: Int): IT? {
        // An index at or past the end gives null. A negative index is not checked and still
        // reaches the list.
        return if (index < data.size) data[index] else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return getViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindIntoViewHolder(holder, position)
    }

    /**
     * Every holder gets the adapter's one click listener, which must work out the clicked item
     * itself.
     */
    open class BaseViewHolder(itemView: View, onClickItemListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(onClickItemListener)
        }
    }

}
