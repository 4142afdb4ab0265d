/*
 * Lets Room store List<Resource> columns as Gson JSON text, saving an empty list as an empty
 * string and reading one back as an empty list.
 */
package com.normevik.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normevik.common.domain.Resource

class ResourceListConverter {

    @TypeConverter
    fun toResourceList(roomList: String): List<Resource> {
        // Only the exact empty string takes this branch; "[]" also parses to an empty list through
        // Gson.
        if (roomList == "") {
            return emptyList()
        }
        return Gson().fromJson(roomList, object : TypeToken<List<Resource>>() {}.type)
    }

    @TypeConverter
    fun fromResourceList(list: List<Resource>): String {
        if (list.isEmpty()) {
            return ""
        }
        val type = object: TypeToken<List<Resource>>() {}.type
        return Gson().toJson(list, type)
    }
}
