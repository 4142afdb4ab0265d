/*
 * Lists Category rows, each inflated from the holder_nested layout into a CategoryViewHolder. The
 * click callback, which reports both the tapped asset and its category, and the toUpperCase flag
 * (default false) are given unchanged to every holder.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.Category
import com.normevik.holders.CategoryViewHolder
import com.normevik.platform.BaseRecyclerAdapter

class CategoryAdapter(private val onItemClick: (IAsset, Category) -> Unit, private val toUpperCase: Boolean = false) :
            BaseRecyclerAdapter<Category, CategoryViewHolder>() {
    /**
     * There is a single view type, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_nested, parent, false)
        return CategoryViewHolder(onItemClick, view, toUpperCase)
    }
}
