/*
 * Preference id/value pair. As a data class, two pairs are equal when both fields match.
 */
package com.normevik.domain.settings

data class SettingsPreferences(val preferenceId: String, val preferenceValue: String)
