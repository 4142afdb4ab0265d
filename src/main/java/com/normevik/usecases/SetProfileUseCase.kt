/*
 * Selects a profile by its Long id and returns the repository's flow of the API response as it is.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow

class SetProfileUseCase(
    private val profilesRepository: ProfileRepository
) : FlowUseCase<BaseResponseApi, Long>() {

    override suspend fun execute(id: Long): Flow<BaseResponseApi> {
        return profilesRepository.setProfile(id)
    }
}
