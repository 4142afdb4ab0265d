/*
 * Declares the remote settings operations: fetching all setting elements, reading one setting or
 * the settings list id for an account and token, and writing a setting value, each returned as a
 * flow.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.settings.SettingsList
import com.normevik.repository.datasources.remote.model.Setting
import kotlinx.coroutines.flow.Flow

interface SettingElementsRemoteDataSource {
    suspend fun getSettingElements(): Flow<List<Setting>>
    suspend fun getSettingByName(accountId : String, mediaLiveToken : String, settingId : String, listId : String): Flow<SettingsList?>
    suspend fun getSettingsListId(accountId : String, mediaLiveToken : String): Flow<SettingsList?>
    suspend fun setSetting(accountId : String, mediaLiveToken : String, settingId : String, settingValue : String, listId : String?): Flow<Unit?>
}
