/*
 * Room row for table program, describing one program on a channel with its start and end times,
 * catch-up and PVR flags, and its credit and category lists.
 */
package com.normevik.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only the fields that have defaults may be left out when constructing a program; every other
 * field must be passed.
 */
@Entity(tableName = "program")
data class RProgram(
    @PrimaryKey
    var id: String,
    var title: String,
    var shortDescription: String,
    var startDate: Long = 0,
    var endDate: Long = 0,
    var channelId: String,
    var image: String,
    var showCatchUp: Boolean,
    var reference: String,
    var year: Int,
    var prLevel: Int = 0,
    var isnPvr: Boolean = false,
    var categories: List<String> = emptyList(),
    var actors: List<String> = emptyList(),
    var seriesRef: String? = null,
    var guardTimeUI: Int = 0,
    var externalId: String,
    var country: String,
    var director: String,
    var formattedDuration: String
)
