/*
 * Builds rows for a list of AssetVod items and picks one layout for the whole list from the
 * subtype of baseAsset. A "season" base gets chapter-style EpisodeHolder rows, and any other
 * subtype gets AssetInfoHolder rows. Both holders receive the same click callback.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.normevik.R
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.holders.AssetInfoHolder
import com.normevik.holders.EpisodeHolder
import com.normevik.holders.InfoPageHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.PreferenceService

class SeasonEpisodesAdapter(
    private val onItemClick: (IAsset) -> Unit,
    var baseAsset: AssetVod,
    private val preferenceService: PreferenceService
): BaseRecyclerAdapter<AssetVod, InfoPageHolder>() {

    /**
     * View type 0 maps to EpisodeHolder. onCreateViewHolder compares viewType against it, and any
     * other value falls through to AssetInfoHolder.
     */
    private var SEASON = 0
    private val ASSET = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoPageHolder {
        return when (viewType) {
            SEASON -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_chapter, parent, false)
                EpisodeHolder(view, onItemClick = onItemClick)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_asset_info, parent, false)
                AssetInfoHolder(view, preferenceService, onItemClick)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The position is ignored, so every row gets the same type. Because baseAsset is a var,
        // changing its subtype from "season" to, say, "movie" makes rows created after the change
        // return 1 (ASSET).
        return if (baseAsset.subtype == "season") SEASON else ASSET
    }

}
