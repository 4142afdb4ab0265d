/*
 * Holds a register URI string and a flag that the "toggle" key fills as toggleLogin.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ConfigurationLogin(
    @SerializedName("registerUri")
    var registerUri: String,
    @SerializedName("toggle")
    var toggleLogin: Boolean
)
