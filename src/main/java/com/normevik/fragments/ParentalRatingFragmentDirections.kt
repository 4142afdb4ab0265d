/*
 * Navigation directions for the parental rating screen, which expose only the shared settings
 * reset.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.SettingsDirections

class ParentalRatingFragmentDirections private constructor() {
  companion object {
    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
