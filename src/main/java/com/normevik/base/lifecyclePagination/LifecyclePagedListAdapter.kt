/*
 * Feeds paged items into data-bound rows and passes each row's attach, detach and recycle events
 * on to it, so the row's own lifecycle follows whether it is on screen. Subclasses only inflate
 * the rows.
 */
package com.normevik.base.lifecyclePagination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

/**
 * A paged list of data-bound rows that each follow their own lifecycle.
 */
abstract class LifecyclePagedListAdapter<T : Any, B : ViewDataBinding, VH : LifecycleViewHolder<T, B>>(
    diffCallback: DiffUtil.ItemCallback<T>
) : PagedListAdapter<T, VH>(diffCallback) {

    abstract fun onCreateBaseViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateBaseViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        // getItem gives null for a position whose item is not loaded yet, and such a row is left
        // unbound.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
