package com.normevik.repository.datasources.remote.model

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.normevik.domain.cms.FilterResponse
import java.lang.reflect.Type

class SectionItemDeserializer : JsonDeserializer<SectionItem> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SectionItem {
        return try {
            // A fresh Gson has no custom adapters, so this parse never re-enters this
            // deserializer.
            // A string "value" is kept out of this parse, which reads only a list there; it is read
            // below.
            val jsonObject = json.asJsonObject
            val section: SectionItem = Gson().fromJson(jsonObject.deepCopy().apply {
                if (get("value")?.isJsonPrimitive == true) remove("value")
            }, SectionItem::class.java)
            if(jsonObject.has("value")) {
                val value = jsonObject.get("value")
                // A non-empty string becomes a one-element list, and an empty string leaves the
                // value unset.
                if (value != null && !value.isJsonNull && value.isJsonPrimitive) {
                    value.asString.let {
                        if(!TextUtils.isEmpty(it)) {
                            section.value = listOf(it)
                            return section
                        }
                    }
                } else if (value != null && !value.isJsonNull && value.isJsonArray) {
                    section.value = value.asJsonArray.map {
                        it.asString
                    }.toList()
                }
            }
            section
        } catch (e: Exception) {
            // Any failure, such as a non-object input or a non-string array element, yields a
            // blank placeholder item.
            SectionItem(title = LanguageVariants("", "", "", "", "", ""), actions = listOf(), filter = FilterResponse()) //return default
        }
    }
}
