/*
 * Exposes the settings-reset navigation action by delegating to SettingsDirections; the private
 * constructor leaves only the companion function usable.
 */
package com.normevik.fragments

import androidx.navigation.NavDirections
import com.normevik.SettingsDirections

class TermsAndConditionsFragmentDirections private constructor() {
    companion object {
        fun resetSettingsNavigation(): NavDirections {
            return SettingsDirections.resetSettingsNavigation()
        }
    }
}
