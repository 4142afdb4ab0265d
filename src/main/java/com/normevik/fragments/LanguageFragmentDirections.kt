/*
 * Forwards this fragment's reset-settings action to the shared settings directions; never
 * instantiated.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections

import com.normevik.SettingsDirections

class LanguageFragmentDirections private constructor() {
  companion object {
    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
