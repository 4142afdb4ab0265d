/*
 * Looks up a single recording by the id passed as params through the remote data source. The
 * flow's element type allows null.
 */
package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.repository.datasources.remote.RecordingRemoteDataSource

import kotlinx.coroutines.flow.Flow

class GetRecordingByIdUseCase(
    private val recordingRemoteDataSource: RecordingRemoteDataSource
) : FlowUseCase<IAsset?, String>() {
    override suspend fun execute(params: String): Flow<IAsset?> =
        recordingRemoteDataSource.getRecordingById(params)
}
