/*
 * Holds one text per language and returns the text for the app's current language, as reported by
 * LocaleHelper.
 */
package com.normevik.database.model

import com.normevik.App
import com.normevik.utils.LocaleHelper

class RLanguage (
    var por: String,
    var es: String,
    var en: String,
    var ca: String,
    var gl: String,
    var eu: String
){
    val value: String get() {
        // Throws when App.get() is null.
        val language = LocaleHelper.getLanguage(App.get() ?: throw NullPointerException("null cannot be cast to non-null type android.content.Context"))
        // Any code not listed, e.g. "fr", returns por.
        return when(language){
            "por" -> por
            "ca" -> ca
            "es" -> es
            "en" -> en
            "gl" -> gl
            "eu" -> eu
            else -> por
        }
    }
}
