/*
 * Catalog product parsed by Gson; its type comes from the JSON "claseProducto" key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class CatalogProduct(@SerializedName("claseProducto") var type : String)
