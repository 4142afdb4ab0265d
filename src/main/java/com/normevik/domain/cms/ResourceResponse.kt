package com.normevik.domain.cms

import com.google.gson.annotations.SerializedName

/**
 * A resource of a CMS item; the carousel reads its uri.
 */
data class ResourceResponse(
    @SerializedName("uri")
    var uri: String? = null
)
