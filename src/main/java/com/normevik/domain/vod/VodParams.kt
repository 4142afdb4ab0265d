/*
 * Pairs a VodFilter with a page defaulting to 1 and a limit defaulting to 5.
 */
package com.normevik.domain.vod

data class VodParams(
    val filter: VodFilter,
    val page: Int = 1,
    val limit: Int = 5,
    val fromCategory: Boolean = false
)
