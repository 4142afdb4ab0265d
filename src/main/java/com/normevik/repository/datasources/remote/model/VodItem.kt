/*
 * Holds one video-on-demand item parsed by Gson, where each annotation names the JSON key that
 * fills the property. Two derived properties rebuild a new list on every read: cast joins
 * directors and actors, and creators copies producers. A null or empty source list adds nothing to
 * its result.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class VodItem(
    @SerializedName("versions") val versions: List<VodVersions>,
    @SerializedName("contentId") var contentId: String?,
    @SerializedName("seriesOriginalId") val seriesId: String?,
    @SerializedName("poster") val posterImage: VodImage?,
    @SerializedName("landscape") val landscapeImage: VodImage?,
    @SerializedName("episodeTitle") val episodeTitle: String,
    @SerializedName("title") val title: String,
    @SerializedName("originalId") val originalId: String,
    @SerializedName("origin") val origin: String,
    @SerializedName("type") var type: String,
    @SerializedName("synopsis") val synopsis: String?,
    @SerializedName("actors") val actors: List<String>?,
    @SerializedName("directors") val directors: List<String>?,
    @SerializedName("year") val year: Int,
    @SerializedName("rating") val rating: Int,
    @SerializedName("score") val score: VodScore?,
    @SerializedName("genre") val genre: Int,
    @SerializedName("subgenre") val subgenre: Int,
    @SerializedName("subtype") var subtype: String,
    @SerializedName("season") val season: Int?,
    @SerializedName("episode") val episode: Int?,
    @SerializedName("bookmarkId") var bookmarkId: String?,
    @SerializedName("guardTimeUI") var guardTimeUI: Int?,
    @SerializedName("producers") val producers: List<String>?,
    @SerializedName("serviceIds") var serviceIds: List<String>?
) {
    val cast: List<String>
        get() {
            // Directors are added first and actors after them, so directors ["A"] with actors
            // ["B", "C"] give ["A", "B", "C"]; if both are null the result is empty.
            var list = emptyList<String>()
            if (directors != null && directors.isNotEmpty()) {
                // The plus operator builds a new list each time, so the source lists are not
                // modified.
                list = list + directors
            }
            if (actors != null && actors.isNotEmpty()) {
                list = list + actors
            }
            return list
        }

    val creators: List<String>
        get() {
            // Null or empty producers leave this as an empty list.
            var list = emptyList<String>()
            if (producers != null && producers.isNotEmpty()) {
                list = list + producers
            }
            return list
        }
}
