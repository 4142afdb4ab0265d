/*
 * Holds one text in each of six languages, keyed by language code in the JSON.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class LanguageVariants(
    @SerializedName("pt") var por: String,
    @SerializedName("es") var es: String,
    @SerializedName("ca") var ca: String,
    @SerializedName("en") var en: String,
    @SerializedName("gl") var gl: String,
    @SerializedName("eu") var eu: String
){
    /**
     * The no-argument constructor fills every variant with an empty string.
     */
    constructor(): this("","","","","","")

    /**
     * Matches the code exactly, so "EN" or "fr" falls back to the Spanish text.
     */
    fun getCurrentLanguage(languageCode: String): String =
        when (languageCode) {
            "ca" -> ca
            "es" -> es
            "en" -> en
            "eu" -> eu
            "gl" -> gl
            "pt" -> por
            else -> es
        }
}
