package com.normevik.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * expiresIn is passed up to Expirable; title is an RLanguage, which Room stores through a type
 * converter.
 */
@Entity(tableName = "setting")
data class RSetting(
        @PrimaryKey
        @SerializedName("id")
        var id: String = "",

        @SerializedName("title")
        val title: RLanguage = RLanguage("", "", "", "", "", ""),

        @SerializedName("name")
        var name: String = "",

        @SerializedName("profile")
        var profile: Int = 0,

        override val expiresIn: Long = 0

): Expirable(expiresIn) {

    companion object {
        /**
         * 60 * 24 = 1440.
         */
        val TIME_TO_LIVE = 60L * 24L
    }

}
