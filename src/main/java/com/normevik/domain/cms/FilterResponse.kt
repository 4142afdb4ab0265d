package com.normevik.domain.cms

import com.google.gson.annotations.SerializedName

/**
 * CMS filter of a section: the channel ids it keeps and those it leaves out; both empty when the
 * JSON omits them.
 */
data class FilterResponse(
    @SerializedName("include")
    var include: List<String> = listOf(),
    @SerializedName("exclude")
    var exclude: List<String> = listOf()
)
