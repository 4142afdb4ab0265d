/*
 * Passes the given channel to the channel repository and returns its flow of live playing info
 * unchanged.
 */
package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.repository.ChannelRepository

import kotlinx.coroutines.flow.Flow

class GetLiveInfoUseCase(
    private val channelRepository: ChannelRepository
) : FlowUseCase<LiveInfo, IAsset>() {

    override suspend fun execute(channel: IAsset): Flow<LiveInfo> =
        channelRepository.getLivePlayingInfo(channel)
}
