/*
 * Maps one asset to a flow of its extended form by handing it directly to the channel repository.
 */
package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.repository.ChannelRepository
import kotlinx.coroutines.flow.Flow

class GetExtendedProgramUseCase(
    private val channelRepository: ChannelRepository
): FlowUseCase<IAsset,IAsset>(){

    override suspend fun execute(asset: IAsset): Flow<IAsset> =
        channelRepository.getExtendedProgram(asset)
}
