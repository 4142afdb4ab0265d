/*
 * Binds a live channel to an EPG channel card by loading its image. The card gets a style overlay
 * when the channel's status is neither LOGGED_ALLOWED nor GUEST. Otherwise the overlay is cleared,
 * so a reused card does not keep an old one.
 */
package com.normevik.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.platform.BaseViewHolder
import com.normevik.utils.bindImageFromUrl
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChannelEpgHolder(
    containerView: View,
) : BaseViewHolder<AssetLive>(containerView), KoinComponent {

    /**
     * Keeps the channel from the latest bind, so other code can read it from the holder.
     */
    lateinit var assetLive: AssetLive

    /**
     * Koin resolves this lazily on first access, which only happens when a restricted channel is
     * bound.
     */
    val styles: StylesUtils by inject()

    override fun bind(item: AssetLive) {
        assetLive = item
        containerView.findViewById<ImageView>(R.id.epgChannelImg)?.let {
            it.bindImageFromUrl(item.image)
        }

        // Channels the user may not watch get an overlay
        if(item.assetStatus != AssetStatus.LOGGED_ALLOWED && item.assetStatus != AssetStatus.GUEST)
            containerView.findViewById<FrameLayout>(R.id.cardView_epg)?.foreground = styles.overlayChannel()
        else
            containerView.findViewById<FrameLayout>(R.id.cardView_epg)?.foreground = null

    }
}
