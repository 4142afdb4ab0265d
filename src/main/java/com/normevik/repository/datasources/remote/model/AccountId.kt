/*
 * Gson model pairing an account number with its account UID.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AccountId(
    @SerializedName("accountNumber")var accountNumber :String,
    @SerializedName("accountUid") var accountUid :String)
