/*
 * Gives this fragment the settings-wide reset navigation action by delegating to
 * SettingsDirections. It is never instantiated.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.SettingsDirections

class HelpSettingsFragmentDirections private constructor() {
    companion object {
        fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
    }
}
