/*
 * Exposes the settings reset action for this screen by delegating to SettingsDirections.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.SettingsDirections

class AudioConfigFragmentDirections private constructor() {
  companion object {
    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
