/*
 * Contract for reading the EPG filters; AssetFilterRepositoryImpl serves them.
 */
package com.normevik.repository

import com.normevik.domain.channel.EpgFilter

import kotlinx.coroutines.flow.Flow

interface IAssetFilterRepository {

    suspend fun getEpgFilters(): Flow<List<EpgFilter>>
}
