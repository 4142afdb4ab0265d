/*
 * Declares the remote search: one search value goes in, and a flow of asset lists comes out.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.IAsset
import kotlinx.coroutines.flow.Flow

interface SearchRemoteDataSource {

    suspend fun searchElements(searchValue: String): Flow<List<IAsset>>
}
