/*
 * Binds a sorting chip that shows an element's title. Only the close icon, not the chip body,
 * passes the element to the callback.
 */
package com.normevik.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.channel.AssetSortingElement
import com.normevik.platform.BaseViewHolder

class ActiveSortingVodHolder(
    private val onItemClick: (AssetSortingElement) -> Unit,
    containerView: View
) : BaseViewHolder<AssetSortingElement>(containerView) {

    override fun bind(item: AssetSortingElement) {
        // The ?. calls make binding skip silently when the layout has no chip text or close view.
        containerView.findViewById<TextView>(R.id.chip_text)?.text = item.title
        containerView.findViewById<ImageView>(R.id.chip_close)?.setOnClickListener {
            onItemClick(item)
        }
    }

}
