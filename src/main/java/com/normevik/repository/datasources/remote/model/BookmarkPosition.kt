/*
 * Three integer positions of a bookmark, one for each JSON key: ltcu, canned and npvr.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class BookmarkPosition(
    @SerializedName("ltcu")
    var ltcu: Int,
    @SerializedName("canned")
    var canned: Int,
    @SerializedName("npvr")
    var npvr: Int
)
