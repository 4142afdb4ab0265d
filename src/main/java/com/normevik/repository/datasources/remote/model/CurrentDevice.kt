/*
 * Gson model for the current device, holding its uid and name.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class CurrentDevice(
    @SerializedName("uid") var uid: String,
    @SerializedName("name") var name: String)
