/*
 * Unwraps the JSON "response" array into a list of ParentalRating entries.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ParentalRatingList(
    @SerializedName("response")
    var parentalRatingList: List<ParentalRating>
)
