package com.normevik.database.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * expiresIn is passed up to Expirable; title is an RLanguage, which Room stores embedded, one
 * column per language.
 */
@Entity(tableName = "setting")
data class RSetting(
        @PrimaryKey
        @SerializedName("id")
        var id: String = "",

        @SerializedName("title")
        @Embedded
        val title: RLanguage = RLanguage("", "", "", "", "", ""),

        @SerializedName("name")
        var name: String = "",

        @SerializedName("profile")
        var profile: Int = 0,

        val expiresIn: Long = 0

): Expirable(expiresIn) {

    companion object {
        /**
         * 60 * 24 = 1440.
         */
        val TIME_TO_LIVE = 60L * 24L
    }

}
