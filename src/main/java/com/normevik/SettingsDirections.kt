/*
 * Builds the single navigation action, with no arguments, that resets the settings navigation.
 */
package com.normevik

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SettingsDirections private constructor() {
  companion object {
    fun resetSettingsNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.reset_settings_navigation)
  }
}
