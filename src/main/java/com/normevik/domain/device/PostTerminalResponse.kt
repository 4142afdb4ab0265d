/*
 * Gson-mapped reply that nests a terminal list and two tokens inside an optional edonon object,
 * next to a resultado status block. The outer accessors read through that nested object, so
 * callers never unwrap it themselves.
 */
package com.normevik.domain.device

import com.google.gson.annotations.SerializedName
import com.normevik.repository.datasources.remote.model.ResponseDefaultAttr

class PostTerminalResponse(
    @SerializedName("edonon")
    val responseEdonon: ResponseEdonon? = null,

    @SerializedName("resultado")
    var responseDefault: ResponseDefaultAttr
) {
    /**
     * Each outer accessor yields null whenever edonon is missing from the reply.
     */
    val terminals: List<DeviceItemClient>?
        get() = responseEdonon?.terminals

    fun getTokenOrchestrator(): String? {
        return responseEdonon?.tokenOrchestrator
    }

    val tokenMedialive: String?
        get() = responseEdonon?.tokenMedialive

    class ResponseEdonon {
        @SerializedName("listaDispositivos")
        var terminals: List<DeviceItemClient>? = null
            internal set

        @SerializedName("tokenOrquestador")
        val tokenOrchestrator: String = ""

        @SerializedName("tokenMedialive")
        val tokenMedialive: String = ""

        @SerializedName("mediaPlayerID")
        val mediaPlayerID: String = ""
    }
}
