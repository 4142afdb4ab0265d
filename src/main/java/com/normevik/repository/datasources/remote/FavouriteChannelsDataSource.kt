/*
 * Declares the favourite-channel operations: reading the favourite channel ids, replacing the list
 * from a string, and marking a channel list's favourites, each returned as a Flow.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.channel.AssetLive
import kotlinx.coroutines.flow.Flow

interface FavouriteChannelsDataSource {
    suspend fun obtainFavouriteChannelList(): Flow<List<String>>
    suspend fun updateFavouriteChannelList(params: String): Flow<BaseResponseApi>
    suspend fun addFavouritesToChannelList(params: List<AssetLive>): Flow<List<AssetLive>>
}
