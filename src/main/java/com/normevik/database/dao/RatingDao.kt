/*
 * Reads all rating rows in one suspending call, run inside a Room transaction.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.normevik.database.model.RRating

@Dao
interface RatingDao : BaseDao<RRating> {
    @Transaction
    @Query("SELECT * FROM rating")
    suspend fun getRatings(): List<RRating>
}
