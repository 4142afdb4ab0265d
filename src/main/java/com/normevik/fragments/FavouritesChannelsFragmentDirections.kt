/*
 * Exposes the shared settings-reset navigation action by delegating to SettingsDirections.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.SettingsDirections

class FavouritesChannelsFragmentDirections private constructor() {
    companion object {
        fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
    }
}
