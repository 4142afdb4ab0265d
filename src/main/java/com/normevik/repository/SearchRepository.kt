/*
 * Contract for searching assets by a free text value and channels by name.
 */
package com.normevik.repository

import com.normevik.domain.channel.IAsset

import kotlinx.coroutines.flow.Flow

interface SearchRepository {

    suspend fun getSearch(value: String): Flow<List<IAsset>>
    suspend fun getChannelsByName(searchValue: String): Flow<List<IAsset>>
}
