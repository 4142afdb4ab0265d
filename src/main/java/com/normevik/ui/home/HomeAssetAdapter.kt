/*
 * Shows a mixed row of assets, choosing a holder and layout for each item from its type string and
 * the constructor flags. getItemViewType maps each item to one of four view types, and
 * onCreateBaseViewHolder turns that type into a holder, with every holder sharing the same click
 * callback. Attach and detach events are passed on to the holders.
 */
package com.normevik.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.normevik.R
import com.normevik.base.pagination.PaginationAdapter
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.IAsset
import com.normevik.holders.AssetViewHolder
import com.normevik.holders.MoreItemsHolder
import com.normevik.holders.ProgramViewHolder
import com.normevik.holders.RecordingViewHolder
import com.normevik.holders.VODViewAssetViewHolder

class HomeAssetAdapter constructor(
    private val onItemClick: (IAsset) -> Unit,
    private val isFastChannel: Boolean,
    private val isHomeCarousel: Boolean = false,
    private val isSearch: Boolean = false,
) :
    PaginationAdapter<IAsset, AssetViewHolder>(object : DiffUtil.ItemCallback<IAsset>() {
        override fun areItemsTheSame(oldItem: IAsset, newItem: IAsset) =
            oldItem.idAsset == newItem.idAsset

        override fun areContentsTheSame(oldItem: IAsset, newItem: IAsset) =
            oldItem.titleAsset == newItem.titleAsset
    }) {

    private var LIVE_ASSET = 0
    private val VOD_ASSET = 1
    private val MORE_ITEMS = 2
    private val RECORDING = 3

    // A missing item, or any type other than VOD, MORE or RECORDING, is shown as a live channel.
    override fun getItemViewType(position: Int) =
        when (getItem(position)?.type) {
            "VOD" -> VOD_ASSET
            "MORE" -> MORE_ITEMS
            "RECORDING" -> RECORDING
            else -> LIVE_ASSET
        }

    // Forwards the attach event to the holder after the base adapter has handled it.
    override fun onViewAttachedToWindow(holder: AssetViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: AssetViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }

    override fun onCreateBaseViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): AssetViewHolder {
        if (viewType == MORE_ITEMS) {
            // The more-items tile uses the channel layout only when the list's first item is an
            // AssetRecording.
            val layout = if (currentList?.first() is AssetRecording) {
                R.layout.holder_more_items_channel
            } else {
                R.layout.holder_more_items
            }
            return MoreItemsHolder(
                onItemClick,
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            )
        } else if (viewType == VOD_ASSET) {
            // Search results use their own VOD layout.
            val layout = when (isSearch) {
                true -> R.layout.holder_vod_search
                false -> R.layout.holder_vod
            }
            val holder = VODViewAssetViewHolder(
                onItemClick,
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            )
            // Marked non-recyclable, so RecyclerView won't reuse this VOD holder for other
            // positions.
            holder.setIsRecyclable(false)
            return holder
        } else if (viewType == RECORDING) {
            return RecordingViewHolder(onItemClick,
                LayoutInflater.from(parent.context).inflate(R.layout.holder_recording, parent, false)
            )
        }

        val layoutChannel = when {
            // Carousel and search take priority over the fast-channel flag: with isSearch and
            // isFastChannel both true, holder_channel_home is used.
            isHomeCarousel or isSearch -> R.layout.holder_channel_home
            isFastChannel -> R.layout.holder_fast_channel
            else -> R.layout.holder_channel
        }
        val holder = ProgramViewHolder(
            onItemClick,
            LayoutInflater.from(parent.context)
                .inflate(layoutChannel, parent, false)
        )
        // Program holders, like VOD ones, are kept out of the recycle pool.
        holder.setIsRecyclable(false)
        return holder
    }
}
