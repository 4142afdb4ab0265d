/*
 * Offers the VOD screen's navigation actions to home, EPG and live by forwarding to the main
 * graph's global directions.
 */
package com.normevik.ui.videoclub

import androidx.navigation.NavDirections
import com.normevik.NavGraphMainDirections

class VodFragmentDirections private constructor() {
    companion object {
        fun actionToHome(): NavDirections = NavGraphMainDirections.actionToHome()
        fun actionToEpg(): NavDirections = NavGraphMainDirections.actionToEpg()
        fun actionToLive(): NavDirections = NavGraphMainDirections.actionToLive()
    }
}
