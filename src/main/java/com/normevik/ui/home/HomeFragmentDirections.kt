/*
 * Builds navigation actions out of the home screen as argument-free NavDirections; the class can't
 * be instantiated, so only its companion factories are used.
 */
package com.normevik.ui.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.normevik.NavGraphMainDirections
import com.normevik.R

class HomeFragmentDirections private constructor() {
    companion object {
        /**
         * Each action wraps one action id from R.id and carries no arguments.
         */
        fun actionHomeToVod(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_vod)

        fun actionHomeToLive(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_live)

        fun actionHomeToSearch(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_search)

        fun actionHomeToEpg(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_epg)

        fun actionHomeToSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_settings)

        fun actionHomeToLiveTv(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_live_tv)

        /**
         * The last three reuse the main graph's directions instead of home-specific ids.
         */
        fun actionToHome(): NavDirections = NavGraphMainDirections.actionToHome()

        fun actionToEpg(): NavDirections = NavGraphMainDirections.actionToEpg()

        fun actionToLive(): NavDirections = NavGraphMainDirections.actionToLive()
    }
}
