/*
 * Gson envelope with a list of AccountService results and an integer resultCode.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AccountServicesResponse(
    @SerializedName("result") var result: List<AccountService>,
    @SerializedName("resultCode") var resultCode: Int)
