/*
 * Gson model of one sorting mode; selected defaults to false when built in Kotlin without it.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AssetSortingRemote(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("criteria") val criteria: String,
    @SerializedName("selected") val selected: Boolean?=false,
    )
