/*
 * Holds the numeric rating code that Gson reads from the JSON key "code".
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class RecordingRating (

    @SerializedName("code")
    val code: Int

)
