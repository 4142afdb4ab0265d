/*
 * Adapts a suspending page fetch to the paging library: each load launches a coroutine in the
 * given scope that runs call for a 1-based page, then hands the list to the paging callback with
 * the adjacent page keys. Loading starts from page 1 with next key 2.
 */
package com.normevik.base.pagination

import androidx.paging.PageKeyedDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class PaginationDataSource<T : Any>(private val scope: CoroutineScope) :
    PageKeyedDataSource<Int, T>() {
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, T>
    ) {
        scope.launch { call(1) { callback.onResult(it, null, 2) } }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, T>
    ) {
        scope.launch { call(params.key) { callback.onResult(it, params.key + 1) } }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, T>
    ) {
        scope.launch {
            call(params.key) {
                // Page 1 gets no previous key, and page 3 gets 2.
                callback.onResult(
                    it,
                    params.key.takeIf { it != 1 }?.minus(1)
                )
            }
        }
    }

    abstract suspend fun call(page: Int, callback: (List<T>) -> Unit)
}
