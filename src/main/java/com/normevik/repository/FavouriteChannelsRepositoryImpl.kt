/*
 * Wraps the remote favourite-channels data source behind the repository interface, and each
 * override hands its argument to one remote call and returns that call's flow unchanged.
 */
package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.channel.AssetLive
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSource
import kotlinx.coroutines.flow.Flow

class FavouriteChannelsRepositoryImpl (
    private val remote: FavouriteChannelsDataSource
): FavouriteChannelsRepository {
    /**
     * The incoming channel list goes straight to the remote source, so whatever favourite marking
     * happens is decided there, not here.
     */
    override suspend fun getChannels(params: List<AssetLive>): Flow<List<AssetLive>> {
        return remote.addFavouritesToChannelList(params)
    }

    override suspend fun getFavouriteChannels(): Flow<List<String>> {
        return remote.obtainFavouriteChannelList()
    }

    override suspend fun updateFavouriteList(params: String): Flow<BaseResponseApi> {
        return remote.updateFavouriteChannelList(params)
    }
}
