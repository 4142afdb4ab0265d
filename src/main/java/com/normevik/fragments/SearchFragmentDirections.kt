/*
 * Exposes the main graph's global home, EPG and live actions for the search screen by delegating
 * to NavGraphMainDirections.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.NavGraphMainDirections

class SearchFragmentDirections private constructor() {
  companion object {
    fun actionToHome(): NavDirections = NavGraphMainDirections.actionToHome()

    fun actionToEpg(): NavDirections = NavGraphMainDirections.actionToEpg()

    fun actionToLive(): NavDirections = NavGraphMainDirections.actionToLive()
  }
}
