/*
 * Gson model of a token response whose Spanish JSON keys map to English property names, with both
 * expiry dates kept as raw strings.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class TokenResponse(@SerializedName("token")var token: String,
                    @SerializedName("tipoToken")var typeToken: String,
                    @SerializedName("refrescable")var refresh: Boolean,
                    @SerializedName("tokenRefresco")var refreshToken: String,
                    @SerializedName("fechaExpiracion")var tokenDateExpiration: String,
                    @SerializedName("fechaExpiracionTokenRefresco")var refreshTokenDateExpiration: String,
                    @SerializedName("crm")var crm: CrmResponse
                    )
