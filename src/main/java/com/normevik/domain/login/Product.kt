/*
 * Serializable product record of ids, name, description, address and type; equality compares all
 * eight fields.
 */
package com.normevik.domain.login

import java.io.Serializable

data class Product (var idProduct: String, var idCrm: String, var idAccount: String, var identifier: String,
                    var name: String, var description: String, var address: String, var type: String): Serializable {
    constructor() : this("","","","","","","","")
}
