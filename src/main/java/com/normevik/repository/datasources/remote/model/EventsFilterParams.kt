/*
 * Builds the text of an event search query for one service and time range.
 */
package com.normevik.repository.datasources.remote.model

import com.normevik.domain.services.ApiConstants

class EventsFilterParams(
    var id: String,
    var from: Long,
    var to: Long
) {

    init{
        // Swapped so that the query matches events overlapping the requested range
        if(from != to) {
            // The also block sets from to the old to first and then returns the old from, so no
            // temporary variable is needed.
            this.to = from.also { this.from = to }
        }
    }

    /**
     * Dividing by 1000 truncates: from=2000500, to=1000999 gives start $lte 2000 and end $gte
     * 1000.
     */
    override fun toString(): String {
        return "{\"serviceRef\":{\"\$in\":[\"${id}\"]}, " +
                "\"period.start\":{\"\$lte\":${from / 1000}}, " +
                "\"period.end\":{\"\$gte\":${to / 1000}}," +
                "\"locale\":\"${ApiConstants.ENV.LOCALE}\"}"
    }
}
