/*
 * Room row for a category, keyed by id, with embedded RLanguage title columns, lists of channel
 * ids to include and exclude, and a menu section type; expiresIn is passed on to Expirable.
 */
package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Category class
 *
 * Model that indicate an tv category of the application
 *
 */
@Entity(tableName = "categories")
data class RCategory(
    @PrimaryKey
    var id: String = "",
    @Embedded
    val title: RLanguage = RLanguage("", "", "", "", "",""),
    var url: String = "",
    val includeChannelIds: List<String> = listOf(),
    val excludeChannelIds: List<String> = listOf(),
    val expiresIn: Long = 0,
    val menuSectionType: String = "",
) : Expirable(expiresIn) {

    companion object {
        /**
         * One value shared by every category rather than stored per row.
         */
        val TIME_TO_LIVE = 60L
    }
}
