/*
 * Holds two integer codes read from the "result" and "resultCode" JSON keys.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class PostDeviceResponse(
    @SerializedName("result")
    var result: Int,
    @SerializedName("resultCode")
    var resultCode: Int
)
