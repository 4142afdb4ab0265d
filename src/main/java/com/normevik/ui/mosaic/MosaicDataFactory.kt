/*
 * Creates mosaic data sources for paging assets, handing each one the filter, sorting use case and
 * scope held by this factory.
 */
package com.normevik.ui.mosaic

import androidx.paging.DataSource
import com.normevik.base.pagination.PaginationFactory
import com.normevik.domain.channel.IAsset
import com.normevik.domain.vod.VodFilter
import com.normevik.usecases.ApplySortingAssetVodUseCase
import kotlinx.coroutines.CoroutineScope

class MosaicDataFactory(
    private val vodFilter: VodFilter,
    private val applySortingAssetVodUseCase: ApplySortingAssetVodUseCase,
    private val coroutineScope: CoroutineScope
) : PaginationFactory<IAsset>() {

    /**
     * Each call builds a new source instance, and only these constructor arguments are shared
     * between instances.
     */
    override fun getDataSource(): DataSource<Int, IAsset> = MosaicDataSource(vodFilter, applySortingAssetVodUseCase, coroutineScope)
}
