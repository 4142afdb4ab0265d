package com.normevik.repository.datasources.local

import com.normevik.database.dao.ChannelSubscribedDao
import com.normevik.database.model.toDBModel
import com.normevik.database.model.toDomain
import com.normevik.domain.channel.ChannelReference
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class ChannelSubscribedLocalDataSource (
    private val channelSubscribedDao: ChannelSubscribedDao
){
    fun getChannelsSubscribed(): Flow<List<ChannelReference>> {
        // No time argument is given here, unlike the channel and category queries.
        return channelSubscribedDao.getChannelsSubscribed()
            .flowFlatMap { cr ->
                cr.map { it.toDomain() }
            }
    }

    fun updateChannelsSubscribed(channels: List<ChannelReference>) {
        channelSubscribedDao.insertAll(*channels.map {
            it.toDBModel()
        }.toTypedArray())
    }

    fun removeAllChannelsSubscribed() {
        channelSubscribedDao.deleteAll()
    }
}
