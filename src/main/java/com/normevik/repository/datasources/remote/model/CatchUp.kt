/*
 * Gson model of a catch-up entry: a path, the original asset's id and a DRM id, each read from the
 * JSON key of the same name.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class CatchUp(
    @SerializedName("path")
    var path: String,
    @SerializedName("originalAssetId")
    var originalAssetId: String,
    @SerializedName("drmId")
    var drmId: String
)
