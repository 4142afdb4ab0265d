/*
 * Pairs an optional favorites list with an optional preference list. Either may be null.
 */
package com.normevik.domain.settings

class SettingsList(
    val favoritesList: SettingsFavoritesList?,
    val preferences: List<SettingsPreferences>?
)
