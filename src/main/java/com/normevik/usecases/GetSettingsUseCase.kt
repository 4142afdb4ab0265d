/*
 * Chooses which settings to load from two preference checks. One is whether a non-blank token is
 * stored, which picks profile code 1 or 0. The other is whether the NPVR preference holds true.
 */
package com.normevik.usecases

import com.normevik.domain.settings.Settings
import com.normevik.platform.PreferenceService
import com.normevik.repository.SettingsRepository

import java.util.Locale

import kotlinx.coroutines.flow.Flow

class GetSettingsUseCase(
    private val settingsRepository: SettingsRepository,
    private val preferenceService: PreferenceService
): FlowUseCase<List<Settings>, Unit>() {

    /**
     * Profile type codes handed to the repository as userProfileType.
     */
    private var GUEST = 0
    private val LOGGED_USER = 1
    private val ALL = 2

    override suspend fun execute(params: Unit): Flow<List<Settings>> {
        // A null token yields null from the safe call, and a blank token yields false. Only true
        // means logged in, so both of the other cases become guest.
        val isLoggedUser = preferenceService.getPreference(PreferenceService.TOKEN) ?.isNotBlank() == true
        val userProfileType = if (isLoggedUser) LOGGED_USER else GUEST

        // A missing NPVR preference counts as enabled
        val npvr = preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.lowercase(Locale.getDefault()) ?: "true"
        // Matching is by contains after lowercasing, so a stored "TRUE" becomes "true" and counts
        // as enabled.
        return settingsRepository.getSettings(userProfileType, isNpvrProfile = npvr.contains("true"))
    }

}
