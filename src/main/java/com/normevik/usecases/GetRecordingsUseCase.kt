/*
 * Fetches one page of recordings of a given type from the remote data source. Each field of Params
 * is forwarded by name.
 */
package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.platform.PaginableList
import com.normevik.repository.datasources.remote.RecordingRemoteDataSource

import kotlinx.coroutines.flow.Flow

class GetRecordingsUseCase(
    private val recordingRemoteDataSource: RecordingRemoteDataSource
) : FlowUseCase<PaginableList<IAsset>, GetRecordingsUseCase.Params>() {

    override suspend fun execute(params: Params): Flow<PaginableList<IAsset>> =
        recordingRemoteDataSource.getRecordingsByType(
            page = params.page,
            type = params.type,
            seriesId = params.seriesId,
            limit = params.limit
        )

    /**
     * seriesId defaults to null and limit to 25. A caller giving only page and type therefore
     * passes limit 25 to the data source.
     */
    data class Params(
        val page: Int,
        val type: RecordingType,
        val seriesId: String? = null,
        val limit: Int = 25
    )
}
