/*
 * Declares the remote source for assets, channels, live info and seasons. Each call is suspend,
 * and every one except getChannelsByUriFactory hands its result back as a Flow. That one returns
 * the page directly and declares IOException so that Java callers must handle it.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.ChannelReference
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.platform.PaginableList
import kotlinx.coroutines.flow.Flow
import java.io.IOException

interface AssetRemoteDataSource {

    suspend fun getAssetByValue( type: String, id: String): Flow<List<IAsset>>
    suspend fun getChannels(param: String): Flow<List<AssetLive>>
    suspend fun getChannelsByUri(param: String): Flow<PaginableList<IAsset>>
    /**
     * The annotation only matters to Java callers, since Kotlin does not enforce checked
     * exceptions.
     */
    @Throws(IOException::class)
    suspend fun getChannelsByUriFactory(param: String): PaginableList<IAsset>
    suspend fun getChannelsByUriWithoutCache(param: String): Flow<PaginableList<IAsset>>
    suspend fun getChannelsSubscribed(token: String): Flow<List<ChannelReference>>
    suspend fun getExtendedProgram(asset: IAsset): Flow<IAsset>
    suspend fun getLivePlayingInfo(channel: IAsset): Flow<LiveInfo>
    suspend fun getSeasons(type: String, id: String): Flow<List<IAsset>>
}
