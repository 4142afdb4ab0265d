/*
 * Room row for a TV channel, keyed by id, holding its stream, start-over and catch-up URLs, images
 * and a prLevel, with expiresIn passed to Expirable; only carouselImage may be null.
 */
package com.normevik.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Channel class
 *
 * Model that indicate an tv channel of the application
 *
 */
@Entity(tableName = "channel")
data class RChannel(
    @PrimaryKey
    var id: String = "",
    var title: String = "",
    var url: String = "",
    var image: String = "",
    val carouselImage: String? = null,
    val userId: Long = 0,
    val expiresIn: Long = 0,
    val prLevel: Int = 0,
    val startOverUrl: String = "",
    val catchUpUrl: String = "",
    val startOverTimeWindow: Int = 0
) : Expirable(expiresIn) {

    companion object {
        /**
         * Shared by every channel instance and not stored as a column.
         */
        val TIME_TO_LIVE = 60L
    }

}
