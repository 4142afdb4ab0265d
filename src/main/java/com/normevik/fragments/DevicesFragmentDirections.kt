/*
 * Navigation actions from the device list: one to the history screen, using only its action id,
 * and the settings graph's reset action.
 */
package com.normevik.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normevik.R
import com.normevik.SettingsDirections

class DevicesFragmentDirections private constructor() {
  companion object {
    fun actionToDeviceDetail(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_device_detail)

    fun resetSettingsNavigation(): NavDirections = SettingsDirections.resetSettingsNavigation()
  }
}
