package com.normevik.repository

import android.util.Log
import com.normevik.BuildConfig
import com.normevik.domain.settings.Settings
import com.normevik.domain.settings.SettingsList
import com.normevik.repository.datasources.local.SettingLocalDataSource
import com.normevik.repository.datasources.remote.SettingElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.model.Setting
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

/**
 * We use SettingsRepositoryImpl as Repository Pattern to get the data from
 * Remote / Local Data Sources and Provide into a better use.
 */
internal class SettingsRepositoryImpl(
    private val local: SettingLocalDataSource,
    private val remote: SettingElementsRemoteDataSourceImpl
) : SettingsRepository {


    override suspend fun getSettings(profile: Int, fetchAlways: Boolean, isNpvrProfile: Boolean): Flow<List<Settings>> {
        // Each emission from the local store may start a remote refresh when it is empty or
        // fetchAlways is set. The refresh is not awaited, so this emission always carries the
        // current local list.
        return local.getSettings(profile).flowFlatMap { localSettings ->
            if (localSettings.isEmpty() || fetchAlways) fetchRemote()

            return@flowFlatMap if (isNpvrProfile) {
                localSettings
            } else {
                // The RECORDINGS entry is shown only to nPVR profiles.
                localSettings.filterNot { it.name == "RECORDINGS" }
            }
        }
    }

    /**
     * Fetch Remote - Starts an async job in the GlobalScope to GET the Settings from the Remote Source
     */
    private suspend fun fetchRemote() {
        // The job is started but never awaited, so the caller does not wait for the network.
        GlobalScope.async {
            // Get the Setting List from the server and update local
            remote.getSettingElements()
                .flowFlatMap {
                    updateSettings(it)
                }
                .catch {
                    // A failed fetch is only logged, and the local settings are left as they were.
                    Log.d("Error", "$it")
                }
                .collect()
        }
    }

    /**
     * Update Settings - Update the local data source with the given settings
     *
     * @param settings
     */
    private fun updateSettings(settings: List<Setting>) {
        // Add Settings Items locally
        local.updateSettings(settings)
    }

    override suspend fun getSettingItemsBySettingName(settingName: String): Flow<Settings> {
        return local.getSettingItemsBySettingName(settingName)
    }

    override suspend fun setSetting(
        accountId: String,
        mediaLiveToken: String,
        settingId: String,
        settingValue: String,
        listId: String?
    ): Flow<Unit?> {
        return remote.setSetting(
            accountId,
            mediaLiveToken,
            settingId,
            settingValue,
            listId
        )
    }

    override suspend fun getSettingByName(
        accountId: String,
        mediaLiveToken: String,
        settingId: String,
        listId: String
    ): Flow<SettingsList?> {
        return remote.getSettingByName(
            accountId,
            mediaLiveToken,
            settingId,
            listId
        )
    }

    /**
     * If the list has no favorites list, send a fake setting and get the list again,
     * then set the default settings that are missing
     */
    override suspend fun getSettingsList(accountId: String, mediaLiveToken: String): Flow<SettingsList> {

        // A missing account id or token gives an empty flow that emits nothing and makes no
        // network call.
        if (accountId.isEmpty() || mediaLiveToken.isEmpty())
            return flowOf()

        return remote.getSettingsListId(accountId, mediaLiveToken)
            .flatMapConcat {
                if (it?.favoritesList?.originalId != null) {
                    flowOf(it)
                } else {

                    // Send a fake setting to get the list
                    val fakeSettings = "fake_setting"

                    // The settings list is re-read after the fake write. If it is still null, an
                    // exception ends the flow.
                    return@flatMapConcat remote.setSetting(
                        accountId,
                        mediaLiveToken,
                        fakeSettings,
                        "",
                        null
                    ).flatMapConcat {
                        remote.getSettingsListId(accountId, mediaLiveToken)
                            .flowFlatMap { list ->
                                list ?: throw Exception("NetworkCall error")
                            }
                    }
                }
            }
            .flowFlatMap {
                // DEFAULT_SETTINGS_IDS and DEFAULT_SETTINGS_VALUES are parallel arrays, so the
                // same index pairs an id with its value. Missing defaults are written one at a
                // time, and each write completes before the next lookup.
                for (index in BuildConfig.DEFAULT_SETTINGS_IDS.indices) {
                    val item = it?.preferences?.find { pref ->
                        pref.preferenceId == BuildConfig.DEFAULT_SETTINGS_IDS[index]
                    }
                    if (item == null) {

                        val action: String = BuildConfig.DEFAULT_SETTINGS_VALUES[index]
                        val originalId = it.favoritesList?.originalId ?: ""

                        // No setting found so we use the default setting
                        remote.setSetting(
                            accountId,
                            mediaLiveToken,
                            BuildConfig.DEFAULT_SETTINGS_IDS[index],
                            action,
                            originalId
                        ).flowFlatMap { setting -> setting }.collect()
                    }
                }

                // Emits the list as fetched, so defaults written above are not in it.
                it
            }
    }
}
