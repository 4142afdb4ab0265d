/*
 * Builds 25 labels once, at construction: an empty first entry, then "00:00" through "23:00".
 */
package com.normevik.usecases

class GetHoursUseCase {

    protected var hours: MutableList<String> = mutableListOf()

    init {
        hours.add("")
        for (i in 0..23) {
            // Hours below 10 get a leading zero, so 7 becomes "07:00".
            val hour = if (i.toString().length == 1) "0$i" else i.toString()
            hours.add("$hour:00")
        }
    }

    fun execute(): List<String> {
        return hours
    }
}
