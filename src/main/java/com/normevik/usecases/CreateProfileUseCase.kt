/*
 * Creates a profile by passing only the image and name from UpdateProfileParams to the profile
 * repository and returning its response flow.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.UpdateProfileParams
import com.normevik.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow

class CreateProfileUseCase(private val profilesRepository: ProfileRepository) :
    FlowUseCase<BaseResponseApi, UpdateProfileParams>() {

    override suspend fun execute(params: UpdateProfileParams): Flow<BaseResponseApi> {
        return profilesRepository.createProfile(params.image, params.name)
    }

}
