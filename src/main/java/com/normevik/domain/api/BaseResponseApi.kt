/*
 * Holds one mutable response attribute, which defaults to a new empty ResponseAttr.
 */
package com.normevik.domain.api

class BaseResponseApi(var response: ResponseAttr = ResponseAttr())
