package com.normevik.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/**
 * Composite key lets one item id repeat across settings; setting_id comes from the JSON "setting"
 * field.
 */
@Entity(tableName = "setting_item", primaryKeys = ["id", "setting_id"])
data class RSettingItem(
        @SerializedName("id")
        var id: String,

        @SerializedName("title")
        val title: RLanguage,

        @SerializedName("value")
        var value: String,

        @SerializedName("setting")
        @ColumnInfo(name = "setting_id")
        var settingId: String,

        @SerializedName("name")
        var name: String?
)
