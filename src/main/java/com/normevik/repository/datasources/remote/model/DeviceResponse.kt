/*
 * Gson model of one registered device whose JSON keys are Spanish. The device id, alias, type,
 * type description and registration date are mapped to English property names, and the date stays
 * a raw string.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class DeviceResponse(@SerializedName("idDispositivo") var deviceId :String,
                          @SerializedName("alias") var alias :String,
                          @SerializedName("tipo") var type : Number,
                          @SerializedName("descripcionTipo") var typeDescription : String,
                          @SerializedName("fechaRegistro") var registrationDate : String)
