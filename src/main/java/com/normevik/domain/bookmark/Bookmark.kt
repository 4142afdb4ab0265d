package com.normevik.domain.bookmark

/**
 * Where playback of an asset was left, in milliseconds; null when the backend has none.
 */
data class Bookmark(
    val position: Int?
)
