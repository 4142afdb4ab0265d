/*
 * Computes fifteen labels once, at construction, for offsets -7 through 7 from the current
 * calendar. Every call to execute returns that same list.
 */
package com.normevik.usecases

import com.normevik.utils.DateUtils
import com.normevik.utils.TextUtils

class GetDaysUseCase {

    private val days: MutableList<String> = mutableListOf()

    init {
        for (i in -7..7) {
            days.add(TextUtils.textTransform(DateUtils.parseCalendar(DateUtils.getCalendarFromCurrent(i))))
        }
    }

    fun execute(): List<String> {
        return days
    }
}
