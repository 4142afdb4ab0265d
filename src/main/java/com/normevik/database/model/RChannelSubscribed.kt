package com.normevik.database.model

/**
 * Subscribed channel class
 *
 * Model that indicate a tv channel the user is subscribed to
 *
 */
data class RChannelSubscribed(
    var channelId: String = "",
)
