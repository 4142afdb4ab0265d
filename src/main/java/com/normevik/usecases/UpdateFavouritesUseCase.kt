/*
 * Sends an updated favourite channel list, given as one String, to the repository and returns its
 * response flow unchanged.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.repository.FavouriteChannelsRepository
import kotlinx.coroutines.flow.Flow

class UpdateFavouritesUseCase(
    private val favouriteChannelsRepository: FavouriteChannelsRepository
) : FlowUseCase<BaseResponseApi, String>() {

    override suspend fun execute(params: String): Flow<BaseResponseApi> {
        return favouriteChannelsRepository.updateFavouriteList(params)
    }
}
