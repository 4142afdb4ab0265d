/*
 * Builds the main graph's navigation actions to home, EPG and live; each action carries only an
 * action id and no arguments.
 */
package com.normevik

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphMainDirections private constructor() {
  companion object {
    fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.action_to_home)

    fun actionToEpg(): NavDirections = ActionOnlyNavDirections(R.id.action_to_epg)

    fun actionToLive(): NavDirections = ActionOnlyNavDirections(R.id.action_to_live)
  }
}
