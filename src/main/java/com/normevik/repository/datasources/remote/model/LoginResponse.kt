/*
 * Pairs a TokenResponse with a ResponseDefaultAttr, parsed from the "token" and "resultado" keys.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("token") var token: TokenResponse,
    @SerializedName("resultado") var responseDefault: ResponseDefaultAttr
)
