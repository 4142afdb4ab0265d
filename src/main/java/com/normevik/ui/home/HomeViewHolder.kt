/*
 * Shows one home category row. It sets the row title, shows a placeholder list with layout frozen,
 * and then asks the row's own view model to load the category's assets. The category LiveData is
 * observed with this holder as lifecycle owner. Each emission either swaps in a real asset adapter
 * and wraps the row's height, or collapses the row. Asset clicks go to the shared fragment view
 * model together with the category.
 */
package com.normevik.ui.home

import android.view.ViewGroup
import com.normevik.adapters.AssetAdapter
import com.normevik.base.lifecyclePagination.LifecycleViewHolder
import com.normevik.common.enforceSingleScrollDirection
import com.normevik.common.styles.StylesUtils
import com.normevik.common.ui.EmptyAdapter
import com.normevik.databinding.ItemHomeNestedBinding
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.categories.LiveCategory
import org.koin.core.KoinComponent
import org.koin.core.inject

class HomeViewHolder(binding: ItemHomeNestedBinding,
                     private val homeFragmentViewModel: HomeFragmentViewModel
) : LifecycleViewHolder<Category, ItemHomeNestedBinding>(binding),KoinComponent{

  val styles : StylesUtils by  inject()
  override val lifecycleViewModel: HomeCategoryItemsViewModel = HomeCategoryItemsViewModel()

  override fun bind(item: Category) {
    // If the style says titles are not all caps, the title is lowercased. Otherwise it is
    // uppercased only when the fragment view model's toUpperCase() is true, and left as given if
    // not. The first two branches throw when title is null.
    binding.nestedTitle2.text = if (!styles.isTitleAllCaps()) {
      item.title!!.toLowerCase()
    } else {
      if(homeFragmentViewModel.toUpperCase()){
        item.title!!.toUpperCase()
      }
      else{
        item.title
      }
    }
    emptyAdapter(item)
    // The load is started before observing, and the observer then receives the current value and
    // any later one.
    this.lifecycleViewModel.loadAsset(item)
    this.lifecycleViewModel.category.observe(this, {valuesCategory ->
      valuesCategory?.let { category ->
        if(category.assets.isNotEmpty()){
          updateCategory(category)
          // Height is reset to wrap content because a recycled holder may still carry the zero
          // height from an earlier empty category.
          val params = itemView.layoutParams
          params.height = ViewGroup.LayoutParams.WRAP_CONTENT
          itemView.layoutParams = params
        }
        else{
          // Collapse the row while the category has no assets
          val params = itemView.layoutParams
          params.height = 0
          itemView.layoutParams = params
        }

      }
    })

  }


  /**
   * The placeholder is used until assets arrive; suppressLayout(true) freezes the list until
   * updateCategory calls suppressLayout(false).
   */
  private fun emptyAdapter(item:Category){

    val adapter= EmptyAdapter(item is LiveCategory)
    binding.nestedView.adapter = adapter
    binding.nestedView.suppressLayout(true)
  }

  private fun updateCategory(item:Category){

    val adapterAssets = AssetAdapter(
      {
      asset-> homeFragmentViewModel.assetClicked(asset,item)
    },isFastChannel = false, isHomeCarousel = true)
    // The mutable copy lets a trailing entry be added without changing item.assets.
    val assets = item.assets.toMutableList()

    // Append a trailing "more items" entry when the category can load more
    if (item.hasMoreItems && assets.isNotEmpty()) {
      // The extra entry's type follows the first asset. A recording gets a recording entry
      // carrying its status_2; anything else gets a VOD entry built from the first asset's origin
      // fields. For example, 10 VOD assets with hasMoreItems true give 11 items.
      if (item.assets.firstOrNull() is AssetRecording) {
        assets.add(
          AssetRecording.buildAddMoreItemsAsset(
            item.id, (item.assets.first() as AssetRecording).status_2
          )
        )
      }
      else {
        assets.add(
          AssetVod.buildAddMoreItemsAsset(
            item.id, assets[0].originAsset, assets[0].originTypeAsset
          )
        )
      }
    }

    // The adapter is attached first, then filled, and layout is unfrozen last.
    binding.nestedView.adapter = adapterAssets
    binding.nestedView.enforceSingleScrollDirection()
    adapterAssets.setItems(assets)
    binding.nestedView.suppressLayout(false)

  }

}
