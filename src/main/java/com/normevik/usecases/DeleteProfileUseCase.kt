/*
 * Deletes a profile through the repository; the Unit parameter carries nothing, so no profile
 * identity is passed.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow

class DeleteProfileUseCase(private val profileRepository: ProfileRepository) :
    FlowUseCase<BaseResponseApi, Unit>() {

    override suspend fun execute(params: Unit): Flow<BaseResponseApi> {
        return profileRepository.deleteProfile()
    }

}
