/*
 * Builds the navigation directions used by the profile edition screen. A private data class
 * carries the edit and create flags and the profile, and writes them into a Bundle for its action
 * id. The companion's factories return that class, an action-only direction, or the profile
 * graph's global actions. The private constructor leaves the companion as the only entry point.
 */
package com.normevik.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normevik.NavGraphProfileDirections
import com.normevik.R
import com.normevik.domain.login.ProfileDomain
import java.io.Serializable

class ProfilesEditionFragmentDirections private constructor() {
  private data class ActionEditionToProfileInSettings(
    val profileEdition: Boolean = false,
    val profileCreate: Boolean = false,
    val profileToEdit: ProfileDomain
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_edition_to_profile_in_settings

    /**
     * The destination reads these values back under the same three keys.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("profile_edition", this.profileEdition)
      result.putBoolean("profile_create", this.profileCreate)
      // The type check runs when the arguments are built. It uses Parcelable first, then
      // Serializable, and otherwise throws UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(ProfileDomain::class.java)) {
        result.putParcelable("profile_to_edit", this.profileToEdit as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProfileDomain::class.java)) {
        result.putSerializable("profile_to_edit", this.profileToEdit as Serializable)
      } else {
        throw UnsupportedOperationException(ProfileDomain::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * Both flags default to false. ProfilesEditionFragment always sets exactly one of them to true.
   */
  companion object {
    fun actionProfileEditionToProfileSelector(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profile_edition_to_profile_selector)

    /**
     * @param profileEdition Cuando es una edicion
     * @param profileCreate Cuando es una creacion
     */
    fun actionEditionToProfileInSettings(profileEdition: Boolean = false,
        profileCreate: Boolean = false, profileToEdit: ProfileDomain): NavDirections =
        ActionEditionToProfileInSettings(profileEdition, profileCreate, profileToEdit)

    fun actionToProfileSelector(): NavDirections =
        NavGraphProfileDirections.actionToProfileSelector()

    fun actionToEdition(): NavDirections = NavGraphProfileDirections.actionToEdition()
  }
}
