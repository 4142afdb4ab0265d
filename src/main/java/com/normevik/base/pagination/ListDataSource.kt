/*
 * Serves an in-memory list to the paging library in pages keyed by 1-based page numbers, and each
 * create call wraps the list in a new FakeDataSource. The first load stores its item count in
 * initialLoadSize, and forward loads start from that count. This lets later pages follow on
 * without gap or overlap even when the first page has a different size.
 */
package com.normevik.base.pagination

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

class ListDataSource<T : Any>(private val items: List<T>) : DataSource.Factory<Int, T>() {

    override fun create(): DataSource<Int, T> {
        return FakeDataSource(items)
    }

    class FakeDataSource<T : Any>(var items: List<T>) :
        PageKeyedDataSource<Int, T>() {
        // Number of items delivered by the first page; later pages start after them.
        private var initialLoadSize = 0

        override fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, T>
        ) {
            // Clamped to the list size, so a short list gives its real count; for example, 5 items
            // with 30 requested gives 5.
            initialLoadSize = minOf(items.size, params.requestedLoadSize)
            callback.onResult(subList(1, params.requestedLoadSize), null, 2)
        }

        // Slice of items for the 1-based page; empty once the page starts past the end.
        private fun subList(page: Int, paginateSize: Int): List<T>{
            val start = (page - 1) * paginateSize
            val finishes = page * paginateSize
            // Page 3 of size 10 spans 20 until 30; with 25 items it ends at 25, and with 15 items
            // it is empty.
            return if (items.size < start) {
                mutableListOf()
            } else {
                items.subList(
                    (page - 1) * paginateSize,
                    if (items.size < finishes) items.size else page * paginateSize
                ).toMutableList()
            }
        }

        override fun loadBefore(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, T>
        ) {
            val start = (params.key - 1) * params.requestedLoadSize
            if (items.size > start) {
                callback.onResult(
                    subList(params.key, params.requestedLoadSize),
                    if (params.key > 1) params.key - 1 else null
                )
            }
        }

        override fun loadAfter(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, T>
        ) {
            // With initialLoadSize 30 and page size 10, key 2 starts at 30 and key 3 at 40; once
            // start reaches the list size, no result is delivered.
            val start = initialLoadSize + (params.key - 2) * params.requestedLoadSize
            if (items.size > start) {
                callback.onResult(
                    items.subList(start, minOf(items.size, start + params.requestedLoadSize)).toMutableList(),
                    params.key + 1
                )
            }
        }
    }
}
