/*
 * Builds the navigation directions for the profile selector screen. Most actions carry no
 * arguments. The create-profile action packs two flags and a profile into a Bundle under fixed
 * keys. Two actions are forwarded to NavGraphProfileDirections. The private constructor leaves the
 * companion factories as the only entry points.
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

class ProfileSelectorFragmentDirections private constructor() {

    /**
     * Both flags default to false, so a caller passing only profileCreate gets profileEdition
     * false.
     */
    private data class ActionSelectorToCreateProfile(val profileEdition: Boolean = false, val profileCreate: Boolean = false, val profileToEdit: ProfileDomain  ) : NavDirections {

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putBoolean("profile_edition", profileEdition)
                result.putBoolean("profile_create", profileCreate)
                // The type is checked at runtime, and Parcelable is tried first, so a
                // ProfileDomain implementing both is stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(ProfileDomain::class.java)) {
                    result.putParcelable("profile_to_edit", this.profileToEdit as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ProfileDomain::class.java)) {
                    result.putSerializable("profile_to_edit", this.profileToEdit as Serializable)
                } else {
                    // Thrown from getArguments, so the failure surfaces only when navigation reads
                    // the arguments.
                    throw UnsupportedOperationException(ProfileDomain::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
        override fun getActionId(): Int = R.id.action_selector_to_create_profile
    }

    companion object {
        fun actionSelectorToEdition(): NavDirections = ActionOnlyNavDirections(R.id.action_selector_to_edition)

        fun actionSelectorToMain(): NavDirections = ActionOnlyNavDirections(R.id.action_selector_to_main)

        /**
         * Returns the NavDirections interface, so callers never see the private data class.
         */
        fun actionSelectorToCreateProfile(profileEdition: Boolean = false, profileCreate: Boolean = false, profileToEdit: ProfileDomain  ): NavDirections = 
            ActionSelectorToCreateProfile(profileEdition, profileCreate, profileToEdit)

        fun actionToProfileSelector(): NavDirections = NavGraphProfileDirections.actionToProfileSelector()

        fun actionToEdition(): NavDirections = NavGraphProfileDirections.actionToEdition()
    }
}
