package com.normevik.platform

/**
 * One page of a paged backend list: the items, read as a plain list, and whether the backend holds
 * more after them.
 */
class PaginableList<T>(
    val origin: List<T>,
    private val hasMore: Boolean,
    val page: Int = 0
) : List<T> by origin {

    fun hasMoreItems(): Boolean = hasMore
}

fun <T> List<T>.toPaginableList(hasMoreItems: Boolean): PaginableList<T> = PaginableList(this, hasMoreItems)
