/*
 * Loads seasons for an asset. Only the type and id fields of the ExtendedAssetParams are read and
 * passed to the channel repository.
 */
package com.normevik.usecases

import com.normevik.domain.asset.ExtendedAssetParams
import com.normevik.domain.channel.IAsset
import com.normevik.repository.ChannelRepository

import kotlinx.coroutines.flow.Flow

class GetSeasonsUseCase(
    private val channelRepository: ChannelRepository
) : FlowUseCase<List<IAsset>, ExtendedAssetParams>() {
    override suspend fun execute(params: ExtendedAssetParams): Flow<List<IAsset>> =
        channelRepository.getSeasons(params.type, params.id)
}
