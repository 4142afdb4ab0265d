/*
 * Gson model of one preference: its preferenceId and its string value.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class SettingsPreferences(@SerializedName("preferenceId")val preferenceId: String, @SerializedName("value")val preferenceValue: String)
