/*
 * Gson model of a household account with a numeric id, username and parental PIN string.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class HouseHold(
    @SerializedName("id") val id: Long,
    @SerializedName("username") val username: String,
    @SerializedName("parentalPin") val parentalPin: String

)
