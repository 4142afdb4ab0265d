/*
 * Clears the category paging repository, then returns the settings flow for the group named
 * "LANGUAGES".
 */
package com.normevik.usecases

import com.normevik.domain.settings.Settings
import com.normevik.repository.CategoryPagingRepository
import com.normevik.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow

class GetLanguagesUseCase(
    private val settingsRepository: SettingsRepository,
    private val categoryPagingRepository: CategoryPagingRepository
) : FlowUseCase<Settings, Unit>() {

    override suspend fun execute(params: Unit): Flow<Settings> {
        // This clear runs as soon as execute is called, before the flow is returned, and it does
        // not wait for the flow to be collected.
        categoryPagingRepository.clearAll()
        return settingsRepository.getSettingItemsBySettingName("LANGUAGES")
    }
}
