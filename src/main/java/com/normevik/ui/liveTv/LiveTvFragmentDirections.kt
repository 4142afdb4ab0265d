/*
 * Provides three navigation actions from this screen, each delegating to the same-named action of
 * the main graph directions. The private constructor leaves only the companion functions.
 */
package com.normevik.ui.liveTv

import androidx.navigation.NavDirections
import com.normevik.NavGraphMainDirections

class LiveTvFragmentDirections private constructor() {
  companion object {
    fun actionToHome(): NavDirections = NavGraphMainDirections.actionToHome()
    
    fun actionToEpg(): NavDirections = NavGraphMainDirections.actionToEpg()
    
    fun actionToLive(): NavDirections = NavGraphMainDirections.actionToLive()
  }
}
