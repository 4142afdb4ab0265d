/*
 * Contract for channel data as flows: resolving channels from assets, reading favourite
 * identifiers, and updating the favourite list.
 */
package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.channel.AssetLive
import kotlinx.coroutines.flow.Flow

interface FavouriteChannelsRepository {

    suspend fun getChannels(params: List<AssetLive>) : Flow<List<AssetLive>>

    suspend fun getFavouriteChannels(): Flow<List<String>>

    suspend fun updateFavouriteList(params: String): Flow<BaseResponseApi>

}
