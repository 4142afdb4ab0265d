/*
 * Loads one page of assets by deriving a per-page filter and letting the sorting use case deliver
 * the list to the paging callback.
 */
package com.normevik.ui.mosaic

import com.normevik.base.pagination.PaginationDataSource
import com.normevik.domain.channel.IAsset
import com.normevik.domain.vod.VodFilter
import com.normevik.usecases.ApplySortingAssetVodUseCase
import kotlinx.coroutines.CoroutineScope

class MosaicDataSource(
    private val vodFilter: VodFilter,
    private val applySortingAssetVodUseCase: ApplySortingAssetVodUseCase,
    scope: CoroutineScope
) : PaginationDataSource<IAsset>(scope) {

    /**
     * copy leaves vodFilter unchanged, so every page starts from the same base filter; page 3, for
     * example, requests pageIndex 2.
     */
    override suspend fun call(page: Int, callback: (List<IAsset>) -> Unit) {
        // Pages are 1-based here, the filter's page index is 0-based
        applySortingAssetVodUseCase.invoke(vodFilter.copy(pageIndex = page -1), {
            // The delivered list is forwarded as-is.
            callback.invoke(it)
        })
    }
}
