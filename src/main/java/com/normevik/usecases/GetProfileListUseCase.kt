/*
 * Returns the profile repository's flow of the profile list unchanged, as a use case that needs no
 * parameters.
 */
package com.normevik.usecases

import com.normevik.domain.login.ProfileDomain
import com.normevik.repository.ProfileRepository

import kotlinx.coroutines.flow.Flow

class GetProfileListUseCase(private val profilesRepository: ProfileRepository) :
    FlowUseCase<List<ProfileDomain>, Unit>() {
    override suspend fun execute(params: Unit): Flow<List<ProfileDomain>> =
        profilesRepository.getProfilesList()
}
