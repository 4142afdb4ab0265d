/*
 * Gson model for a reply with an integer "codigo" and a "descripcion" text.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ResponseDefaultAttr (
        @SerializedName("codigo")
        var code: Int,

        @SerializedName("descripcion")
        var description: String
)
