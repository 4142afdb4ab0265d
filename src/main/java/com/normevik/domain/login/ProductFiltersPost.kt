/*
 * Product filter request whose no-argument constructor fills in three fixed filter values.
 */
package com.normevik.domain.login

class ProductFiltersPost(var claseProducto: String, var tipoProducto: String, var subtipoProducto: String) {
    constructor() : this("tv", "streaming_tv", "edonon_ott")
}
