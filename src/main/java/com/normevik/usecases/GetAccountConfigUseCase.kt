/*
 * Streams the account config settings through the FlowUseCase base, which collects them off the
 * main thread.
 */
package com.normevik.usecases

import com.normevik.domain.settings.Settings
import com.normevik.repository.SettingsRepository

import kotlinx.coroutines.flow.Flow

/**
 * Use case to get the account config settings.
 */
class GetAccountConfigUseCase(
    private val settingsRepository: SettingsRepository
) : FlowUseCase<Settings, Unit?>() {

    /**
     * The params value, null included, is ignored.
     */
    override suspend fun execute(params: Unit?): Flow<Settings> = settingsRepository.getSettingItemsBySettingName("ACCOUNT_CONFIG")
}
