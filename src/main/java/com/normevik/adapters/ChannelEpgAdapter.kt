/*
 * Lists live channels for the programme guide with one holder layout and reports each channel to
 * OnAppears when its row is attached to the window. Rows attach again as they scroll back into
 * view, so the callback can receive the same channel many times.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.channel.AssetLive
import com.normevik.holders.ChannelEpgHolder
import com.normevik.platform.BaseRecyclerAdapter

class ChannelEpgAdapter(private val OnAppears: (AssetLive) -> Unit) : BaseRecyclerAdapter<AssetLive, ChannelEpgHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelEpgHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_epg_channel, parent, false)
        // The holder does not get the callback; only the adapter's attach hook triggers it.
        return ChannelEpgHolder(view)
    }

    override fun onViewAttachedToWindow(holder: ChannelEpgHolder) {
        super.onViewAttachedToWindow(holder)
        // assetLive is read at attach time, which RecyclerView runs after the row has been bound.
        OnAppears.invoke(holder.assetLive)
    }
}
