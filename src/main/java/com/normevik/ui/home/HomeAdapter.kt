/*
 * Lists home categories in a paged, lifecycle-aware adapter where each row is a nested holder
 * bound through the shared view model, and DIFFER decides when rows are kept or rebound.
 */
package com.normevik.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil

import com.normevik.base.lifecyclePagination.LifecyclePagedListAdapter
import com.normevik.databinding.ItemHomeNestedBinding
import com.normevik.domain.home.categories.Category

class HomeAdapter(
    private val viewModel: HomeFragmentViewModel,
    private val lifecycleOwner: LifecycleOwner
):
    LifecyclePagedListAdapter<Category, ItemHomeNestedBinding, HomeViewHolder>(
        DIFFER
    ) {

    companion object {

        val DIFFER = object : DiffUtil.ItemCallback<Category>() {
            override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
                // Categories with the same uri count as the same row, so a moved category keeps
                // its row.
                return oldItem.uri == newItem.uri
            }

            override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
                // Only the asset count is compared, so a category whose assets change but keep the
                // same size is treated as unchanged and not rebound.
                return oldItem.assets.size == newItem.assets.size
            }
        }
    }

    override fun onCreateBaseViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): HomeViewHolder {
        // attachToParent is false because RecyclerView adds the row itself.
        val binding = ItemHomeNestedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeViewHolder(binding, viewModel)
    }
}
