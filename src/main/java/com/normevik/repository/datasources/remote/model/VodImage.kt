/*
 * Gson model of a VOD image whose imageUrl getter rebuilds a URL from resource and origin on each
 * read.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class VodImage(
        @SerializedName("imageResource") val resource: String,
        @SerializedName("imageOrigin") val origin: String
) {
    val imageUrl: String
        get() {
            // Checked in order: reme in either field makes the other the medium id; else origin
            // a.jpg with resource 123 picks a.jpg.
            return when {
                this.resource == "reme" -> buildRemeImage(origin, "350", "500")
                this.origin == "reme" -> buildRemeImage(resource, "350", "500")
                (origin.contains(".") && !resource.contains(".")) -> "http://img.vodprovider.example/$origin"
                else -> "http://img.vodprovider.example/$resource"
            }
        }

    private fun buildRemeImage(id: String, w: String?, h: String?): String {
        var url = "https://api.vodprovider.example/epg/medium?mediumId=$id&format=jpg"
        // The size is appended only when both are non-null, so 350 and 500 give &dim=350x500.
        url += if (w != null && h != null) "&dim=${w}x$h" else ""
        url += "&background=000000&keepRatio=0&compression=0"
        return url
    }
}
