/*
 * Lists favourite live channels with a single row layout, creating each FavouriteChannelHolder
 * with the click callback. No view types or binding are overridden here, so every row uses the
 * same layout.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.IAsset
import com.normevik.holders.FavouriteChannelHolder
import com.normevik.platform.BaseRecyclerAdapter

class FavouriteChannelAdapter(
    private val onItemClick: (item: IAsset) -> Unit
) : BaseRecyclerAdapter<AssetLive, FavouriteChannelHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteChannelHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_favourite_channel, parent, false)
        return FavouriteChannelHolder(onItemClick, view)
    }
}
