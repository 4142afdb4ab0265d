/*
 * Declares the Room queries on the channel table, returned as Flows, plus a delete of every row.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RChannel
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao : BaseDao<RChannel> {

    @Query("SELECT * FROM channel where expiresIn >= :expires")
    fun getChannels(expires: Long): Flow<List<RChannel>>

    /**
     * Matches titles containing searchValue anywhere; a % or _ inside it also acts as a wildcard.
     */
    @Query("SELECT * FROM channel where title LIKE '%' || :searchValue || '%'")
    fun searchChannel(searchValue: String): Flow<List<RChannel>>

    @Query("DELETE FROM channel")
    fun deleteAll()
}
