package com.normevik.database.model

data class REpgFilter(
    var id: String,
    val title: RLanguage,
    val values: List<String>,
    val selected: Boolean,
    val expiresIn: Long
) : Expirable(expiresIn) {
    /**
     * No-arg form fills every field with an empty or zero value.
     */
    constructor() : this("", RLanguage("", "", "", "", "", ""), emptyList<String>(), false, 0)

    companion object {
        // 6 * 60 = 360.
        const val TIME_TO_LIVE: Long = 6 * 60
    }
}
