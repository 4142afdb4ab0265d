/*
 * Streams the carousel elements whose expiresIn is at least the given value, as a Flow that is
 * re-run when the table changes, and can empty the table.
 */
package com.normevik.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.normevik.database.model.RCarouselElement
import kotlinx.coroutines.flow.Flow

@Dao
interface CarouselElementsDao : BaseDao<RCarouselElement> {

    @Query("SELECT * FROM carousel_elements where expiresIn >= :expires")
    fun getCarouselElements(expires: Long): Flow<List<RCarouselElement>>

    @Query("DELETE FROM carousel_elements")
    fun deleteAll()
}
