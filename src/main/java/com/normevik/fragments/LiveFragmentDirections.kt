/*
 * Exposes this fragment's navigation actions to home, EPG and live by delegating to the main
 * graph's shared directions; the class cannot be instantiated.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.NavGraphMainDirections

class LiveFragmentDirections private constructor() {
    companion object {
        fun actionToHome(): NavDirections = NavGraphMainDirections.actionToHome()
        fun actionToEpg(): NavDirections = NavGraphMainDirections.actionToEpg()
        fun actionToLive(): NavDirections = NavGraphMainDirections.actionToLive()
    }
}
