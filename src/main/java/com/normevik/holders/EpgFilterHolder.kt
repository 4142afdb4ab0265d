/*
 * Binds an EpgFilter to a tappable view. A tap reports the bound item, and for items of type
 * "FILTER" the view shows the title with accent or inactive colors, depending on selected.
 * StylesUtils comes from Koin the first time styles is read.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.EpgFilter
import com.normevik.platform.BaseViewHolder
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent
import org.koin.core.get

class EpgFilterHolder(private val onClick: (EpgFilter) -> Unit,
                      private val view: View)
    : BaseViewHolder<EpgFilter>(view), KoinComponent {

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first read must not happen on two
     * threads at once.
     */
    val styles: StylesUtils by lazy(LazyThreadSafetyMode.NONE) { this.get<StylesUtils>() }

    override fun bind(item: EpgFilter) {

        // The listener is replaced on each bind, so a tap always reports the item bound most
        // recently.
        view.setOnClickListener {
            onClick(item)
        }

        // Items of any other type set no text, color or background, so the view keeps whatever an
        // earlier bind left.
        if (item.type == "FILTER") {
            val titleTextView = view.findViewById<TextView>(R.id.epg_filter_Text)
            titleTextView.text = item.title

            if (item.selected) {
                view.findViewById<TextView>(R.id.epg_filter_Text).setTextColor(view.resources.getColor(R.color.colorAccent))
                view.background = view.resources.getDrawable(R.drawable.epg_button_background_active)

            } else {
                view.findViewById<TextView>(R.id.epg_filter_Text).setTextColor(view.resources.getColor(R.color.inactiveFilterText))
                view.background = view.resources.getDrawable(R.drawable.epg_button_background)
            }
        }
    }
}
