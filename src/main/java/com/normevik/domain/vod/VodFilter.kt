/*
 * Carries filter, paging and sorting values; limit may be null, and page defaults to 1.
 */
package com.normevik.domain.vod

data class VodFilter(
    val origin: String,
    val originalId: String,
    val type: String,
    val limit: Int?,
    val pageIndex: Int? = 0,
    val sortingId: String = "",
    val sortingCriteria: String = "",
    val page: Int = 1
)
