package com.normevik.utils

/**
 * Current time as the programmes' start and end carry it: epoch milliseconds.
 */
object TimeUtils {
    fun getNowEpoch(): Long = System.currentTimeMillis()
}
