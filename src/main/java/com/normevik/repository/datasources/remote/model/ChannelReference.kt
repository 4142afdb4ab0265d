/*
 * Maps a JSON object to the single channel id read from "medialive-id".
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelReference(
    @SerializedName("medialive-id")
    var channelId: String)
