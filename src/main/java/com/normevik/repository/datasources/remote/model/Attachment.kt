/*
 * Holds one name/value pair parsed by Gson; the JSON "name" key is stored in id.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class Attachment(
    @SerializedName("name")
    val id: String,
    @SerializedName("value")
    val value: String
)
