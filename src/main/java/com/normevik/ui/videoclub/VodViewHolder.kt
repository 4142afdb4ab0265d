/*
 * Binds one VOD category row in a nested list: it sets the title, then either shows assets already
 * stored on the category or loads them through a per-holder view model and observes the result.
 * While loading, the row is collapsed and its nested list holds a placeholder adapter. A non-empty
 * result for the same category expands the row and fills a horizontal AssetAdapter. A "load more"
 * entry is appended when more pages exist, and clicks are forwarded to the fragment view model.
 */
package com.normevik.ui.videoclub

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.adapters.AssetAdapter
import com.normevik.base.lifecyclePagination.LifecycleViewHolder
import com.normevik.common.enforceSingleScrollDirection
import com.normevik.common.styles.StylesUtils
import com.normevik.common.ui.EmptyAdapter
import com.normevik.databinding.ItemVodNestedBinding
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.categories.LiveCategory
import com.normevik.domain.home.categories.VodCategory
import com.normevik.platform.PaginableList
import com.normevik.platform.toPaginableList
import org.koin.core.KoinComponent
import org.koin.core.inject

class VodViewHolder(
  binding: ItemVodNestedBinding,
  private val viewModel: VodFragmentViewModel
) : LifecycleViewHolder<VodCategory, ItemVodNestedBinding>(binding), KoinComponent {

  override val lifecycleViewModel = CategoryAssetVodViewModel()

  val styles: StylesUtils by inject()

  override fun bind(item: VodCategory) {
    // Hide item while we load its data
    showCategory(false)
    // Bind category's title
    binding.nestedTitle2.text = if (styles.isTitleAllCaps()) {
      // Under the all-caps style, the title is uppercased only when the fragment view model asks
      // for it; otherwise it is kept as given.
      if (viewModel.toUpperCase()) item.title.toUpperCase() else item.title
    } else {
      // Without the all-caps style, the title is always lowercased.
      item.title.toLowerCase()
    }
    // No assets yet, load them
    if (item.assets.isEmpty()) {
      // A placeholder adapter with layout suppressed stands in until real assets arrive.
      emptyAdapter(item)

      lifecycleViewModel.loadAsset(item)
      lifecycleViewModel.assetList.observe(this) {
        if (it != null) {
          // The result pairs assets with the category they were loaded for, so a mismatched
          // category or an empty list keeps the row hidden.
          if (it.first.isNotEmpty() && it.second == item) {
            // Caching the assets on the category sends a later bind of it straight to the else
            // branch, with no reload.
            item.assets = it.first
            bindAssets(it.first, item)
            showCategory(true)
          } else {
            // No assets for this category, hide item
            showCategory(false)
          }
        }
      }
    } else {
      // Already had assets, bind them
      bindAssets(item.assets.toPaginableList(item.hasMoreItems), item)
    }
  }

  private fun emptyAdapter(item: Category) {
    val adb = EmptyAdapter(item is LiveCategory)
    binding.nestedView.adapter = adb
    binding.nestedView.suppressLayout(true)
  }

  private fun bindAssets(assetList: PaginableList<IAsset>, item: VodCategory) {
    // Reset views
    itemView.isVisible = true
    itemView.updateLayoutParams {
      height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    val itemTouchHelper = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
    val adapter = AssetAdapter(
      { asset -> viewModel.onItemClick(asset, item) },
      isFastChannel = false,
      isHomeCarousel = true
    )
    binding.nestedView.enforceSingleScrollDirection()
    binding.nestedView.setHasFixedSize(true)
    binding.nestedView.itemAnimator = null
    binding.nestedView.layoutManager = itemTouchHelper
    binding.nestedView.adapter = adapter

    val list = assetList.toMutableList()
    // Append a "load more" item when further pages exist
    if (assetList.hasMoreItems()) {
      // The type of the first cached asset decides the kind of "load more" entry: recordings copy
      // status_2 from the first asset, and VOD entries copy the first asset's origin fields.
      if (item.assets.firstOrNull() is AssetRecording)
        list.add(AssetRecording.buildAddMoreItemsAsset(item.id, (assetList.first() as AssetRecording).status_2))
      else {
        list.add(AssetVod.buildAddMoreItemsAsset(item.id, list[0].originAsset, list[0].originTypeAsset))
      }
    }
    adapter.setItems(list)
  }

  private fun showCategory(visibility: Boolean) {
    if (visibility) {
      itemView.updateLayoutParams<ViewGroup.LayoutParams> {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
      }

      // 15dp bottom margin
      itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
        // Converts 15 dp to pixels, rounding by adding 0.5 before truncation; at density 1.5 this
        // gives 22.5 + 0.5 = 23.
        bottomMargin = (15 * itemView.context.resources.displayMetrics.density + 0.5f).toInt()
      }

      itemView.isVisible = true
    } else {
      itemView.updateLayoutParams<ViewGroup.LayoutParams> {
        // Zero height and zero margin make a hidden row take no space in the parent list.
        height = 0
      }

      itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
        bottomMargin = 0
      }

      itemView.isVisible = false
    }
  }
}
