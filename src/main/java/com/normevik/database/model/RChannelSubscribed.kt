package com.normevik.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Subscribed channel class
 *
 * Model that indicate a tv channel the user is subscribed to
 *
 */
@Entity(tableName = "channels_subscribed")
data class RChannelSubscribed(
    @PrimaryKey
    var channelId: String = "",
)
