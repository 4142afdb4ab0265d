/*
 * Reads one menu section's categories as a Flow or as a plain list, and clears the whole table.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RCategory
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao : BaseDao<RCategory> {

    /**
     * The Long.MIN_VALUE default lets almost every row pass the strict expiresIn test; the Flow
     * re-emits whenever the table changes.
     */
    @Query("SELECT * FROM categories WHERE expiresIn > :expiresIn AND menuSectionType = :menuSectionType")
    fun getCategories(
        expiresIn: Long = Long.MIN_VALUE,
        menuSectionType: String
    ): Flow<List<RCategory>>

    @Query("SELECT * FROM categories WHERE expiresIn > :expiresIn AND menuSectionType = :menuSectionType")
    fun getCategoriesFactory(
        expiresIn: Long = Long.MIN_VALUE,
        menuSectionType: String
    ): List<RCategory>

    @Query("DELETE FROM categories")
    fun deleteAll()
}
