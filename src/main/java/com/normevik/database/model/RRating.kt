/*
 * Describes one row of the rating table, which Room stores and Gson fills from JSON keys of the
 * same names.
 */
package com.normevik.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Because every field has a default, Kotlin also generates a no-argument constructor.
 */
@Entity(tableName = "rating")
data class RRating(
        @PrimaryKey
        @SerializedName("id")
        var id: String = "",

        @SerializedName("name")
        var name: String = "",

        @SerializedName("level")
        var level: Int = 0,

        @SerializedName("type")
        var type: String = ""
)
