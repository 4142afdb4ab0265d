/*
 * Gson envelope wrapping an AccountId result with an integer resultCode.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AccountIdResponse(
    @SerializedName("result") var result: AccountId,
    @SerializedName("resultCode") var resultCode: Int)
