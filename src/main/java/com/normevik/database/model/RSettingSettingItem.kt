package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Loads one setting with every item whose setting_id matches its id.
 */
data class RSettingSettingItem(
        @Embedded
        val setting: RSetting,

        @Relation(entity = RSettingItem::class, parentColumn = "id", entityColumn = "setting_id")
        val items: List<RSettingItem>
)
