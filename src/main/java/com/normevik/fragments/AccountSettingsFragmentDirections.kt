/*
 * Builds navigation actions that leave the account settings screen, each carrying only an action
 * id and no arguments. The reset action comes from SettingsDirections, and the private constructor
 * leaves the companion factories as the only way in.
 */
package com.normevik.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normevik.R
import com.normevik.SettingsDirections

class AccountSettingsFragmentDirections private constructor() {
  companion object {
    fun actionToAudioConfig(): NavDirections = ActionOnlyNavDirections(R.id.action_to_audio_config)

    fun actionFromAccountToParentalRating(): NavDirections =
        ActionOnlyNavDirections(R.id.action_from_account_to_parental_rating)

    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
