package com.normevik.utils

/**
 * Current time as the programmes' start and end carry it: epoch milliseconds.
 */
object TimeUtils {
    fun getNowEpoch(): Long = System.currentTimeMillis()

    /**
     * Today's first and last millisecond, local time.
     */
    fun getStartOfDay(): Long = DateUtils.restartDay(DateUtils.getCalendarFromCurrent(0)).timeInMillis

    fun getEndOfDay(): Long = DateUtils.setLastDateOfDay(DateUtils.getCalendarFromCurrent(0)).timeInMillis

    /**
     * A position in milliseconds as hh:mm:ss.
     */
    fun milisToHourMinutesSeconds(milis: Int): String {
        val seconds = milis / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
