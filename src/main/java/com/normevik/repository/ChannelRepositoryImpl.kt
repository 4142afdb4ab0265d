/*
 * Serves channel and asset data by pairing local stores with a remote source. Channel lists and
 * subscribed-channel references are read from local sources. When a local list comes back empty or
 * the caller forces a fetch, a remote request runs and its result is written back to the local
 * store. getChannelsUserSubscribed merges both lists to mark each live channel as subscribed or
 * not for the logged-in user. The other lookups go straight to the remote source.
 */
package com.normevik.repository

import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.ChannelReference
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.platform.PaginableList
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.local.ChannelLocalDataSource
import com.normevik.repository.datasources.local.ChannelSubscribedLocalDataSource
import com.normevik.repository.datasources.remote.AssetRemoteDataSource
import com.normevik.utils.flowFlatMap
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import timber.log.Timber

class ChannelRepositoryImpl(
    private val local: ChannelLocalDataSource,
    private val localSubscribed: ChannelSubscribedLocalDataSource,
    private val remote: AssetRemoteDataSource,
    private val preferenceService: PreferenceService
) : ChannelRepository {

    /**
     * getSubscribedChannels and fetchRemote both send this value, so they request the same remote
     * channel list.
     */
    private val param = "PC"

    override suspend fun getChannels(fetchAlways: Boolean): Flow<List<AssetLive>> {
        // For each emitted local list, the lambda may refresh from remote before returning the
        // list it was given. So the value passed on is the one read before any refresh.
        return local.getChannels().flowFlatMap { channels ->
            if (channels.isEmpty() || fetchAlways) {
                fetchRemote()
            }
            channels
        }
    }

    override suspend fun getSubscribedChannels(): Flow<List<IAsset>> {
        return remote.getChannels(param)
    }

    override suspend fun getChannelsByUri(uri: String): Flow<PaginableList<IAsset>> {
        return remote.getChannelsByUri(uri)
    }

    override suspend fun getChannelsByUriWithoutCache(uri: String): Flow<PaginableList<IAsset>> {
        return remote.getChannelsByUriWithoutCache(uri)
    }

    @Throws(IOException::class)
    override suspend fun getChannelsByUriFactory(uri: String): PaginableList<IAsset> {
        return remote.getChannelsByUriFactory(uri)
    }

    private suspend fun fetchRemote() {
        // The remote flow is obtained on Dispatchers.IO and then collected in the caller's
        // context. Each list it emits replaces the local channels through updateChannels. This
        // function returns only when that collection ends.
        withContext(Dispatchers.IO) {
            async {
                remote.getChannels(param)
            }
        }.await().collect {
            updateChannels(it)
        }
    }

    private fun updateChannels(assetLives: List<IAsset>) {
        local.updateChannels(assetLives as List<AssetLive>)
    }

    override suspend fun getChannelsSubscribed(fetchAlways: Boolean): Flow<List<ChannelReference>> {
        // Same pattern as getChannels. Here, though, fetchRemoteSubscribed does not wait for its
        // work, so the current local list is returned at once and remote results reach local
        // storage later.
        return localSubscribed.getChannelsSubscribed().flowFlatMap { channels ->
            if (channels.isEmpty() || fetchAlways) {
                fetchRemoteSubscribed()
            }
            channels
        }
    }

    private fun updateChannelsSubscribed(channels: List<ChannelReference>) {
        localSubscribed.updateChannelsSubscribed(channels)

    }

    private suspend fun fetchRemoteSubscribed() {
        // The stored TOKEN preference is sent with the request. Errors raised in the flow are
        // logged at debug level by catch rather than passed to the caller.
        GlobalScope.async {
            remote.getChannelsSubscribed(preferenceService.getPreference(PreferenceService.TOKEN)!!)
                .flowFlatMap {
                    updateChannelsSubscribed(it)
                }.catch {
                    Timber.d(it)
                }.collect()
        }
    }

    override suspend fun getChannelsUserSubscribed(fetchAlways: Boolean): Flow<List<AssetLive>> {
        // With no TOKEN there is no subscription data, so the plain channel flow is returned and
        // assetStatus is left as it was.
        if (preferenceService.getPreference(PreferenceService.TOKEN) == null) {
            return getChannels(fetchAlways)
        }

        val channels = getChannels(fetchAlways)
        val channelSubscribed = getChannelsSubscribed(fetchAlways)

        // combine pairs the latest value of each flow and emits again whenever either one emits.
        // For example, with channels a and b and a single reference whose channelId is a, a
        // becomes LOGGED_ALLOWED and b becomes LOGGED_NOT_ALLOWED. The status is set on the same
        // objects, which are then emitted.
        return channels.combine(channelSubscribed) { assetLive, channelReference ->
            assetLive.forEach { live ->
                live.assetStatus = if (channelReference.any { it.channelId == live.id }) {
                    AssetStatus.LOGGED_ALLOWED
                } else {
                    AssetStatus.LOGGED_NOT_ALLOWED
                }
            }
            assetLive
        }
    }

    override suspend fun removeAllChannelsSubscribed() {
        localSubscribed.removeAllChannelsSubscribed()
    }

    override suspend fun removeAllChannels() {
        local.removeAll()
    }

    override suspend fun getLivePlayingInfo(channel: IAsset): Flow<LiveInfo> {
        return getRemoteLivePlayingInfo(channel)
    }

    override suspend fun getExtendedItem(type: String, id: String): Flow<List<IAsset>> {
        return remote.getAssetByValue(type, id)
    }

    override suspend fun getExtendedProgram(asset: IAsset): Flow<IAsset> {
        return remote.getExtendedProgram(asset)
    }

    override suspend fun getSeasons(type: String, id: String): Flow<List<IAsset>> {
        return remote.getSeasons(type, id)

    }

    private suspend fun getRemoteLivePlayingInfo(channel: IAsset): Flow<LiveInfo> {
        return remote.getLivePlayingInfo(channel)
    }

    override suspend fun clearAll(): Flow<Unit> {
        // The removal runs only when the returned flow is collected, and then a single Unit is
        // emitted. Only the channel store is cleared; subscribed references are kept.
        return flow {
            local.removeAll()
            emit(Unit)
        }
    }
}
