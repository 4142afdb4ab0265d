/*
 * Builds rows for AssetSortingElement items in one of two looks fixed at construction. When asList
 * is true, rows use holder_sorting with SortingVodHolder. With the default false, rows are filter
 * chips with ActiveSortingVodHolder.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.normevik.R
import com.normevik.domain.channel.AssetSortingElement
import com.normevik.holders.ActiveSortingVodHolder
import com.normevik.holders.SortingVodHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.BaseViewHolder

class SortingVodAdapter(
    private val onItemClick: (AssetSortingElement) -> Unit,
    private val asList: Boolean = false
): BaseRecyclerAdapter<AssetSortingElement, BaseViewHolder<AssetSortingElement>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AssetSortingElement> {
        // viewType is ignored. Because asList is a val, every holder from one adapter is the same
        // kind, and switching looks takes a new adapter.
        return when(asList) {

            true -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_sorting, parent, false)

                SortingVodHolder(onItemClick, view)
            }

            false -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_filter_chip, parent, false)

                // Both holder kinds receive the same onItemClick, so a tap is reported the same
                // way in either look.
                ActiveSortingVodHolder(onItemClick, view)
            }

        }

    }
}
