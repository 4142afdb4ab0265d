/*
 * Gives this screen the main graph's home, EPG and live actions by forwarding to that graph's
 * shared directions.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.NavGraphMainDirections

class EpgFragmentDirections private constructor() {
  companion object {
    fun actionToHome(): NavDirections = NavGraphMainDirections.actionToHome()

    fun actionToEpg(): NavDirections = NavGraphMainDirections.actionToEpg()

    fun actionToLive(): NavDirections = NavGraphMainDirections.actionToLive()
  }
}
