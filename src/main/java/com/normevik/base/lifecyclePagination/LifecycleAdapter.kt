/*
 * Keeps the whole list in items and forwards the RecyclerView callbacks to each holder's
 * lifecycle: attach to onAttached, detach to onDetached, recycle to onRecycled. Binding reads the
 * item at the holder's position.
 */
package com.normevik.base.lifecyclePagination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A whole (not paged) list of data-bound rows that each follow their own lifecycle; giving it new
 * items redraws the list.
 */
abstract class LifecycleAdapter<T, B : ViewDataBinding, VH : LifecycleViewHolder<T, B>> :
    RecyclerView.Adapter<VH>() {

    var items: MutableList<T> = mutableListOf()
        /**
         * Renamed for the JVM so the setter does not clash with the setItems method below, which
         * has the same signature.
         */
        @JvmName("replaceItems") set(value) {
            field = value
            // Every row is redrawn; nothing is diffed, and the list passed in is used as it is,
            // not copied.
            notifyDataSetChanged()
        }

    /**
     * Goes through the property setter, so it also redraws the list.
     */
    fun setItems(items: MutableList<T>) {
        this.items = items
    }

    abstract fun onCreateBaseViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateBaseViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    /**
     * The holder drops its lifecycle here, so its observers stop before it is bound to another
     * item.
     */
    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
