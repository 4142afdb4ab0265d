/*
 * Gives the device history screen access to only the settings graph's reset action.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.SettingsDirections

class DevicesDetailFragmentDirections private constructor() {
  companion object {
    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
