/*
 * Navigation directions for the profile screen: an action without arguments to the parental rating
 * screen, plus the shared settings reset from SettingsDirections.
 */
package com.normevik.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normevik.R
import com.normevik.SettingsDirections

class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionFromProfileToParentalRating(): NavDirections =
        ActionOnlyNavDirections(R.id.action_from_profile_to_parental_rating)

    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
