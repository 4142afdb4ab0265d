/*
 * Builds the profile graph's navigation actions to the profile selector and to edition, with no
 * arguments.
 */
package com.normevik

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphProfileDirections private constructor() {
  companion object {
    fun actionToProfileSelector(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_profile_selector)

    fun actionToEdition(): NavDirections = ActionOnlyNavDirections(R.id.action_to_edition)
  }
}
