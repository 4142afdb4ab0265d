/*
 * Labels a radio button with the text for a rating level and passes the rating, that button and
 * the holder's position to the callback when the row is tapped.
 */
package com.normevik.holders

import android.view.View
import android.widget.RadioButton
import com.normevik.R
import com.normevik.database.model.RRating
import com.normevik.platform.BaseViewHolder
import com.normevik.utils.ParentalRatingUtils

class ParentalRatingViewHolder(
    private val onItemClick: (RRating, RadioButton, Int) -> Unit,
    containerView: View
) : BaseViewHolder<RRating>(
    containerView
) {

    override fun bind(parentalRating: RRating) {
        containerView.findViewById<RadioButton>(R.id.allowed_L).text = ParentalRatingUtils.valToTitle(
            parentalRating.level,
            containerView.context
        )
        containerView.setOnClickListener {
            // The position is read at tap time, not at bind time, so it reflects the item's
            // current place in the adapter. The button is passed so that the caller can change its
            // checked state.
            onItemClick(parentalRating, it.findViewById<RadioButton>(R.id.allowed_L), adapterPosition)
        }
    }
}
