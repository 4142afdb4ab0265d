/*
 * Declares settings access as suspend functions that return flows. It covers profile settings,
 * lists keyed by account and media-live token, lookup by setting and list id, and writing a value.
 */
package com.normevik.repository

import com.normevik.domain.settings.Settings
import com.normevik.domain.settings.SettingsList
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    /**
     * Callers who give only a profile get fetchAlways false and isNpvrProfile true.
     */
    suspend fun getSettings(profile: Int, fetchAlways: Boolean = false, isNpvrProfile: Boolean = true): Flow<List<Settings>>
    suspend fun getSettingsList(accountId: String, mediaLiveToken: String): Flow<SettingsList>
    suspend fun getSettingByName(accountId: String, mediaLiveToken: String, settingId: String, listId: String): Flow<SettingsList?>
    suspend fun setSetting(accountId: String, mediaLiveToken: String, settingId: String, settingValue: String, listId: String?): Flow<Unit?>
    suspend fun getSettingItemsBySettingName(settingName: String): Flow<Settings>
}
