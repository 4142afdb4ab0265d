/*
 * Static date helpers that build Calendar instances relative to now, convert epoch millisecond
 * values to localized strings, and clamp calendars to the start or end of a day. Each call reads
 * the current clock itself, so no state is shared between calls. restartDay and setLastDateOfDay
 * modify the calendar passed in and return it.
 */
package com.normevik.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtils {
    companion object {
        const val ONE_MINUTE_IN_MILLIS = 60000L // milliseconds

        /**
         * Adds difference days to now in the default zone and keeps the time of day, so -1 gives
         * this time yesterday.
         */
        fun getCalendarFromCurrent(difference: Int): Calendar {
            val currentDateCalendar = Calendar.getInstance(TimeZone.getDefault())
            currentDateCalendar.add(Calendar.DATE, difference)
            return currentDateCalendar
        }

        fun getCurrentDateInMillis(): Long {
            val date = Calendar.getInstance()
            return date.timeInMillis
        }

        /**
         * timeToLive is in minutes, so 5 gives now plus 300000 ms.
         */
        fun getTimeToLiveToCurrentDate(timeToLive: Long): Long {
            val date = Calendar.getInstance()
            val currentMillis = date.timeInMillis
            date.time = Date(currentMillis + timeToLive * ONE_MINUTE_IN_MILLIS)
            return date.timeInMillis
        }

        /**
         * Milliseconds from now until eventTime, negative if eventTime is in the past; null or 0
         * yields 0.
         */
        fun getTimeDiff(eventTime: Long?): Long {
            if (eventTime != null && eventTime != 0L) {
                val date = Calendar.getInstance()
                val now = date.timeInMillis
                return eventTime - now
            }
            return 0
        }

        /**
         * Formats with the locale for the app's language, removes every dot and capitalizes the
         * first letter; null or 0 yields an empty string.
         */
        fun msToString(time: Long?, format: String, c: Context): String {
            return if (time != null && time != 0L) {
                val formatter = SimpleDateFormat(format, Locale(LocaleHelper.getLanguage(c)))
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                formatter.format(calendar.timeInMillis).replace(".", "").capitalize()
            } else {
                ""
            }
        }

        fun parseCalendar(calendar: Calendar): String {
            val dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
            val numDay = calendar[Calendar.DAY_OF_MONTH]
            val monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
            // Drops the last character of both short names, so "Mon", day 5 and "Jan." become "Mo
            // 5 Jan".
            return dayName.substring(0, 1).toUpperCase() + dayName.substring(1, dayName.length - 1) + " " + numDay + " " + monthName.substring(0, monthName.length - 1)
        }

        /**
         * Milliseconds are left unchanged, unlike in getPastDateBeforeInMillis.
         */
        fun restartDay(c: Calendar): Calendar {
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 0
            c[Calendar.SECOND] = 0
            return c
        }

        fun setLastDateOfDay(c: Calendar): Calendar {
            c[Calendar.HOUR_OF_DAY] = 23
            c[Calendar.MINUTE] = 59
            c[Calendar.SECOND] = 59
            return c
        }

        /**
         * The pattern is applied with the default locale.
         */
        fun formatCurrentDate(format: String): String {
            val sdf = SimpleDateFormat(format)
            return sdf.format(Date())
        }

        /**
         * Midnight of the day that lies days before today, so 1 gives the start of yesterday.
         */
        fun getPastDateBeforeInMillis(days: Int): Long {
            val currentDate = Calendar.getInstance()
            currentDate[Calendar.HOUR_OF_DAY] = 0
            currentDate[Calendar.MINUTE] = 0
            currentDate[Calendar.SECOND] = 0
            currentDate[Calendar.MILLISECOND] = 0
            currentDate.add(Calendar.DAY_OF_MONTH, -days)

            return currentDate.timeInMillis
        }
    }
}
