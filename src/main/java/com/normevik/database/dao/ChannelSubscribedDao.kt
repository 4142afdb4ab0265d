/*
 * Declares Room access to channels_subscribed: a Flow of all rows that re-emits on change, and a
 * delete of every row.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RChannelSubscribed
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelSubscribedDao : BaseDao<RChannelSubscribed> {

    @Query("SELECT * FROM channels_subscribed")
    fun getChannelsSubscribed(): Flow<List<RChannelSubscribed>>

    @Query("DELETE FROM channels_subscribed")
    fun deleteAll()
}
