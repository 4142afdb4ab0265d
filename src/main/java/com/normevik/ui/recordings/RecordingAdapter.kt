/*
 * Shows recordings in a paged RecyclerView list, each row bound to a RecordingHorizontalViewHolder
 * that reports clicks through onItemClick. The DiffUtil callback decides which rows are kept or
 * rebound when a new paged list arrives.
 */
package com.normevik.ui.recordings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.normevik.base.lifecyclePagination.LifecyclePagedListAdapter
import com.normevik.databinding.HolderRecordingDeleteBinding
import com.normevik.domain.channel.IAsset
import com.normevik.holders.RecordingHorizontalViewHolder

class RecordingAdapter(
    private val onItemClick: (IAsset) -> Unit
) : LifecyclePagedListAdapter<IAsset, HolderRecordingDeleteBinding, RecordingHorizontalViewHolder>(object :
    DiffUtil.ItemCallback<IAsset>() {
    override fun areItemsTheSame(
        oldItem: IAsset,
        newItem: IAsset
    ): Boolean {
        return oldItem.idAsset == newItem.idAsset
    }
    override fun areContentsTheSame(
        oldItem: IAsset,
        newItem: IAsset
    ): Boolean {
        // Only id, title and type are compared, so a change to any other field does not rebind the
        // row.
        return oldItem.idAsset == newItem.idAsset && oldItem.titleAsset == newItem.titleAsset && oldItem.type == newItem.type
    }
}) {
    override fun onCreateBaseViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecordingHorizontalViewHolder {
        // The binding is inflated without attaching to parent, because RecyclerView attaches the
        // holder view itself.
        return RecordingHorizontalViewHolder(
            onItemClick,
            HolderRecordingDeleteBinding.inflate(inflater, parent, false)
        )
    }
}
