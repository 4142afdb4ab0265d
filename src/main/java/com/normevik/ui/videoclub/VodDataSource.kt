/*
 * Fetches one page of VOD categories per paging request by running the use case in the given scope
 * and passing its results to the paging callback.
 */
package com.normevik.ui.videoclub

import com.normevik.base.pagination.PaginationDataSource
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.vod.VodParams
import com.normevik.usecases.GetCategoriesVodUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VodDataSource constructor(
    private val scope: CoroutineScope,
    private val useCase: GetCategoriesVodUseCase,
    private val vodParams: VodParams
) : PaginationDataSource<VodCategory>(scope) {

    override suspend fun call(page: Int, callback: (List<VodCategory>) -> Unit) {
        scope.launch {
            // Pages are 1-based here, the use case expects 0-based
            useCase(vodParams.copy(page = page - 1), {
                // Only non-empty pages reach the callback, so an empty result delivers nothing to
                // the pager.
                if (it.isNotEmpty()) callback(it)
            })
        }
    }
}
