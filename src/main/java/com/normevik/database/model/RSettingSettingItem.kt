package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Loads one setting with every item whose settingId matches its id.
 */
data class RSettingSettingItem(
        @Embedded
        val setting: RSetting,

        @Relation(entity = RSettingItem::class, parentColumn = "id", entityColumn = "settingId")
        val items: List<RSettingItem>
)
