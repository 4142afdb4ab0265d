/*
 * Maps one product record from JSON, giving each key an English property name and nesting a
 * CatalogProduct; the Component list is nullable, so it may be absent.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("idProducto")
    var idProduct: Int,
    @SerializedName("idCrm")
    var idCrm: String,
    @SerializedName("idCuenta")
    var idAccount: String,
    @SerializedName("identificador")
    var identifier: String,
    @SerializedName("nombre")
    var name: String,
    @SerializedName("descripcion")
    var description: String,
    @SerializedName("direccion")
    var address: String,
    @SerializedName("catalogoProducto")
    var catalogoProducto: CatalogProduct,
    @SerializedName("componentes")
    var components: List<Component>?
) {
    /**
     * Delegates to the nested catalogoProducto, so the result depends on that object having been
     * parsed.
     */
    fun getTypeProduct(): String = catalogoProducto.type
}
