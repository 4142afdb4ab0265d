package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RProgram
import kotlinx.coroutines.flow.Flow

@Dao
interface ProgramDao : BaseDao<RProgram> {

    /**
     * Programs of the channel that are on air at some moment between start and end.
     */
    @Query("SELECT * FROM program where channelId = :channelId AND startDate <= :end AND endDate >= :start ORDER BY startDate")
    fun getCurrentPrograms(start: Long, end: Long, channelId: String): Flow<List<RProgram>>

    /**
     * Programs of the channel that start and end between start and end.
     */
    @Query("SELECT * FROM program where channelId = :channelId AND startDate >= :start AND endDate <= :end ORDER BY startDate")
    fun getProgramsByStartEndId(start: Long, end: Long, channelId: String): Flow<List<RProgram>>
}
