/*
 * Declares suspend operations that mostly hand back Flows of channel assets, channel references,
 * live info or paged asset lists. Callers select data with a fetchAlways flag, a URI, type and id
 * strings, or an asset. Separate calls remove stored channels or clear everything.
 */
package com.normevik.repository

import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.ChannelReference
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.platform.PaginableList
import kotlinx.coroutines.flow.Flow
import java.io.IOException

interface ChannelRepository {
    /**
     * Each of the three list getters defaults fetchAlways to false, so callers may omit it.
     */
    suspend fun getChannels(fetchAlways: Boolean = false): Flow<List<AssetLive>>
    suspend fun getChannelsSubscribed(fetchAlways: Boolean = false): Flow<List<ChannelReference>>
    suspend fun getChannelsUserSubscribed(fetchAlways: Boolean = false): Flow<List<AssetLive>>
    suspend fun getChannelsByUri(uri: String): Flow<PaginableList<IAsset>>
    /**
     * Unlike its neighbours, this returns the page directly rather than a Flow, and the annotation
     * makes IOException a checked exception for Java callers.
     */
    @Throws(IOException::class)
    suspend fun getChannelsByUriFactory(uri: String): PaginableList<IAsset>
    suspend fun getChannelsByUriWithoutCache(uri: String): Flow<PaginableList<IAsset>>
    suspend fun getSubscribedChannels(): Flow<List<IAsset>>
    suspend fun getSeasons(type: String, id: String): Flow<List<IAsset>>
    suspend fun getExtendedProgram(asset: IAsset): Flow<IAsset>
    suspend fun getExtendedItem(type: String, id: String): Flow<List<IAsset>>
    suspend fun getLivePlayingInfo(channel: IAsset): Flow<LiveInfo>
    /**
     * These two removals return Unit, while clearAll returns a Flow.
     */
    suspend fun removeAllChannels()
    suspend fun removeAllChannelsSubscribed()
    suspend fun clearAll(): Flow<Unit>
}
