/*
 * Room access to the stored menu elements: a live list of every row, and deletion of all rows.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RMenuElement
import kotlinx.coroutines.flow.Flow

@Dao
interface MenuElementsDao : BaseDao<RMenuElement> {

    /**
     * Room's flow emits the whole list again whenever the table changes.
     */
    @Query("SELECT * FROM menu_elements")
    fun getMenuElements(): Flow<List<RMenuElement>>

    @Query("DELETE FROM menu_elements")
    fun nukeTable()
}
