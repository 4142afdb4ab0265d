/*
 * Looks up channels by the name given as params and returns the search repository's flow of assets
 * unchanged.
 */
package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.repository.SearchRepository

import kotlinx.coroutines.flow.Flow

class GetSearchChannelUseCase (private val searchRepository: SearchRepository)
    : FlowUseCase<List<IAsset>, String>() {

    override suspend fun execute(params: String): Flow<List<IAsset>> {
        return searchRepository.getChannelsByName(params)
    }
}
