/*
 * Room query that reads the setting_item rows whose settingId equals the argument, as a Flow.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RSettingItem
import kotlinx.coroutines.flow.Flow

@Dao
interface SettingItemDao : BaseDao<RSettingItem> {

    @Query("SELECT * FROM setting_item where settingId = :settingId")
    fun getSettingItems(settingId: String): Flow<List<RSettingItem>>
}
