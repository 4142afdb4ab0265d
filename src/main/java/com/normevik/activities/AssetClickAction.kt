/*
 * Handles a tap on an asset. An asset with no URI gets an availability dialog. Otherwise the
 * asset's rating goes through ParentalRatingCheck, whose first callback makes it the current asset
 * and requests its program and events, while the second only hides the system UI.
 */
package com.normevik.activities

import com.normevik.R
import com.normevik.domain.channel.IAsset
import com.normevik.domain.settings.ParentalRatingLevels
import com.normevik.utils.ParentalRatingCheck

class AssetClickAction(
    private val activity: VideoActivity
) : Function1<IAsset, Unit> {
    override fun invoke(asset: IAsset) {
        if (asset.uri.isNullOrEmpty()) {
            val title = activity.resources.getString(R.string.not_available)
            val message = activity.resources.getString(R.string.not_allowed_content)

            activity.showDialog(title, message)
        } else {
            val ratingCheck = ParentalRatingCheck(
                { _, _ ->
                    activity.hideSystemUI()
                    activity.viewModel.setCurrentAsset(asset)
                    activity.viewModel.getChannelProgram(asset)
                    activity.viewModel.getEvents(asset.idAsset)
                },
                {
                    activity.hideSystemUI()
                }
            )

            // A missing current event or a null prLevel falls back to the NOT_RATED level, so
            // unrated content still goes through the check.
            val rating = asset.currentEvent?.prLevel ?: ParentalRatingLevels.NOT_RATED.value

            ratingCheck.checkRating(
                rating,
                false,
                activity.window.decorView.rootView,
                activity
            )
        }
    }
}
