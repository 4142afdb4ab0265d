/*
 * Stores List<String> columns as JSON text through Gson, mapping empty lists to and from an empty
 * string.
 */
package com.normevik.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringListConverter {

    @TypeConverter
    fun toStringList(roomList: String): List<String> {
        if (roomList == "") {
            return emptyList()
        }
        return Gson().fromJson(roomList, object : TypeToken<List<String>>() {}.type)
    }

    @TypeConverter
    fun fromStringList(list: List<String>): String {
        if (list.isEmpty()) {
            return ""
        }
        val type = object: TypeToken<List<String>>() {}.type
        // For listOf("a", "b") this writes ["a","b"], which toStringList parses back to the same
        // list.
        return Gson().toJson(list, type)
    }
}
