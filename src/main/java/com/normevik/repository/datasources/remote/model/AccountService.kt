/*
 * Gson model holding a single string field, purchasedItemOriginKey.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AccountService(
    @SerializedName("purchasedItemOriginKey")
    var purchasedItemOriginKey: String,
)
