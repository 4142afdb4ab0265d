/*
 * Shows products in a recycler list, inflating one product row per holder and giving each holder
 * the onItemClick callback; binding is left to the base adapter.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.login.Product
import com.normevik.holders.ProductViewHolder
import com.normevik.platform.BaseRecyclerAdapter

class ProductAdapter(
    private val onItemClick: (Product) -> Unit
) : BaseRecyclerAdapter<Product, ProductViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_product, parent, false)
        return ProductViewHolder(onItemClick, view)
    }
}
