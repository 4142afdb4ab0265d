/*
 * Reply to posting a bookmark, parsed by Gson; it carries only the result status.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class BookmarkPostResponse(
    @SerializedName("result")
    val result: BookmarkResult
)
