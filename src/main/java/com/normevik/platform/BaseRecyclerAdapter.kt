package com.normevik.platform

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over items; giving it new items redraws the whole list.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {

    var items: MutableList<T> = mutableListOf()
        @JvmName("replaceItems") set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItems(items: MutableList<T>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }
}
