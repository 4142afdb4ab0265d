/*
 * Gson model for a reply carrying a "message" text and a "status" string.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ResponseAttr (
        @SerializedName("message")
        var msg: String,

        @SerializedName("status")
        var status:String
)
