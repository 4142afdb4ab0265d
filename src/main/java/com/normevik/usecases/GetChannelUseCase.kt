/*
 * Narrows the user's subscribed live channels with a filter, applying three steps in order to each
 * channel list: keep the ids in includes, drop the ids in excludes, then order by includes.
 */
package com.normevik.usecases

import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.ChannelFilter
import com.normevik.repository.ChannelRepository
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class GetChannelUseCase(
    private val channelRepository: ChannelRepository
) : FlowUseCase<List<AssetLive>, ChannelFilter>() {
    override suspend fun execute(params: ChannelFilter): Flow<List<AssetLive>> {
        // Because excludes run before the reorder, an id listed in both includes and excludes
        // never appears in the result.
        val response = channelRepository.getChannelsUserSubscribed()
            .flowFlatMap { channels ->
                channels.filter { channel ->
                    params.includes.isEmpty() || params.includes.contains(channel.id)
                }
            }.flowFlatMap { channels ->
                channels.filter { channel ->
                    params.excludes.isEmpty() || !params.excludes.contains(channel.id)
                }
            }.flowFlatMap { channels ->
                if (params.includes.isEmpty()) {
                    // With no includes, the repository order is kept. With includes [3, 1] and
                    // channels [1, 2, 3], the else branch returns [3, 1]; an unmatched id is
                    // dropped and a repeated id repeats its channel.
                    channels.toMutableList()
                } else {
                    // Reorder the channels to follow the order of the includes list
                    params.includes.mapNotNull { ref ->
                        channels.firstOrNull { channel ->
                            channel.id == ref
                        }
                    }
                }
            }

        return response
    }

}
