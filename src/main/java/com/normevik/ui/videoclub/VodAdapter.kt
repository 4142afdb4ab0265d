/*
 * Shows a paged list of VOD categories as rows, each bound by a VodViewHolder that shares the
 * fragment's view model.
 */
package com.normevik.ui.videoclub

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.normevik.base.lifecyclePagination.LifecyclePagedListAdapter
import com.normevik.databinding.ItemVodNestedBinding
import com.normevik.domain.home.categories.VodCategory

class VodAdapter(private val viewModel: VodFragmentViewModel) :
    LifecyclePagedListAdapter<VodCategory, ItemVodNestedBinding, VodViewHolder>(
        diffCallback = object : DiffUtil.ItemCallback<VodCategory>() {
            override fun areItemsTheSame(oldItem: VodCategory, newItem: VodCategory): Boolean {
                // Rows are matched by id alone, so a category whose assets change keeps its row
                // and is rebound rather than removed and reinserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: VodCategory, newItem: VodCategory): Boolean {
                // Only the assets list decides whether a matched row must be rebound; other fields
                // of the category are not compared.
                return oldItem.assets == newItem.assets
            }
        }
    ) {
    override fun onCreateBaseViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): VodViewHolder {
        // The row inflates from the parent's context without being attached, since RecyclerView
        // attaches it itself.
        return VodViewHolder(
            ItemVodNestedBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel
        )
    }
}
