/*
 * Describes one item that belongs to a setting, stored by Room and parsed by Gson.
 * RSettingSettingItem gathers the items of one setting by matching their settingId.
 */
package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Keyed by id alone; settingId comes from the JSON "setting" field and must name a stored setting.
 */
@Entity(
        tableName = "setting_item",
        foreignKeys = [ForeignKey(entity = RSetting::class, parentColumns = ["id"],
                childColumns = ["settingId"], onUpdate = ForeignKey.CASCADE)],
        indices = [Index("settingId")]
)
/**
 * No field has a default, so Room builds rows through this full constructor, and only name may be
 * null. The CASCADE update rewrites settingId here whenever the parent setting's id changes.
 */
data class RSettingItem(
        @PrimaryKey
        @SerializedName("id")
        var id: String,

        @SerializedName("title")
        @Embedded
        val title: RLanguage,

        @SerializedName("value")
        var value: String,

        @SerializedName("setting")
        var settingId: String,

        @SerializedName("name")
        var name: String?
)
