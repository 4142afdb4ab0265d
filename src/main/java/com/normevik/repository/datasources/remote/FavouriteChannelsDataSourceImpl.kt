package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.channel.AssetLive
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The account's favourites list, by its id (SETTINGS_TOKEN), sent with the account id and media
 * live token that the servconf preference calls send.
 */
class FavouriteChannelsDataSourceImpl (
    private val channelsApi: ChannelsApi,
    private val preferenceService: PreferenceService
) : FavouriteChannelsDataSource {

    // The ids of the list's channels; a 404 (no such list) counts as none
    override suspend fun obtainFavouriteChannelList(): Flow<List<String>> {
        return flow {
            val response = channelsApi.getFavouriteChannels(
                preferenceService.getPreference(PreferenceService.ACCOUNT_UID),
                preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE),
                preferenceService.getPreference(PreferenceService.SETTINGS_TOKEN)
            ).execute()
            if (!(response.isSuccessful || response.code() == 404)) {
                throw Exception("NetworkCall error")
            }
            emit(response.body()?.response?.map { it.channelId } ?: emptyList())
        }
    }

    // The comma-joined ids become the whole list
    override suspend fun updateFavouriteChannelList(params: String): Flow<BaseResponseApi> {
        return flow {
            val call = channelsApi.setFavouriteChannels(
                preferenceService.getPreference(PreferenceService.ACCOUNT_UID),
                preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE),
                preferenceService.getPreference(PreferenceService.SETTINGS_TOKEN),
                params
            ).execute()
            val response = call.body()
            if (call.isSuccessful && response != null) {
                emit(response.toDomain())
            } else {
                throw Exception("NetworkCall error")
            }
        }
    }

    /**
     * The channels given, each marked favourite when the list holds its id.
     */
    override suspend fun addFavouritesToChannelList(params: List<AssetLive>): Flow<List<AssetLive>> {
        return obtainFavouriteChannelList().map { ids ->
            params.onEach { it.isFavourite = ids.contains(it.idAsset) }
        }
    }
}
