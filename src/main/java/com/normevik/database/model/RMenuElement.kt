package com.normevik.database.model

data class RMenuElement(
    var id: String,
    val title: RLanguage,
    var type: String
) {
    /**
     * No-arg form leaves id, type and all six titles empty.
     */
    constructor() : this("",
        RLanguage("", "", "", "", "", ""),
        "")
}
