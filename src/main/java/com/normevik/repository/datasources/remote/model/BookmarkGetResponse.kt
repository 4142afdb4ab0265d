/*
 * Gson model of a bookmark fetch: a result status, plus a bookmark list that stays null when the
 * JSON omits it.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class BookmarkGetResponse(
    @SerializedName("result")
    val result: BookmarkResult,
    @SerializedName("bookmarks")
    val bookmarks: List<Bookmark>?
)
