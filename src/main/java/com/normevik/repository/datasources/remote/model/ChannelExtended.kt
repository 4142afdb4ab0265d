/*
 * Holds a channel's editorial part and an optional technical part, each filled from its JSON key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelExtended(
    @SerializedName("editorial")
    var editorial: ChannelEditorial,
    @SerializedName("technical")
    var technical: ChannelTechnical?)
