package com.normevik.base.pagination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.normevik.platform.BaseViewHolder

abstract class PaginationAdapter<T : Any, Y : BaseViewHolder<in T>>(
    callback: DiffUtil.ItemCallback<T>
) : PagedListAdapter<T, Y>(callback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Y {
        return onCreateBaseViewHolder(LayoutInflater.from(parent.context), parent, viewType)
    }

    override fun onBindViewHolder(holder: Y, position: Int) {
        // Reads the item at the bound position. Null items from getItem, such as placeholders, are
        // left unbound.
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * Subclasses build the holder with an inflater taken from the parent's context.
     */
    abstract fun onCreateBaseViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): Y

}
