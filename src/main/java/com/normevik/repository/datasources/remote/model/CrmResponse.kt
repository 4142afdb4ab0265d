/*
 * Maps four string fields; the keys "segmento" and "tipoCrm" fill segment and typeCrm.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class CrmResponse(
    @SerializedName("idCrm")
    var idCrm: String,
    @SerializedName("nif")
    var nif: String,
    @SerializedName("segmento")
    var segment: String,
    @SerializedName("tipoCrm")
    var typeCrm: String
)
