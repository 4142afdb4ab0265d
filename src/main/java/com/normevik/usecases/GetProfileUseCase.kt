/*
 * Returns the logged profile instance when one is set. Otherwise it builds a placeholder profile
 * with id -1, the saved username or empty text, and the default user icon.
 */
package com.normevik.usecases

import com.normevik.R
import com.normevik.domain.login.ProfileDomain
import com.normevik.platform.PreferenceService

class GetProfileUseCase(
    private val preferenceService: PreferenceService
) {
    fun execute(): ProfileDomain = ProfileDomain.ProfileLogged.instance ?: ProfileDomain(
        -1L,
        preferenceService.getPreference("username") ?: "",
        R.drawable.profile_user_icon,
        null,
        false,
        false
    )
}
