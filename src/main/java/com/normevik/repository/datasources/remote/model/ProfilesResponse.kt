package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Response envelope: result holds the account's profiles next to a numeric resultCode.
 */
data class ProfilesResponse(
    @SerializedName("result") var result: List<Profile>?,
    @SerializedName("resultCode") var resultCode: Int)
