package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Pairs the "productos" list of Product with the ResponseDefaultAttr result read from "resultado".
 */
data class ProductsResponse(
    @SerializedName("productos")
    var products: List<Product>,
    @SerializedName("resultado") var responseDefault: ResponseDefaultAttr
)
