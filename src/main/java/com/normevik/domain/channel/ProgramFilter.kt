/*
 * Groups a time range and a channel id for selecting programs.
 */
package com.normevik.domain.channel

data class ProgramFilter(
    val startDate: Long,
    val endDate: Long,
    val channelId: String
)
