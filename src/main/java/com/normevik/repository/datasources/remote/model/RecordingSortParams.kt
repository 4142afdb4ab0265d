/*
 * Builds a JSON sort specification string from a map of field paths to 1 or -1.
 */
package com.normevik.repository.datasources.remote.model

import org.json.JSONObject

class RecordingSortParams {
    val map: MutableMap<String, Any> = mutableMapOf()

    /**
     * Every call writes the same four keys into map, so repeated calls return the same string.
     */
    override fun toString(): String {
        map["programmeMetaData.title"] = 1
        map["programmeMetaData.editorial.seriesRef"] = 1
        map["programmeMetaData.editorial.episodeNumber"] = 1
        map["programmeMetaData.period.start"] = -1
        return JSONObject(map as Map<*, *>).toString()
    }
}
