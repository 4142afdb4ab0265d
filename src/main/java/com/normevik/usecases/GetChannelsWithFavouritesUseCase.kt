/*
 * Filters each channel list emitted by the user's subscribed-channels flow, first by the filter's
 * includes and then by its excludes. The surviving list is optionally reordered and then passed to
 * the favourites repository, whose result becomes the emitted value.
 */
package com.normevik.usecases

import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.ChannelFilter
import com.normevik.repository.ChannelRepository
import com.normevik.repository.FavouriteChannelsRepository
import com.normevik.utils.flowFlatMap
import com.normevik.utils.flowFlatMapTransform

class GetChannelsWithFavouritesUseCase(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    private val channelRepository: ChannelRepository,
) : FlowUseCase<List<AssetLive>, ChannelFilter>() {

    override suspend fun execute(params: ChannelFilter) =
        channelRepository.getChannelsUserSubscribed().flowFlatMap {
            it.filter {
                // An empty includes list keeps every channel.
                params.includes.isEmpty() || params.includes.contains(it.id)
            }
        }.flowFlatMap {
            it.filter {
                // An empty excludes list drops nothing; otherwise any channel whose id is listed
                // is dropped.
                params.excludes.isEmpty() || !params.excludes.contains(it.id)
            }
        }.flowFlatMapTransform { assets ->
            // With includes given, the channels follow the order of the includes
            val mutable: List<AssetLive> = if (params.includes.isNotEmpty()) {
                // Ids with no matching channel are skipped. A repeated id yields that channel
                // twice.
                params.includes.mapNotNull { inc -> assets.find { it.id == inc } }
            } else {
                assets.toMutableList()
            }
            favouriteChannelsRepository.getChannels(mutable)
        }
}
