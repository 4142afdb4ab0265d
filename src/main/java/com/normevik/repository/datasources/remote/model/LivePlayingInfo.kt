/*
 * Holds the stream URL read from the "playingUrl" JSON key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class LivePlayingInfo(
    @SerializedName("playingUrl")
    var playingUrl: String
)
