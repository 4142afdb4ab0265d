/*
 * Device record that exposes its last-use timestamp reformatted for display, or null.
 */
package com.normevik.domain.device

import java.text.SimpleDateFormat

class DeviceItem(
    val id: String,
    var name: String?,
    val last_time_used: String,
    val type: String
) {
    fun getParserDate(): String? {
        return parseDate()
    }

    private fun parseDate(): String? {
        return try {
            // The input must include milliseconds and a numeric offset; any parse failure returns
            // null.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(last_time_used)
            SimpleDateFormat("dd/MM/yyyy HH:mm").format(date)
        } catch (e: Exception) {
            null
        }
    }
}
