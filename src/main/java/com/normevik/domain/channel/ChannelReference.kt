/*
 * Wraps one mutable channelId; the no-argument constructor starts it as an empty string.
 */
package com.normevik.domain.channel

data class ChannelReference (var channelId:String) {
    constructor(): this("")
}
