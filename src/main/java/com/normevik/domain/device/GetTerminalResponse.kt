/*
 * Gson-mapped terminal listing that pairs the listaDispositivos array with a resultado status
 * block.
 */
package com.normevik.domain.device

import com.google.gson.annotations.SerializedName
import com.normevik.repository.datasources.remote.model.ResponseDefaultAttr

class GetTerminalResponse(

    @SerializedName("listaDispositivos")
    var listTerminals: List<DeviceItemClient>? = null,

    @SerializedName("resultado")
    var responseDefault: ResponseDefaultAttr
) {
    /**
     * Returns the list as stored, so callers must handle null when the array is absent.
     */
    fun getTerminals(): List<DeviceItemClient>? {
        return listTerminals
    }
}
