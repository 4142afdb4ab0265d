/*
 * Generic base for Gson responses whose item list sits under the JSON "services" key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

abstract class BaseResponse<T>(
    @SerializedName("services")
    val response: List<T>
)
