/*
 * Exposes two profile navigation actions by delegating to the profile graph's directions; the
 * private constructor prevents instances.
 */
package com.normevik.activities

import androidx.navigation.NavDirections
import com.normevik.NavGraphProfileDirections

class MainActivityDirections private constructor() {
  companion object {
    fun actionToProfileSelector(): NavDirections =
        NavGraphProfileDirections.actionToProfileSelector()

    fun actionToEdition(): NavDirections = NavGraphProfileDirections.actionToEdition()
  }
}
