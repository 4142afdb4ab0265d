/*
 * Updates a profile's image and name by taking them out of UpdateProfileParams for the repository
 * call, then returns its response flow untransformed.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.UpdateProfileParams
import com.normevik.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow

class UpdateProfileUseCase(
    private val profilesRepository: ProfileRepository
) : FlowUseCase<BaseResponseApi, UpdateProfileParams>() {

    override suspend fun execute(params: UpdateProfileParams): Flow<BaseResponseApi> {
        return profilesRepository.updateProfile(params.image, params.name)
    }
}
