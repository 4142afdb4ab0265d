package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class VodMedia(@SerializedName("pathStrings") val pathStrings: List<PathString>) {
    // Uri of the first DASH stream, with its first ".tv" replaced by ".com"
    val mediaUrl: String?
        get() {
            // An empty list gives "" but a list with no DASH entry gives null.
            if (pathStrings.isEmpty()) return ""
            // Case-sensitive substring match, and the first match wins.
            val dash = pathStrings.find { it.format.contains("DASH") }
            return dash?.uri?.replaceFirst(".tv", ".com")
        }

    data class PathString(
        @SerializedName("packagingFormat") var format: String,
        @SerializedName("pathString") var uri: String
    )
}
