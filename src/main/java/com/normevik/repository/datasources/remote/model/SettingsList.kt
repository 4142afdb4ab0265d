/*
 * Gson model of a favouritesList object and preferences array; either is nullable when absent.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class SettingsList(@SerializedName("favouritesList")val favoritesList: SettingsFavoritesList?, @SerializedName("preferences")val preferences: List<SettingsPreferences>?)
