/*
 * Returns the settings repository's flow for the setting named INFO unchanged, with no parameters.
 */
package com.normevik.usecases

import com.normevik.domain.settings.Settings
import com.normevik.repository.SettingsRepository

import kotlinx.coroutines.flow.Flow

class GetTermsAndConditionsUseCase(
    private val settingsRepository: SettingsRepository
) : FlowUseCase<Settings, Unit>() {

    override suspend fun execute(params: Unit): Flow<Settings> {
        return settingsRepository.getSettingItemsBySettingName("INFO")
    }
}
