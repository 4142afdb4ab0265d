package com.normevik.usecases

import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.vod.VodFilter
import com.normevik.repository.VodRepository

import kotlinx.coroutines.flow.Flow

/**
 * [FlowUseCase] implementation to get [AssetSortingElement] from VOD.
 */
class GetAssetsSortingUseCase(
    private val vodRepository: VodRepository
) : FlowUseCase<List<AssetSortingElement>, VodFilter>() {

    /**
     * UseCase implementation.
     */
    override suspend fun execute(params: VodFilter): Flow<List<AssetSortingElement>> =
        vodRepository.getAssetsVodSorting(params.origin, params.originalId, params.type)
}
