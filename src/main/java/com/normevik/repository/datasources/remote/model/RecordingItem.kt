/*
 * Holds one recording parsed by Gson from remote JSON through its SerializedName keys, and derives
 * display values from it. name joins the capitalized editorial title with a season token from
 * seriesId or season plus episode details, and channelLogo picks the first logo attachment.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The three unannotated vars are matched by Gson under their field names and stay mutable;
 * serieAsset switches name to its series form. If seriesId or season has no space, get(1) throws
 * and the catch drops the whole season-and-episode part. Episode numbers below 1 are omitted.
 */
data class RecordingItem (

    @SerializedName("id")
    val id: String,

    @SerializedName("availabilityEndDate")
    val availabilityEndDate: String?,

    @SerializedName("availabilityStartDate")
    val availabilityStartDate: String?,

    @SerializedName("accountNumber")
    val accountNumber: String,

    @SerializedName("seriesId")
    val seriesId: String?,

    @SerializedName("contentId")
    val contentId: String,

    @SerializedName("sourceId")
    val sourceId: String,

    @SerializedName("programmeId")
    val programmeId: String,

    @SerializedName("channelId")
    val channelId: String,

    @SerializedName("status")
    val status: String,

    @SerializedName("uri")
    val uri: String,

    @SerializedName("isprotected")
    val isProtected: Boolean,

    @SerializedName("metadata")
    val metadata: List<KeyValue>,

    @SerializedName("programmeMetaData")
    val programmeMetaData: RecordingMetaDataItem,

    var channelLogoAttachments: List<String>?,

    var serieAsset: Boolean = false,

    var season: String? = null

) {
    // Capitalized title followed by the season part taken from seriesId (or season) and, for episodes, number and name
    val name: String
        get() = if (serieAsset) programmeMetaData.editorial.title.toLowerCase().capitalize() +
                try { " ${seriesId?.split(' ')?.get(1)}" } catch (e: Exception) { "" }
        else programmeMetaData.editorial.title.toLowerCase().capitalize() +
                try {
                    " ${seriesId?.split(' ')?.get(1) ?: season?.split(' ')?.get(1) ?: ""}" +
                            programmeMetaData.editorial.episodeNumber.let { if (it != null)  {if (it > 0) "$it" else ""} else "" }
                } catch (e: Exception) { "" } +
                if (programmeMetaData.nameEpisode.isNullOrEmpty()) "" else {
                    ", ${programmeMetaData.nameEpisode}"
                }
    /**
     * Returns the "no-image" marker when the list is null or empty, or when its first entry is
     * null or empty.
     */
    val channelLogo: String?
        get() = if (channelLogoAttachments?.firstOrNull().isNullOrEmpty())
            "no-image" else channelLogoAttachments?.firstOrNull()
}
