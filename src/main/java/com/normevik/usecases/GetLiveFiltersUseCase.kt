/*
 * Builds the filter list for live TV from each list the repository emits. It copies the list and
 * marks one filter as selected. The filter is chosen by the id saved under the preference key
 * passed as params. A fixed Watch TV entry is then put in front.
 */
package com.normevik.usecases

import com.normevik.domain.channel.EpgFilter
import com.normevik.platform.PreferenceService
import com.normevik.repository.IAssetFilterRepository
import com.normevik.utils.flowFlatMap

import kotlinx.coroutines.flow.Flow

class GetLiveFiltersUseCase(
    private val assetFilterRepository: IAssetFilterRepository,
    private val preferenceService: PreferenceService
) : FlowUseCase<List<EpgFilter>, String>() {
    override suspend fun execute(params: String): Flow<List<EpgFilter>> =
        assetFilterRepository.getEpgFilters().flowFlatMap { epgFilters ->
            val result = epgFilters.toMutableList()
            if (result.isNotEmpty()) {
                val filterId = preferenceService.getPreference(params)
                val savedFilterIndex =
                    if (filterId == null) 0 else result.indexOfFirst { it.id == filterId }
                if (savedFilterIndex >= 0) {
                    // toMutableList copies only the list, so this sets selected on the filter
                    // objects the repository emitted.
                    result[savedFilterIndex].selected = true
                } else {
                    result[0].selected = true
                }
                // This is inserted after selection, so the Watch TV entry is never the one marked.
                // An empty list gets no Watch TV entry at all.
                result.add(0, EpgFilter("watch_tv", "Watch TV", emptyList(), "WATCH_TV", false))
            }
            result.toList()
        }
}
