/*
 * One key/value string pair; sendData takes a list of these per event.
 */
package com.normevik.common.analytics

data class AnalyticsRequest(val key:String, val value:String)
