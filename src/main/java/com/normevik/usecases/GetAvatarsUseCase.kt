package com.normevik.usecases

import com.normevik.domain.login.ProfileDomain
import com.normevik.repository.ProfileRepository

/**
 * Use case to get the avatars of the profiles.
 */
class GetAvatarsUseCase(private val profileRepository: ProfileRepository) {

    /**
     * Invoke the use case.
     */
    suspend fun execute(profiles: List<ProfileDomain>): List<ProfileDomain> = profileRepository.getAvatars(profiles)
}
