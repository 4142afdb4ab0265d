/*
 * Resets cached state. It clears the live and EPG filter preferences, resets the VOD filter
 * position, and joins the clear-all flows of the channel, carousel and category repositories into
 * one Flow<Unit>.
 */
package com.normevik.usecases

import com.normevik.platform.PreferenceService
import com.normevik.repository.CarouselRepository
import com.normevik.repository.CategoryRepository
import com.normevik.repository.ChannelRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ResetCacheUseCase(
    private val channelRepository: ChannelRepository,
    private val carouselRepository: CarouselRepository,
    private val categoryRepository: CategoryRepository,
    private val preferenceService: PreferenceService
) : FlowUseCase<Unit, Unit>() {

    /**
     * The preference writes run as soon as execute is called, not when the returned flow is
     * collected.
     */
    override suspend fun execute(params: Unit): Flow<Unit> {
        preferenceService.savePreference("LIVE_FILTER", null)
        preferenceService.savePreference("EPG_FILTER", null)
        preferenceService.savePreference("LIVE_FILTER", null)
        // Unlike the filters above, the VOD filter position is stored as the string "0" rather
        // than null.
        preferenceService.savePreference(PreferenceService.LAST_ACTIVE_VOD_FILTER_POS, "0")
        // Combined flow emits once all three repositories have been cleared
        return channelRepository.clearAll()
            .combine(carouselRepository.clearAll()) { _, _ ->
            }.combine(categoryRepository.clearAll()) { _, _ ->
            }
    }
}
