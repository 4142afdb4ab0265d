/*
 * Builds the navigation directions for leaving the avatar screen. A private data class holds two
 * flags and the profile, and packs them into a Bundle under fixed keys when navigation asks for
 * arguments. The companion's factories are the only way to get directions, since both classes have
 * private constructors. Two of the factories simply forward to the profile graph's shared actions.
 */
package com.normevik.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.normevik.NavGraphProfileDirections
import com.normevik.R
import com.normevik.domain.login.ProfileDomain
import java.io.Serializable

class AvatarsFragmentDirections private constructor() {
  private data class ActionAvatarsFragmentToProfileInSettings(
    val profileEdition: Boolean = false,
    val profileCreate: Boolean = false,
    val profileToEdit: ProfileDomain
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_avatarsFragment_to_profile_in_settings

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("profile_edition", this.profileEdition)
      result.putBoolean("profile_create", this.profileCreate)
      // The test looks at the declared class, not the instance, so every call takes the same
      // branch. Parcelable is tried first, so a ProfileDomain that is both Parcelable and
      // Serializable is stored as Parcelable.
      if (Parcelable::class.java.isAssignableFrom(ProfileDomain::class.java)) {
        result.putParcelable("profile_to_edit", this.profileToEdit as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProfileDomain::class.java)) {
        result.putSerializable("profile_to_edit", this.profileToEdit as Serializable)
      } else {
        // When ProfileDomain is neither type, every getArguments call throws, so this action can
        // never carry its arguments.
        throw UnsupportedOperationException(ProfileDomain::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionAvatarsFragmentToProfileInSettings(
      profileEdition: Boolean = false,
      profileCreate: Boolean = false,
      profileToEdit: ProfileDomain
    ): NavDirections = ActionAvatarsFragmentToProfileInSettings(profileEdition, profileCreate,
        profileToEdit)

    fun actionToProfileSelector(): NavDirections =
        NavGraphProfileDirections.actionToProfileSelector()

    fun actionToEdition(): NavDirections = NavGraphProfileDirections.actionToEdition()
  }
}
