/*
 * Supplies the paging library with data sources that load VOD categories.
 */
package com.normevik.ui.videoclub

import androidx.paging.DataSource
import com.normevik.base.pagination.PaginationFactory
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.vod.VodParams
import com.normevik.usecases.GetCategoriesVodUseCase
import kotlinx.coroutines.CoroutineScope

class VodDataSourceFactory constructor(
    private val scope: CoroutineScope,
    private val useCase: GetCategoriesVodUseCase,
    private val vodParams: VodParams
) : PaginationFactory<VodCategory>() {

    override fun getDataSource(): DataSource<Int, VodCategory> {
        // Each call builds a new VodDataSource over the same scope, use case and parameters, so an
        // invalidated source can be replaced by a fresh one.
        return VodDataSource(scope, useCase, vodParams)
    }
}
