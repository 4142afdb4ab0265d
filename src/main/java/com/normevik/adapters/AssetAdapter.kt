/*
 * Shows a mixed list of IAsset items and picks holder and layout from each item's type string:
 * "VOD", "MORE", "RECORDING", or anything else, which is treated as live. Flags given at
 * construction choose layout variants: isSearch affects VOD and live rows, and isHomeCarousel and
 * isFastChannel affect only live rows. Window attach and detach events are passed on to each
 * holder's onAttach and onDetach.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.IAsset
import com.normevik.holders.AssetViewHolder
import com.normevik.holders.MoreItemsHolder
import com.normevik.holders.ProgramViewHolder
import com.normevik.holders.RecordingViewHolder
import com.normevik.holders.VODViewAssetViewHolder
import com.normevik.platform.BaseRecyclerAdapter

class AssetAdapter(
    private val onItemClick: (IAsset) -> Unit,
    private val isFastChannel: Boolean,
    private val isHomeCarousel: Boolean = false,
    private val isSearch: Boolean = false
) : BaseRecyclerAdapter<IAsset, AssetViewHolder>() {
    /**
     * These are the type codes returned by getItemViewType, and LIVE_ASSET (0) is the fallback for
     * unknown type strings.
     */
    private var LIVE_ASSET = 0
    private val VOD_ASSET = 1
    private val MORE_ITEMS = 2
    private val RECORDING = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
        return when (viewType) {
            MORE_ITEMS -> {
                // The layout depends on the first item of the whole list, not on the "MORE" item.
                // A list that starts with an AssetRecording gets the channel-style more tile. The
                // list cannot be empty here, because a row is being created.
                val layout = if (items.first() is AssetRecording) R.layout.holder_more_items_channel else R.layout.holder_more_items
                val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
                MoreItemsHolder(onItemClick, view)
            }
            VOD_ASSET -> {
                val layout =
                    if (isSearch) R.layout.holder_vod_search else R.layout.holder_vod

                val view = LayoutInflater.from(parent.context).inflate(
                    layout
                    , parent, false
                )
                // VOD and live holders opt out of recycling, so RecyclerView discards them instead
                // of reusing them.
                VODViewAssetViewHolder(onItemClick, view).apply { this.setIsRecyclable(false) }
            }
            RECORDING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_recording, parent, false)
                RecordingViewHolder(onItemClick, view)
            }
            else -> {
                val layout =
                    when {
                        // Home carousel or search takes precedence: with isFastChannel and
                        // isSearch both true, a row gets the home layout.
                        isHomeCarousel || isSearch -> R.layout.holder_channel_home
                        isFastChannel -> R.layout.holder_fast_channel
                        else -> R.layout.holder_channel
                    }

                val view = LayoutInflater.from(parent.context).inflate(
                    layout
                    , parent, false
                )
                ProgramViewHolder(onItemClick, view).apply { this.setIsRecyclable(false) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            "VOD" -> VOD_ASSET
            "MORE" -> MORE_ITEMS
            "RECORDING" -> RECORDING
            else -> LIVE_ASSET
        }
    }

    override fun onViewAttachedToWindow(holder: AssetViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The holder is told about attachment only after the base adapter has handled it.
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: AssetViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }

}
