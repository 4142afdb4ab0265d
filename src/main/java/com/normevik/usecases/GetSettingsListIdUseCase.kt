/*
 * Loads the settings list for the current account. It reads the ACCOUNT_UID and TOKEN_MEDIALIVE
 * preferences and passes both to the settings repository.
 */
package com.normevik.usecases

import com.normevik.domain.settings.SettingsList
import com.normevik.platform.PreferenceService
import com.normevik.repository.SettingsRepository

import kotlinx.coroutines.flow.Flow

class GetSettingsListIdUseCase(
    val settingsRepository: SettingsRepository,
    val preferenceService: PreferenceService
) : FlowUseCase<SettingsList, Unit>() {

    override suspend fun execute(params: Unit): Flow<SettingsList> {
        // A missing uid or token is passed on as empty text instead of stopping the call, so the
        // repository is always asked.
        val uid = preferenceService.getPreference(PreferenceService.ACCOUNT_UID) ?: ""
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: ""
        return settingsRepository.getSettingsList(uid, token)
    }
}
