/*
 * Builds the JSON filter for a recording query, either by one programme id or by a list of
 * statuses with an optional series id.
 */
package com.normevik.repository.datasources.remote.model

import com.normevik.domain.channel.RecordingType
import org.json.JSONObject

class RecordingFilterParams {
    private var id: String? = null
    private var types: List<RecordingType>? = null
    private var seriesId: String? = null

    constructor(id: String) {
        this.id = id
    }

    constructor(types: List<RecordingType>, seriesId: String? = null) {
        this.types = types
        this.seriesId = seriesId
    }

    /**
     * Public and kept between calls, so keys set by an earlier toString call stay in the map.
     */
    val map = mutableMapOf<String, Any>()

    override fun toString(): String {
        map["deviceType"] = "OTT4KK"
        types?.map { it.toString() }?.let {
            // Makes a "$in" clause over each type's toString value, for example
            // {"status":{"$in":[...]}}.
            map["status"] = mapOf("\$in" to it)
        }
        id?.let {
            map["programmeId"] = it
        }
        seriesId?.let {
            map["seriesId"] = it
        }

        return JSONObject(map).toString()
    }


}
