package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.EpgFilter
import kotlinx.coroutines.flow.Flow

interface ILiveFilterRemoteDataSource {

    /**
     * The EPG filters of the CMS views; they are stored as they arrive.
     */
    fun getFilters(): Flow<List<EpgFilter>>
}
