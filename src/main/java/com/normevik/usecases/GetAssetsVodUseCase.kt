package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.domain.vod.VodFilter
import com.normevik.platform.PaginableList
import com.normevik.repository.VodRepository

import kotlinx.coroutines.flow.Flow

/**
 * [FlowUseCase] implementation to get VOD [IAsset] elements.
 */
class GetAssetsVodUseCase(
    private val vodRepository: VodRepository
) : FlowUseCase<PaginableList<IAsset>, VodFilter>() {

    /**
     * UseCase implementation.
     */
    override suspend fun execute(params: VodFilter): Flow<PaginableList<IAsset>> =
        vodRepository.getAssetsByCategoryVod(
            params.origin,
            params.originalId,
            params.type,
            params.limit.toString()
        )
}
