/*
 * Carries three navigation arguments for the profile screen and converts them to and from a Bundle
 * under fixed keys. The two flags default to false. The profile is required and is stored as
 * Parcelable or Serializable, depending on which interface ProfileDomain implements.
 */
package com.normevik.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.normevik.domain.login.ProfileDomain
import java.io.Serializable

data class ProfileFragmentArgs(
  val profileEdition: Boolean = false,
  val profileCreate: Boolean = false,
  val profileToEdit: ProfileDomain
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("profile_edition", this.profileEdition)
    result.putBoolean("profile_create", this.profileCreate)
    // Parcelable is checked first, so a ProfileDomain that implements both interfaces is stored as
    // Parcelable.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): com.normevik.fragments.ProfileFragmentArgs {
      // The class loader is set so the bundle can rebuild ProfileDomain when it reads the value
      // back.
      bundle.classLoader = com.normevik.fragments.ProfileFragmentArgs::class.java.classLoader
      val __profileEdition : Boolean
      if (bundle.containsKey("profile_edition")) {
        __profileEdition = bundle.getBoolean("profile_edition")
      } else {
        __profileEdition = false
      }
      val __profileCreate : Boolean
      if (bundle.containsKey("profile_create")) {
        __profileCreate = bundle.getBoolean("profile_create")
      } else {
        __profileCreate = false
      }
      // Declared nullable because bundle.get can return null. The check below then turns a null
      // into an error.
      val __profileToEdit : ProfileDomain?
      if (bundle.containsKey("profile_to_edit")) {
        if (Parcelable::class.java.isAssignableFrom(ProfileDomain::class.java) ||
            Serializable::class.java.isAssignableFrom(ProfileDomain::class.java)) {
          __profileToEdit = bundle.get("profile_to_edit") as ProfileDomain?
        } else {
          throw UnsupportedOperationException(ProfileDomain::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key and a null value both end in IllegalArgumentException, so the profile can
        // never be absent from the result.
        throw IllegalArgumentException("Required argument \"profile_to_edit\" is missing and does not have an android:defaultValue")
      }
      if (__profileToEdit == null) {
        throw IllegalArgumentException("Argument \"profile_to_edit\" is marked as non-null but was passed a null value.")
      }
      return com.normevik.fragments.ProfileFragmentArgs(__profileEdition, __profileCreate,
          __profileToEdit)
    }
  }
}
