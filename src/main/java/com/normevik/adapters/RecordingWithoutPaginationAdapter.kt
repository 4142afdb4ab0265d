/*
 * Creates the rows for an asset list built on LifecycleAdapter. Each row inflates the recording
 * delete binding and wraps it in a horizontal recording holder that gets the click callback, and
 * all other list handling is left to LifecycleAdapter.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.base.lifecyclePagination.LifecycleAdapter
import com.normevik.databinding.HolderRecordingDeleteBinding
import com.normevik.domain.channel.IAsset
import com.normevik.holders.RecordingHorizontalViewHolder

class RecordingWithoutPaginationAdapter(
    private val onItemClick: (IAsset) -> Unit
) : LifecycleAdapter<IAsset, HolderRecordingDeleteBinding, RecordingHorizontalViewHolder>() {

    override fun onCreateBaseViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ) = HolderRecordingDeleteBinding.inflate(inflater, parent, false).let {
        RecordingHorizontalViewHolder(onItemClick, it)
    }
}
