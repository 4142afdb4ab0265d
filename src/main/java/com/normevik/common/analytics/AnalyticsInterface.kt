/*
 * Contract for analytics back ends: clear and send configuration, and send keyed event data.
 */
package com.normevik.common.analytics

import java.util.ArrayList

interface AnalyticsInterface {
    fun cleanConfiguration()
    fun sendConfiguration()
    fun sendData(request: ArrayList<AnalyticsRequest>, commands: AnalyticsEvents)
}
