/*
 * Turns the nullable start and end strings Gson reads into epoch milliseconds. Each getter builds
 * its own UTC SimpleDateFormat on every call, so no formatter is shared, and adds a milliseconds
 * part before parsing.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.TimeZone

data class VodPeriod(
    @SerializedName("endDate") val endDate: String?,
    @SerializedName("startDate") val startDate: String?
) {
    // Inserts ".000" milliseconds before the trailing zone marker so the value matches the format
    fun getStart(): Long {
        // A null or empty start gives 0.
        return if (startDate.isNullOrEmpty()) {
            0
        } else {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
            val toConsume =
                startDate!!.substring(0, startDate.length - 1) + ".000" + startDate.substring(
                    startDate.length - 1
                )
            formatter.parse(toConsume).time
        }
    }

    fun getEnd(): Long {
        return if (endDate.isNullOrEmpty()) {
            // A null or empty end gives 1, not the 0 that getStart returns.
            1
        } else {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
            val toConsume =
                endDate.substring(0, endDate.length - 1) + ".000" + endDate.substring(endDate.length - 1)
            // A string that still does not match the pattern after the insert makes parse throw
            // ParseException.
            formatter.parse(toConsume).time
        }
    }
}
