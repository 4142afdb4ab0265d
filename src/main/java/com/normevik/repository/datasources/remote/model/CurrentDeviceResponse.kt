/*
 * Response envelope pairing the current device under "result" with an integer "resultCode".
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class CurrentDeviceResponse(
    @SerializedName("result") var result: CurrentDevice,
    @SerializedName("resultCode") var resultCode: Int
)
