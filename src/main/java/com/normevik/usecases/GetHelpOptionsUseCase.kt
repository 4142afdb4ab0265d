/*
 * Requests the settings group named "HELP". The input is Unit, so every call asks for the same
 * group.
 */
package com.normevik.usecases

import com.normevik.domain.settings.Settings
import com.normevik.repository.SettingsRepository

class GetHelpOptionsUseCase(
    private val settingsRepository: SettingsRepository
) : FlowUseCase<Settings, Unit>() {

    override suspend fun execute(params: Unit) =
        settingsRepository.getSettingItemsBySettingName("HELP")
}
