/*
 * Fetches VOD categories for the given filter and page and keeps only those whose service matches
 * a subscribed channel, recomputing the list whenever either source flow emits.
 */
package com.normevik.usecases

import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.vod.VodParams
import com.normevik.repository.ChannelRepository
import com.normevik.repository.VodRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetCategoriesVodUseCase(
    private val vodRepository: VodRepository,
    private val channelRepository: ChannelRepository
) : FlowUseCase<List<VodCategory>, VodParams>() {
    override suspend fun execute(params: VodParams): Flow<List<VodCategory>> {
        // The filter's limit is passed as a string, separate from params.limit, which goes with
        // fromCategory and page.
        val vodCategoriesFlow = vodRepository.getCategoriesVod(
            params.filter.origin,
            params.filter.originalId,
            params.filter.type,
            params.filter.limit.toString(),
            params.fromCategory,
            params.limit,
            params.page
        )

        val channelsFlow = channelRepository.getSubscribedChannels()

        // combine waits until both flows have emitted once, then re-runs the filter on each new
        // value from either, so a change in subscriptions refilters the latest categories.
        return vodCategoriesFlow.combine(
            channelsFlow
        ) { vodCategories, userChannels ->
            // Keep only categories whose service belongs to a subscribed channel
            val result = vodCategories.filter { category ->
                userChannels.any { channelItem ->
                    channelItem.idAsset.contains(
                        category.serviceId,
                        ignoreCase = true
                    )
                }
            }
            // The match is a case-insensitive substring check, so an idAsset "ABC-1" keeps
            // serviceId "abc"; with no subscribed channels the list is empty.
            result
        }
    }

}
