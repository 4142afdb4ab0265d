/*
 * Saves the chosen parental rating as a remote setting. The account, token and list identifiers
 * are read from preferences, and the rating's id is passed as the value.
 */
package com.normevik.usecases

import com.normevik.database.model.RRating
import com.normevik.platform.PreferenceService
import com.normevik.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow

class SetParentalRatingUseCase(
    private val preferenceService: PreferenceService,
    private val settingsRepository: SettingsRepository) : FlowUseCase<Unit?, RRating>() {

    override suspend fun execute(params: RRating): Flow<Unit?> {
        // A missing preference becomes an empty string through orEmpty, so the call is still made
        // instead of failing on null.
        return settingsRepository.setSetting(
            accountId = preferenceService.getPreference(PreferenceService.ACCOUNT_UID).orEmpty(),
            mediaLiveToken = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).orEmpty(),
            settingId = "selected_rating",
            settingValue = params.id,
            listId = preferenceService.getPreference(PreferenceService.SETTINGS_TOKEN).orEmpty()
        )
    }

}
