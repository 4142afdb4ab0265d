/*
 * Binds an asset to a VOD tile. The tile shows the asset's title and a poster loaded from its URL,
 * and a tap hands the asset to onItemClick. Assets the user may not play get the StylesUtils
 * overlay as foreground and a visible lock icon.
 */
package com.normevik.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.utils.bindImageFromUrl
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A VOD tile: poster and title; content the user cannot watch gets the styles overlay and the
 * lock icon.
 */
class VODViewAssetViewHolder(
    private val onItemClick: (IAsset) -> Unit,
    containerView: View
) : AssetViewHolder(containerView), KoinComponent {

    val styles: StylesUtils by inject()

    override fun bind(item: IAsset) {
        val image = containerView.findViewById<ImageView>(R.id.vod_image_view)
        styles.initAssetViewHolder(image)
        containerView.setOnClickListener {
            onItemClick(item)
        }
        containerView.findViewById<TextView?>(R.id.vod_text_view)?.text = item.titleAsset
        // AssetVod items use their poster image and any other asset uses its background image. A
        // blank URL loads nothing.
        val poster = if (item is AssetVod) item.posterImage else item.backgroundImage
        if (poster.isNotBlank()) {
            image.bindImageFromUrl(poster)
        }
        // Guests count as allowed, so among the enum's values only LOGGED_NOT_ALLOWED locks the
        // tile.
        val allowed = item.status == AssetStatus.LOGGED_ALLOWED || item.status == AssetStatus.GUEST
        // The overlay and lock are set on every bind, so a recycled tile that gets an allowed
        // asset loses them.
        containerView.findViewById<FrameLayout>(R.id.vod_overlay).foreground = if (allowed) null else styles.overlayChannel()
        containerView.findViewById<ImageView>(R.id.vod_icon_lock).visibility = if (allowed) View.GONE else View.VISIBLE
    }

    override fun onAttach() {}

    override fun onDetach() {}
}
