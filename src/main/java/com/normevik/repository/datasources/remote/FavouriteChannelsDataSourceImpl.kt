package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.channel.AssetLive
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * All three operations return flows that complete without emitting, so collectors get neither a
 * value nor an error.
 */
class FavouriteChannelsDataSourceImpl (
    private val channelsApi: ChannelsApi,
    private val preferenceService: PreferenceService
) : FavouriteChannelsDataSource {

    // Returns an empty flow
    override suspend fun obtainFavouriteChannelList(): Flow<List<String>> {
        return flow {
        }
    }

    // Returns an empty flow
    override suspend fun updateFavouriteChannelList(params: String): Flow<BaseResponseApi> {
        return flow {
        }
    }

    /**
     * Collectors receive no list, not even the one passed in.
     */
    override suspend fun addFavouritesToChannelList(params: List<AssetLive>): Flow<List<AssetLive>> {
                return flow { }
    }
}
