package com.normevik.usecases

import com.normevik.database.model.RRating
import com.normevik.platform.PreferenceService
import com.normevik.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow

class SetParentalRatingUseCase(
    private val preferenceService: PreferenceService,
    private val settingsRepository: SettingsRepository) : FlowUseCase<RRating, Unit>() {

    /**
     * Missing account, token or settings-token preferences are sent as empty strings instead of
     * failing here; the rating goes out by its id.
     */
    override suspend fun execute(params: RRating): Flow<Unit?> {
        return settingsRepository.setSetting(
            accountUid = preferenceService.getPreference(PreferenceService.ACCOUNT_UID).orEmpty(),
            token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).orEmpty(),
            name = "selected_rating",
            value = params.id,
            settingsToken = preferenceService.getPreference(PreferenceService.SETTINGS_TOKEN).orEmpty()
        )
    }

}
