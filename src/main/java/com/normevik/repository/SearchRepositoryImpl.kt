/*
 * Marks channel assets as allowed or not allowed for the logged-in user by matching them against
 * the locally stored subscribed channels. Search results come either from the remote source or
 * from local channel storage. Each result flow is combined with the subscribed-channels flow, so a
 * change to either one re-emits the list with the statuses worked out again. The statuses are
 * written onto the asset objects themselves.
 */
package com.normevik.repository

import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.IAsset
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.local.ChannelLocalDataSource
import com.normevik.repository.datasources.local.ChannelSubscribedLocalDataSource
import com.normevik.repository.datasources.remote.SearchRemoteDataSourceImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class SearchRepositoryImpl(
    private val remote: SearchRemoteDataSourceImpl,
    private val local: ChannelLocalDataSource,
    private val localSubscribed: ChannelSubscribedLocalDataSource,
    private val preferenceService: PreferenceService
) : SearchRepository {
    /**
     * Only AssetLive elements get a status; other assets pass through untouched. For example, with
     * subscribed channelIds 5 and 9, live results with ids 5 and 7 come out as LOGGED_ALLOWED and
     * LOGGED_NOT_ALLOWED.
     */
    override suspend fun getSearch(value: String): Flow<List<IAsset>> {
        val localFlow = localSubscribed.getChannelsSubscribed()
        val remoteFlow = remote.searchElements(value)
        // combine emits nothing until both flows have emitted at least once.
        return localFlow.combine(remoteFlow) { channelLocalList, channelElementList ->
            channelElementList.map { element ->
                if (element is AssetLive) {
                    val channelsSubscribed = channelLocalList?.find { channel ->
                        (element)?.id == channel?.channelId
                    } != null
                    if(channelsSubscribed)
                        element?.assetStatus = AssetStatus.LOGGED_ALLOWED
                    else
                        element?.assetStatus = AssetStatus.LOGGED_NOT_ALLOWED
                }
                return@map element
            }
        }
    }

    override suspend fun getChannelsByName(searchValue: String): Flow<List<IAsset>> {
        val token = preferenceService.getPreference(PreferenceService.TOKEN)
        // Without a stored token, the local matches are returned as stored, with no status
        // assigned.
        if (token == null) {
            return local.searchChannels(searchValue)
        }
        else {
            val localFlowAsset = local.searchChannels(searchValue)
            val localFlowSubscribedAsset =
                localSubscribed.getChannelsSubscribed()
            // onEach returns the same list after setting each status in place.
            return localFlowAsset.combine(localFlowSubscribedAsset) { channelAssets, channelsSubscribedAsset ->
                return@combine channelAssets.onEach { channelAsset ->
                    val channelSubscribed = channelsSubscribedAsset.find { it?.channelId == channelAsset?.id }
                    when (channelSubscribed) {
                        null -> {
                            channelAsset?.assetStatus = AssetStatus.LOGGED_NOT_ALLOWED
                        }
                        else -> {
                            channelAsset?.assetStatus = AssetStatus.LOGGED_ALLOWED
                        }
                    }
                }
            }
        }
    }
}
