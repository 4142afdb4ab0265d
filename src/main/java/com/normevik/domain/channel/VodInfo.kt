/*
 * Holds mutable, serializable metadata for a video item, with every field defaulting to an empty
 * string, zero or an empty list, and joins its cast and creators lists into display strings.
 */
package com.normevik.domain.channel

import java.io.Serializable

data class VodInfo(
        var synopsis: String = "",
        var cast: List<String> = emptyList(),
        var year: Int = 0,
        var rating: Int = 0,
        var genre: String = "",
        var subgenre: String = "",
        var type: String = "",
        var seriesId: String = "",
        var season: Int = 0,
        var episode: Int = 0,
        var origin: String = "",
        var originType: String = "",
        var bookmarkId: String = "",
        var ingestType: String = "",
        var eventStart: Long = 0,
        var eventEnd: Long = 0,
        var score: Float = 0f,
        var creators: List<String> = emptyList(),
        var directors: List<String> = emptyList()
) : Serializable {
    /**
     * Puts a comma after every name but the last and a space after each, so ["A", "B"] gives "A, B
     * " and an empty list gives an empty string.
     */
    fun getFormattedCast(): String {
        var result = ""
        cast.forEachIndexed { index, s ->
            result += s + (if (index != cast.size - 1) "," else "") + " "
        }
        return result
    }

    /**
     * Joins creators the same way as the cast formatter, trailing space included.
     */
    fun getFormattedCreators(): String {
        var result = ""
        creators.forEachIndexed { index, s ->
            result += s + (if (index != creators.size - 1) "," else "") + " "
        }
        return result
    }
}
