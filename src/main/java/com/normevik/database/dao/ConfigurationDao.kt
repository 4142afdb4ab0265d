/*
 * Reads every configuration row as a plain list, or deletes them all in one statement.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RConfiguration

@Dao
interface ConfigurationDao : BaseDao<RConfiguration> {

    @Query("SELECT * FROM configuration")
    fun getConfigurationDao(): List<RConfiguration>

    @Query("DELETE FROM configuration")
    fun nukeTable()
}
