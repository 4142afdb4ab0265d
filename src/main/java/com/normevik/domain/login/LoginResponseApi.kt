/*
 * Pairs a response attribute object with a nullable product list; the no-argument form leaves
 * products null.
 */
package com.normevik.domain.login

import com.normevik.domain.api.ResponseAttr

class LoginResponseApi(var response: ResponseAttr, var products: List<Product>?) {
    constructor() : this(ResponseAttr(), null)
}
