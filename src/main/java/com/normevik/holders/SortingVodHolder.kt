/*
 * Binds one sort option in a list and passes the AssetSortingElement to onItemClick when its text
 * is tapped. The selected option is enlarged and recoloured, and other options are restored to the
 * layout's own size.
 */
package com.normevik.holders

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.channel.AssetSortingElement
import com.normevik.platform.BaseViewHolder

class SortingVodHolder(private val onItemClick: (AssetSortingElement) -> Unit, containerView: View) : BaseViewHolder<AssetSortingElement>(containerView) {

    /**
     * The size is read once at construction, in pixels, before any bind changes it. An unselected
     * option can then always return to the layout's original size.
     */
    private val defaultTextSize = containerView.findViewById<TextView>(R.id.filter_list_text).textSize

    override fun bind(item: AssetSortingElement) {
        containerView.findViewById<TextView>(R.id.filter_list_text).text = item.title
        // The selected entry is drawn in accent colour at 24sp. An unselected entry is drawn in
        // white at the layout's original text size.
        if (item.selected) {
            containerView.findViewById<TextView>(R.id.filter_list_text).setTextColor(containerView.resources.getColor(R.color.colorAccent))
            containerView.findViewById<TextView>(R.id.filter_list_text).textSize = 24f
        } else if (!item.selected) {
            containerView.findViewById<TextView>(R.id.filter_list_text).setTextColor(containerView.resources.getColor(R.color.white))
            // TextView.textSize returns pixels, so the saved value is applied with
            // COMPLEX_UNIT_PX. Without the unit, it would be read as sp and come out at the wrong
            // size.
            containerView.findViewById<TextView>(R.id.filter_list_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        }
        containerView.findViewById<TextView>(R.id.filter_list_text).setOnClickListener {
            onItemClick(item)
        }
    }
}
