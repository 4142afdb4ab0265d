package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.REpgFilter
import kotlinx.coroutines.flow.Flow

@Dao
interface EpgFilterDao : BaseDao<REpgFilter> {

    /**
     * As in CategoryDao, the Long.MIN_VALUE default lets every row pass the expiry check.
     */
    @Query("SELECT * FROM epg_filter where expiresIn >= :currentTime")
    fun getFilters(currentTime: Long = Long.MIN_VALUE): Flow<List<REpgFilter>>
}
