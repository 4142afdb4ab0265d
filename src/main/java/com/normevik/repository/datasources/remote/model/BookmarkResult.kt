/*
 * Status of a bookmark request, parsed by Gson as a code string and a message string.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class BookmarkResult(
    @SerializedName("code")
    var code: String,
    @SerializedName("message")
    var message: String
)
