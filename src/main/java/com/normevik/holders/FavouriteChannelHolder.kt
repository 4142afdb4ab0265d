/*
 * Binds a live channel asset to a favourite-channel tile: it loads the logo, styles the tile, and
 * on a tap flips the asset's favourite flag, restyles it and passes the asset to the callback.
 * applyStyle picks the look from the asset's status and favourite flag. Because it overwrites
 * every view property that a bind can change, a reused view does not keep the look of an earlier
 * asset. Styles come from Koin the first time they are read.
 */
package com.normevik.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.IAsset
import com.normevik.platform.BaseViewHolder
import com.normevik.utils.bindImageFromUrl
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent

class FavouriteChannelHolder(
    private val onItemClick: (IAsset) -> Unit,
    containerView: View
) : BaseViewHolder<AssetLive>(
    containerView
), KoinComponent {
    lateinit var assetLive: AssetLive
    /**
     * Created on first access with no locking, so its first read must stay on one thread.
     */
    val styles by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<StylesUtils>() }
    override fun bind(item: AssetLive) {
        assetLive = item
        containerView.findViewById<ImageView>(R.id.favourite_channel_logo)?.bindImageFromUrl(
            item.image
        )
        containerView.setOnClickListener {
            // The flag is changed on the bound asset itself before the restyle and the callback,
            // so both see the new value. For example, false becomes true, the selected icon shows,
            // and then onItemClick receives the asset with isFavourite true.
            item.isFavourite = !item.isFavourite
            applyStyle(item)
            onItemClick(item)
        }
        applyStyle(item)
    }

    fun applyStyle(item: AssetLive) {
        // Only LOGGED_ALLOWED assets show their favourite state. Clearing the foreground removes a
        // blocked overlay left from an earlier bind of this view.
        if (item.assetStatus == AssetStatus.LOGGED_ALLOWED) {
            containerView.findViewById<FrameLayout>(R.id.favourite_channel_layout)?.apply {
                foreground = null
            }
            if (item.isFavourite) {
                containerView.findViewById<ImageView>(R.id.favourite_channel_button).setImageResource(R.drawable.ic_favourite_selected)
                containerView.findViewById<FrameLayout>(R.id.favourite_channel_holder).background =
                    styles.favouriteChannel()
            } else {
                containerView.findViewById<ImageView>(R.id.favourite_channel_button).setImageResource(R.drawable.ic_favourite_default)
                containerView.findViewById<FrameLayout>(R.id.favourite_channel_holder).background =
                    styles.notFavouriteChannel()
            }
        } else {
            // Any other status takes this branch whatever isFavourite holds, and shows the blocked
            // icon under an overlay.
            val overlay = styles.overlayBlockedChannel()
            containerView.findViewById<ImageView>(R.id.favourite_channel_button).setImageResource(R.drawable.ic_favourite_blocked)
            containerView.findViewById<FrameLayout>(R.id.favourite_channel_layout)?.apply {
                foreground = overlay
            }
        }
    }
}
