/*
 * Holds the channel references read from the JSON array under the "response" key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class ChannelSubscribedResponse(
    @SerializedName("response")
    val response: List<com.normevik.repository.datasources.remote.model.ChannelReference>
)
