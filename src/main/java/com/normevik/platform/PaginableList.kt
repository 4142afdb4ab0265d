package com.normevik.platform

/**
 * One page of a paged backend list: the items, read as a plain list, and whether the backend holds
 * more after them.
 */
class PaginableList<T>(
    private val items: List<T>,
    private val hasMore: Boolean,
    val page: Int = 0
) : List<T> by items {

    fun hasMoreItems(): Boolean = hasMore
}

fun <T> List<T>.toPaginableList(hasMoreItems: Boolean): PaginableList<T> = PaginableList(this, hasMoreItems)
