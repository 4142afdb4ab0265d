/*
 * Maps named parental rating levels to ints. The two negative values sort below LEVEL_TP.
 */
package com.normevik.domain.settings

enum class ParentalRatingLevels(val value: Int) {
    NOT_RATED(-1),
    LEVEL_TP(0),
    LEVEL_7(7),
    LEVEL_10(10),
    LEVEL_12(12),
    LEVEL_13(13),
    LEVEL_14(14),
    LEVEL_16(16),
    LEVEL_18(18),
    LEVEL_X(50),
    LEVEL_BLOCKED(-10)
}
