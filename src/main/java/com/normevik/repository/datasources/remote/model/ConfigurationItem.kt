/*
 * Groups login settings with two flags: the JSON key "profile" fills profile and the key "guest"
 * fills guestMode.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class ConfigurationItem(
    @SerializedName("login")
    var login: com.normevik.repository.datasources.remote.model.ConfigurationLogin,
    @SerializedName("profile")
    var profile: Boolean,
    @SerializedName("guest")
    var guestMode: Boolean
)
