/*
 * Room queries over the setting table, each returned as a Flow: every row, rows filtered by
 * profile and expiry, or the row with a given name.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.normevik.database.model.RSetting
import com.normevik.database.model.RSettingSettingItem
import kotlinx.coroutines.flow.Flow

@Dao
interface SettingDao : BaseDao<RSetting> {

    @Query("SELECT * FROM setting")
    fun getSettings(): Flow<List<RSetting>>

    /**
     * Keeps rows whose profile equals the argument or is 2 and whose expiresIn is at least the
     * argument. For example, profile 1 with expiresIn 500 keeps a profile-2 row at 600 but drops
     * one at 400.
     */
    @Transaction
    @Query("SELECT * FROM setting Where (profile= :profile OR profile=2) AND  expiresIn >= :expiresIn")
    fun getSettingsAndItems(profile: Int, expiresIn: Long): Flow<List<RSettingSettingItem>>

    @Query("SELECT * FROM setting Where name= :name")
    fun getSettingItemsBySettingName(name: String): Flow<RSettingSettingItem>
}
