/*
 * Reads a SettingItem in two passes. A plain Gson parse first fills every field whose key matches,
 * including "values". A separate "value" key, when present, then overrides values: a non-empty
 * string becomes a one-element list, and an array becomes the strings of its elements. Any
 * exception yields an item with empty strings and an empty list.
 */
package com.normevik.repository.datasources.remote.model

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class SettingItemsDeserializer : JsonDeserializer<SettingItem> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SettingItem {
        return try {
            // This Gson has none of this class's registrations, so the nested parse does not come
            // back here.
            val section: SettingItem = Gson().fromJson(json, SettingItem::class.java)
            val jsonObject = json.asJsonObject
            if(jsonObject.has("value")) {
                val value = jsonObject.get("value")
                if (value != null && !value.isJsonNull && value.isJsonPrimitive) {
                    value.asString.let {
                        // An empty string falls through and keeps whatever the first pass read
                        // from "values".
                        if(!TextUtils.isEmpty(it)) {
                            section.values = listOf(it)
                            return section
                        }
                    }
                } else if (value != null && !value.isJsonNull && value.isJsonArray) {
                    // An object element makes asString throw, which reaches the catch and its
                    // default item.
                    section.values = value.asJsonArray.map {
                        it.asString
                    }.toList()
                }
            }
            section
        } catch (e: Exception) {
            SettingItem(
                LanguageVariants("", "", "", "", "", ""), "", listOf()
            ) //return default
        }
    }
}
