/*
 * Declares the write operations that each Room DAO inherits for its entity; both inserts replace a
 * row whose key already exists.
 */
package com.normevik.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg obj: T)

    @Delete
    fun delete(obj: T)

    @Update
    fun update(obj: T)
}
