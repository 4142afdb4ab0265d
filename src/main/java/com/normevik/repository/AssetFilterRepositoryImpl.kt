/*
 * Serves EPG filters from the local store and turns to the remote source when the store is empty.
 */
package com.normevik.repository

import com.normevik.domain.channel.EpgFilter
import com.normevik.repository.datasources.local.EpgFilterLocalDataSource
import com.normevik.repository.datasources.remote.ILiveFilterRemoteDataSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

/**
 * Each local emission is handled in turn. An empty list switches to the remote flow until that
 * flow completes, and a non-empty list passes on as a single value.
 */
class AssetFilterRepositoryImpl(
    private val local: EpgFilterLocalDataSource,
    private val remote: ILiveFilterRemoteDataSource
) : IAssetFilterRepository {

    /**
     * The stored filters; while none are stored, the CMS filters, which the remote source stores.
     */
    override suspend fun getEpgFilters(): Flow<List<EpgFilter>> =
        local.getFilter().flatMapConcat { stored ->
            if (stored.isEmpty()) remote.getFilters() else flowOf(stored)
        }
}
