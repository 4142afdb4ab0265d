/*
 * A tile that binds no content and only passes its asset to the callback when tapped. The attach
 * and detach hooks do nothing.
 */
package com.normevik.holders

import android.view.View
import com.normevik.domain.channel.IAsset

class MoreItemsHolder(
    private val onItemClick: (IAsset) -> Unit,
    private val view: View
) : AssetViewHolder(view) {

    override fun bind(item: IAsset) {
        view.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun onAttach() {}

    override fun onDetach() {}
}
