/*
 * Reads and writes user settings over a settings API, wrapping each call in a cold Flow that runs
 * the request only when collected. Every method calls a blocking Retrofit execute() inside the
 * flow builder and then either emits one value or throws. Only the settings-elements query moves
 * that work onto Dispatchers.IO; the others run on the collector's dispatcher. The list and
 * single-setting reads accept a 404 as a normal answer, while the write fails on any unsuccessful
 * status.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.domain.settings.SettingsList
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.model.SettingView
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.SettingsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

class SettingElementsRemoteDataSourceImpl(
    private val settingsApi: SettingsApi,
    private val preferenceService: PreferenceService,
) : SettingElementsRemoteDataSource {

    /**
     * Collecting this flow performs the request; flowOn at the end runs the blocking execute() on
     * the IO dispatcher.
     */
    override suspend fun getSettingElements() = flow {
            val response : Response<List<SettingView>> = settingsApi.getCMSSettings().execute()
            if (response.isSuccessful) {
                val settings: List<SettingView>? = response.body()
                // A successful response with a null body emits nothing, so the flow completes
                // empty.
                settings?.let {
                    // first throws NoSuchElementException if no section's name matches
                    // MenuSectionTypes.SETTINGS.value; otherwise that section's items are emitted.
                    val settingsByElm = settings!!.first {it.name == MenuSectionTypes.SETTINGS.value}.items
                    emit(settingsByElm)
                }
            } else {
                throw Exception("NetworkCall error")
            }
    }.flowOn(Dispatchers.IO)


    override suspend fun getSettingsListId(
        accountId: String,
        mediaLiveToken: String
    ) = flow {
        // The environment and operator arguments are fixed to "prod" and "K" here and in the two
        // calls below.
        val response: Response<com.normevik.repository.datasources.remote.model.SettingsList?> = settingsApi.getSettingsList(
            accountId = accountId,
            mediaLiveToken = mediaLiveToken,
            operationEnv = "prod",
            operator = "K",
        ).execute()

        // A 404 is let through, for example when no list exists yet; any other non-2xx status
        // fails the flow.
        if (!(response.isSuccessful || response.code() == 404)) {
            throw Exception("NetworkCall error")
        }

        // On a 404 Retrofit's body() is null, so the flow emits null instead of a converted list.
        emit(response.body()?.toDomain())

    }


    override suspend fun getSettingByName(
        accountId: String,
        mediaLiveToken: String,
        settingId: String,
        listId: String
    ) = flow {
        // The list id is sent as favouritesListId and the setting id as preferenceId.
        val response: Response<com.normevik.repository.datasources.remote.model.SettingsList?> = settingsApi.getSetting(
            accountId = accountId,
            mediaLiveToken = mediaLiveToken,
            favouritesListId = listId,
            preferenceId = settingId,
            operationEnv = "prod",
            operator = "K",
        ).execute()

        // As in getSettingsListId, a 404 emits null and other failures throw.
        if (!(response.isSuccessful || response.code() == 404)) {
            throw Exception("NetworkCall error")
        }

        emit(response.body()?.toDomain())
    }

    override suspend fun setSetting(
        accountId: String,
        mediaLiveToken: String,
        settingId: String,
        settingValue: String,
        listId: String?
    ) = flow {
        // An unsuccessful status fails the flow; otherwise the body is emitted as is.
        val response = settingsApi.setSetting(
            accountId = accountId,
            preferenceId = settingId,
            mediaLiveToken = mediaLiveToken,
            preferenceValue = settingValue,
            favouritesListId = listId,
            operationEnv = "prod",
            operator = "K",
        ).execute()

        if (!response.isSuccessful) {
            throw Exception("NetworkCall error")
        }

        emit(response.body())
    }

}
