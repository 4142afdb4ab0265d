package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One profile of the account: image is the avatar's name (one of BuildConfig.DEFAULT_PROFILE_AVATARS).
 */
data class Profile(
    @SerializedName("id") var id: Long,
    @SerializedName("name") var name: String,
    @SerializedName("image") var image: String)
