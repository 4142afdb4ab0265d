/*
 * Wraps the JSON "response" object, which Gson parses into a ResponseAttr.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class BaseResponseApi(
    @SerializedName("response")
    var response: ResponseAttr
)
