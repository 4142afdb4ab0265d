/*
 * Wraps a LivePlayingInfo that Gson reads from the top-level "response" JSON key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class LivePlayingInfoResponse(
    @SerializedName("response")
    val response: LivePlayingInfo
)
