/*
 * Holds a channel's image list and product reference list, both optional string lists.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelTechnical(
    @SerializedName("PromoImages")
    var images: List<String>?,
    @SerializedName("productRefs")
    var productRefs: List<String>?
)
