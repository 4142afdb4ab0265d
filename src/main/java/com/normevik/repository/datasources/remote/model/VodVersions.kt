/*
 * Gson model of one version of a VOD item: its type and media, with optional ingest type, period
 * and product item original ids.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class VodVersions(
    @SerializedName("type") val type: String,
    @SerializedName("media") val media: VodMedia,
    @SerializedName("ingestType") val ingestType: String?,
    @SerializedName("period") val period: VodPeriod?,
    @SerializedName("productItemOriginalIds") val productItemOriginalIds: List<String>?,
)
