/*
 * Fills an episode card from an AssetVod with an image that has fallbacks, a numbered title, a
 * synopsis cased by the app's title style, and a click that passes the asset to onItemClick.
 */
package com.normevik.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.utils.bindImageFromUrl
import org.koin.core.KoinComponent
import org.koin.core.inject

class EpisodeHolder(
    private val view: View,
    private val onItemClick: (data: IAsset) -> Unit
) : InfoPageHolder(view), KoinComponent {
    val styles: StylesUtils by inject()

    override fun bind(item: AssetVod){
        // Image order: the item's landscape image, else the image AppResource returns for the
        // default_horizontal key, else the bundled thumbnail_default drawable.
        if(item.landscapeImage.isEmpty()){
            val imageBanner =
                AppResource.getInstance().getImage(view.context.getString(R.string.default_horizontal))
            if (!imageBanner.isNullOrEmpty()) {
                view.findViewById<ImageView>(R.id.episode_image).bindImageFromUrl(
                    imageBanner
                )
            } else {
                view.findViewById<ImageView>(R.id.episode_image).setImageResource(R.drawable.thumbnail_default)
            }
        } else {
            view.findViewById<ImageView>(R.id.episode_image).bindImageFromUrl(item.landscapeImage)
        }

        val episodeTitle =
            if (item.episodeNumber == -1) item.title else item.episodeNumber.toString() + ". " + item.episodeTitle
        view.findViewById<TextView>(R.id.asset_title).text = episodeTitle

        view.findViewById<TextView>(R.id.asset_description).text = styleString(item.vodInfo.synopsis)
        view.setOnClickListener {
            onItemClick.invoke(item)
        }
    }

    /**
     * Lowercases the whole text with the default locale when titles are not all caps, so "The
     * Return" becomes "the return"; otherwise the text is returned unchanged.
     */
    fun styleString(text: String): String {
        return if (!styles.isTitleAllCaps()) text.toLowerCase() else text
    }
}
