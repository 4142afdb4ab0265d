/*
 * Gson envelope carrying AccountData as its result beside an integer resultCode.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AccountLocalityResponse(
    @SerializedName("result") var result: AccountData,
    @SerializedName("resultCode") var resultCode: Int)
