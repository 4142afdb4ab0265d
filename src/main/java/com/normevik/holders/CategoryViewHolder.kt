/*
 * Binds a Category to a titled row that holds a horizontal list of its assets. Each bind builds a
 * new adapter for the nested RecyclerView. It then feeds the adapter the assets, followed by a
 * trailing add-more placeholder whose kind matches the first asset when the category has more
 * items. Taps inside the list report the asset together with the category currently bound.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.App
import com.normevik.R
import com.normevik.adapters.AssetAdapter
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.Category
import com.normevik.platform.BaseViewHolder
import java.util.Locale

class CategoryViewHolder(
    private val onItemClick: (IAsset, Category) -> Unit,
    containerView: View,
    private val toUpperCase: Boolean
) : BaseViewHolder<Category>(containerView) {

    private lateinit var viewAdapter: AssetAdapter
    /**
     * The click lambda reads this property when a tap happens, so taps report the most recently
     * bound category.
     */
    private lateinit var category: Category

    override fun bind(item: Category) {
        category = item
        // The !! throws on a null title only when uppercasing is on; without uppercasing, a null
        // title is set as is.
        containerView.findViewById<TextView>(R.id.nested_title).text =
            if (toUpperCase) item.title!!.uppercase(Locale.getDefault()) else item.title
        configureRecycler()
        val listItems: MutableList<IAsset> = item.assets.toMutableList()
        // The placeholder is added only to a non-empty list, because its type and origin come from
        // the first asset.
        if (item.hasMoreItems && listItems.isNotEmpty()) {
            // For example, a recording first gets a recording placeholder that carries that
            // recording's status_2; any other first asset gets a VOD placeholder with the first
            // asset's origin fields.
            if (item.assets.first() is AssetRecording) {
                listItems.add(
                    AssetRecording.buildAddMoreItemsAsset(
                        item.id,
                        (item.assets.first() as AssetRecording).status_2
                    )
                )
            } else {
                listItems.add(
                    AssetVod.buildAddMoreItemsAsset(
                        item.id,
                        origin = listItems[0].originAsset,
                        originType = listItems[0].originTypeAsset
                    )
                )
            }
        }
        viewAdapter.setItems(listItems)
    }

    private fun configureRecycler() {
        val layoutManager = LinearLayoutManager(App.get(), LinearLayoutManager.HORIZONTAL, false)
        // A fresh adapter per bind means items from an earlier bind are never carried over.
        viewAdapter = AssetAdapter({ asset -> onItemClick(asset, category) }, false, true)
        containerView.findViewById<RecyclerView>(R.id.nested_view).apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = viewAdapter
        }
    }

}
