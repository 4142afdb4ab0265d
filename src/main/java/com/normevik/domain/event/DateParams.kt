/*
 * Holds float start and end dates together with a channel identifier.
 */
package com.normevik.domain.event

data class DateParams(val startDate: Float, val endDate: Float, val channelId: String)
