/*
 * Gson model of a recording's editorial data, where the episode number may be missing.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class RecordingEditorialItem(
    @SerializedName("title")
    var title: String,

    @SerializedName("Synopsis")
    var synopsis: String,

    @SerializedName("episodeNumber")
    val episodeNumber: Int?
)
