/*
 * Maps parental rating codes to display labels; the codes do not rise with age, since RATING_16 is
 * 13 and RATING_18 is 12.
 */
package com.normevik.domain.asset

object ParentalRatingDisplayTypes {
    const val RATING_TP = 0
    const val RATING_7 = 4
    const val RATING_12 = 10
    const val RATING_16 = 13
    const val RATING_18 = 12
    const val RATING_X = 15

    /**
     * A null code, or any unlisted code such as 1, returns NR.
     */
    fun valToString(value: Int?): String {
        return when (value) {
            RATING_TP -> "TP"
            RATING_7 -> "7"
            RATING_12 -> "12"
            RATING_16 -> "16"
            RATING_18 -> "18"
            RATING_X -> "X"
            else -> "NR"
        }
    }
}
