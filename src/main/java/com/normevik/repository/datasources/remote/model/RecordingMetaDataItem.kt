/*
 * Holds a recording's programme metadata and derives an image URL and an elapsed-time percentage
 * from the promo images and the period.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.utils.TimeUtils

data class RecordingMetaDataItem (

    @SerializedName("PromoImages")
    val images: List<String>?,

    @SerializedName("editorial")
    val editorial: RecordingEditorialItem,

    @SerializedName("period")
    var period: Program.Period?,

    @SerializedName("Episode")
    val nameEpisode: String?,

    @SerializedName("Rating")
    val rating: RecordingRating?,

    @SerializedName("guardTimeUI")
    var guardTimeUI: String?

    ) {
    var start: Long? = null
        get() {
            // Reads period on every access, so assigning a new period changes both start and end.
            return period?.start
        }

    var end: Long? = null
        get() {
            return period?.end
        }

    init {
        this.start = period?.start
        this.end = period?.end
    }

    val imageUrl: String
        get() = when {
            // Only the first promo image is used; there is an empty string when none exist.
            this.images.isNullOrEmpty() -> ""
            else -> "http://images.example/${images[0]}"
        }

    val progressPercentage: Int
        get() {
            val current = TimeUtils.getNowEpoch()
            if (start != null && end != null && end != start) {
                // Uses integer division with no clamping: start 1000, end 2000, now 1250 gives 25.
                // The result is negative before start and above 100 after end.
                return ((100 * (current - start!!)) / (end!! - start!!)).toInt()
            } else {
                return 0
            }
        }
}
