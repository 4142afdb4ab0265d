package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.channel.AssetSortingElement
import com.normevik.platform.BaseViewHolder

class SortingVodHolder(private val onItemClick: (AssetSortingElement) -> Unit, containerView: View) : BaseViewHolder<AssetSortingElement>(containerView) {

    override fun bind(item: AssetSortingElement) {
        containerView.findViewById<TextView>(R.id.filter_list_text).text = item.title
        // The selected entry is drawn in accent colour at 24sp. An unselected entry only has its
        // colour set to white.
        if (item.selected) {
            containerView.findViewById<TextView>(R.id.filter_list_text).setTextColor(containerView.resources.getColor(R.color.colorAccent))
            containerView.findViewById<TextView>(R.id.filter_list_text).textSize = 24f
        } else if (!item.selected) {
            containerView.findViewById<TextView>(R.id.filter_list_text).setTextColor(containerView.resources.getColor(R.color.white))
        }
        // Only the text view takes clicks, not the rest of the row.
        containerView.findViewById<TextView>(R.id.filter_list_text).setOnClickListener {
            onItemClick(item)
        }
    }
}
