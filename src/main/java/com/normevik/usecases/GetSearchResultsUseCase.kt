/*
 * Runs a search for the text passed as params and returns the search repository's flow of assets
 * as is.
 */
package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.repository.SearchRepository

import kotlinx.coroutines.flow.Flow

class GetSearchResultsUseCase(private val searchRepository: SearchRepository)
    : FlowUseCase<List<IAsset>, String>() {

    override suspend fun execute(params: String): Flow<List<IAsset>> {
        return searchRepository.getSearch(params)
    }
}
