/*
 * Shows video club section filters, reusing the EPG filter layout, with each SectionVodViewHolder
 * given the click callback and the shared VodFragmentViewModel. Three RecyclerView events are
 * forwarded to the holder, always after the base call: attach, detach and recycle. This lets a
 * holder know when it is on screen and when its view is about to be reused.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.vod.FilterVod
import com.normevik.holders.SectionVodViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.ui.videoclub.VodFragmentViewModel

class FilterVodAdapter(
    private val vodFragmentViewModel: VodFragmentViewModel,
    private val onItemClick: (item: FilterVod) -> Unit
) : BaseRecyclerAdapter<FilterVod, SectionVodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionVodViewHolder {
        return SectionVodViewHolder(
            onItemClick,
            LayoutInflater.from(parent.context).inflate(R.layout.holder_epg_filter, parent, false),
            vodFragmentViewModel
        )
    }

    override fun onViewAttachedToWindow(holder: SectionVodViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: SectionVodViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    /**
     * Runs before RecyclerView reuses the holder for another item, so onRecycled falls between its
     * last and next binding.
     */
    override fun onViewRecycled(holder: SectionVodViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
