/*
 * Rating type names, each carrying a string identical to its constant name.
 */
package com.normevik.domain.settings

enum class ParentalRatingTypeValues(val value: String) {
    NORMAL("NORMAL"),
    DEFAULT("DEFAULT"),
    BLOCKED("BLOCKED"),
    NOT_VISIBLE("NOT_VISIBLE")
}
