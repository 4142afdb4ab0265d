/*
 * Builds the settings screen's navigation targets. Each factory wraps one action id in an
 * argument-free ActionOnlyNavDirections, the same ids that SettingsFragment passes straight to
 * navigate.
 */
package com.normevik.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.normevik.R
import com.normevik.SettingsDirections

/**
 * The private constructor leaves the companion's factories as the only entry point.
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionToLanguage(): NavDirections = ActionOnlyNavDirections(R.id.action_to_language)

    fun actionToAccountSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_account_settings)

    fun actionToDevices(): NavDirections = ActionOnlyNavDirections(R.id.action_to_devices)

    fun actionToHelp(): NavDirections = ActionOnlyNavDirections(R.id.action_to_help)

    fun actionToProfile(): NavDirections = ActionOnlyNavDirections(R.id.action_to_profile)

    fun actionToTermsAndConditions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_terms_and_conditions)

    fun actionToFaq(): NavDirections = ActionOnlyNavDirections(R.id.action_to_faq)

    fun actionToFavouritesChannels(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_favourites_channels)

    /**
     * This one delegates to SettingsDirections instead of naming an action id here.
     */
    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
