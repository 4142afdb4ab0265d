/*
 * Lists parental ratings as radio rows and marks one of them as the starting choice. Each bind
 * first runs the base binding. Then, while pressedPosition is still null, it checks whether this
 * row is the default and, if so, passes its radio button to setDefaultButton.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.database.model.RRating
import com.normevik.domain.settings.ParentalRatingTypeValues
import com.normevik.holders.ParentalRatingViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.BaseViewHolder
import org.koin.core.KoinComponent
import org.koin.core.inject

class ParentalRatingAdapter(
    private val onItemClick: (RRating, RadioButton, Int) -> Unit,
    private val defaultValue: String?,
    private val setDefaultButton: (RadioButton) -> Unit,
    var pressedPosition: Int?
) : BaseRecyclerAdapter<RRating, BaseViewHolder<RRating>>(), KoinComponent {

    val styles: StylesUtils by inject()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<RRating> = LayoutInflater.from(parent.context)
        .inflate(R.layout.radio_button_layout, parent, false).apply {
            findViewById<RadioButton>(R.id.allowed_L).apply { styles.applyStyleRadioButton(this) }
        }.let {
            ParentalRatingViewHolder(onItemClick, it)
        }

    override fun onBindViewHolder(
        holder: BaseViewHolder<RRating>,
        position: Int
    ) = super.onBindViewHolder(holder, position).run {
        // Once a row sets pressedPosition, later binds pick no other default, and a caller that
        // passes a non-null pressedPosition skips this check.
        if (pressedPosition == null)
            // With defaultValue "3", only a row whose level reads "3" matches; the DEFAULT type
            // test counts only when defaultValue is null.
            if (defaultValue == null && items[position].type == ParentalRatingTypeValues.DEFAULT.value
                || items[position].level.toString() == defaultValue
            ) {
                holder.containerView.findViewById<RadioButton>(R.id.allowed_L).apply {
                    setDefaultButton(this)
                    pressedPosition = position
                }
            }
    }

}
