/*
 * Room row for a carousel element, keyed by id, with the embedded RLanguage title flattened into
 * columns of carousel_elements.
 */
package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * CarouselElement class
 *
 * Model that indicate a carousel element
 *
 */
@Entity(tableName = "carousel_elements")
data class RCarouselElement(
    @PrimaryKey
    val id: String = "",
    val uri: String = "",
    @Embedded
    val title: RLanguage = RLanguage("", "", "", "", "",""),
    val expiresIn: Long = 0,
) :
    Expirable(expiresIn) {
    /**
     * Companion members are not columns, so TIME_TO_LIVE is one value shared by all rows.
     */
    companion object {
        val TIME_TO_LIVE = 60L
    }
}
