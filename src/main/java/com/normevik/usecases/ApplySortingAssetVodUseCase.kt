/*
 * Turns a VodFilter into a sorted, paged VOD asset query by passing its fields unchanged to the
 * repository.
 */
package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.domain.vod.VodFilter
import com.normevik.repository.VodRepository
import kotlinx.coroutines.flow.Flow

class ApplySortingAssetVodUseCase(private val vodRepository: VodRepository) :
    FlowUseCase<List<IAsset>, VodFilter>() {
    override suspend fun execute(params: VodFilter): Flow<List<IAsset>> {
        // The repository's flow is returned as is, so any error surfaces when it is collected.
        return vodRepository.applySortingAssetsVod(params.origin, params.originalId, params.type, params.sortingId, params.sortingCriteria, params.limit, params.pageIndex)
    }
}
