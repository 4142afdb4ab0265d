package com.normevik.repository.datasources.local

import com.normevik.database.dao.ChannelDao
import com.normevik.database.model.toDBModel
import com.normevik.database.model.toDomain
import com.normevik.domain.channel.AssetLive
import com.normevik.utils.DateUtils
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class ChannelLocalDataSource(
    private val channelDao: ChannelDao
) {

    fun getChannels(): Flow<List<AssetLive>> {
        return channelDao.getChannels(DateUtils.getCurrentDateInMillis())
            .flowFlatMap { asset ->
                asset.map { it.toDomain() }
            }
    }

    fun searchChannels(searchValue: String): Flow<List<AssetLive>> {
        // Unlike getChannels, no current time is passed, so the DAO receives only the search text.
        return channelDao.searchChannel(searchValue).flowFlatMap { asset ->
            asset.map { it.toDomain() }
        }
    }

    fun updateChannels(assetLives: List<AssetLive>) {
        channelDao.insertAll(*assetLives.map {
            it.toDBModel()
        }.toTypedArray())
    }

    fun removeAll() {
        channelDao.deleteAll()
    }
}
