/*
 * Room row for table menu_elements, holding an id, a localized title stored as embedded columns
 * and a type string.
 */
package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "menu_elements")
data class RMenuElement(
    @PrimaryKey
    var id: String,
    @Embedded
    val title: RLanguage,
    var type: String
) {
    /**
     * Room does not use this blank constructor.
     */
    @Ignore
    constructor() : this("",
        RLanguage("", "", "", "", "", ""),
        "")
}
