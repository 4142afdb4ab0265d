/*
 * Gson-mapped terminal entry where every property is nullable and has a private setter, so outside
 * code can read the values but never assign them.
 */
package com.normevik.domain.device

import com.google.gson.annotations.SerializedName

class DeviceItemClient {

    @SerializedName("idDispositivo")
    var id: String? = null
        private set

    @SerializedName("model")
    var model: ModelTerminal? = null
        private set

    @SerializedName("descripcionTipo")
    var name: String? = null
        private set

    @SerializedName("fechaRegistro")
    var registeredDate: String? = null
        private set

    /**
     * The JSON alias field is exposed here as serialNumber.
     */
    @SerializedName("alias")
    var serialNumber: String? = null
        private set
}
