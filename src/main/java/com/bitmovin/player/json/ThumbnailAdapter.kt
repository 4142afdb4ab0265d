/*
 * Reads and writes Thumbnail objects as Gson JSON objects, for a Gson instance that has this
 * adapter registered. Both directions use the same eight key names from the companion object, so
 * output from serialize can be read back by deserialize.
 */
package com.bitmovin.player.json

import android.net.Uri
import com.bitmovin.player.config.Thumbnail
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ThumbnailAdapter : JsonSerializer<Thumbnail>, JsonDeserializer<Thumbnail> {

    /**
     * Expects a JSON object. Start, end, url and text are read directly, so each of them must be
     * present; the four integer fields go through JsonHelper.getInt.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Thumbnail {
        val obj = json.asJsonObject
        return Thumbnail(
            obj.get(START).asDouble,
            obj.get(END).asDouble,
            JsonHelper.getInt(obj, X),
            JsonHelper.getInt(obj, Y),
            JsonHelper.getInt(obj, W),
            JsonHelper.getInt(obj, H),
            Uri.parse(obj.get(URL).asString),
            obj.get(TEXT).asString)
    }

    override fun serialize(src: Thumbnail, typeOfSrc: Type, context: JsonSerializationContext): JsonObject {
        val obj = JsonObject()
        obj.addProperty(START, src.start)
        obj.addProperty(END, src.end)
        // The Uri is stored as its string form and rebuilt with Uri.parse on read.
        obj.addProperty(URL, src.uri.toString())
        obj.addProperty(TEXT, src.text)
        JsonHelper.addInt(obj, X, src.x)
        JsonHelper.addInt(obj, Y, src.y)
        // Width and height go under the short keys w and h.
        JsonHelper.addInt(obj, W, src.width)
        JsonHelper.addInt(obj, H, src.height)
        return obj
    }

    private companion object {
        private const val START = "start"
        private const val END = "end"
        private const val X = "x"
        private const val Y = "y"
        private const val W = "w"
        private const val H = "h"
        private const val URL = "url"
        private const val TEXT = "text"
    }
}
