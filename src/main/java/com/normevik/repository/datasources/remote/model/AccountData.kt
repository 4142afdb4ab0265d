/*
 * Gson model of an account's locality, title and county; only npvrProfile is declared nullable.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AccountData(@SerializedName("locality") var locality: String,
                       @SerializedName("title") var title: String,
                       @SerializedName("county") var county: String,
                       @SerializedName("npvrProfile") var npvrProfile: String?)
