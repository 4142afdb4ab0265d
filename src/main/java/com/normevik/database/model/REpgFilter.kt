/*
 * Room row for table epg_filter holding an embedded localized title, a list of values, a selection
 * flag and an expiry that is passed up to Expirable.
 */
package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "epg_filter")
data class REpgFilter(
    @PrimaryKey
    var id: String,
    @Embedded
    val title: RLanguage,
    val values: List<String>,
    val selected: Boolean,
    val expiresIn: Long
) : Expirable(expiresIn) {
    /**
     * Room does not use this constructor, which builds a filter with blank fields.
     */
    @Ignore
    constructor() : this("", RLanguage("", "", "", "", "", ""), emptyList<String>(), false, 0)

    companion object {
        const val TIME_TO_LIVE: Long = 6 * 60
    }
}
