/*
 * Fetches the recording quota from the remote data source and returns its flow unchanged, with no
 * parameters.
 */
package com.normevik.usecases

import com.normevik.domain.quota.Quota
import com.normevik.repository.datasources.remote.RecordingRemoteDataSource

import kotlinx.coroutines.flow.Flow

class GetRecordingQuotaUseCase(
    private val recordingRemoteDataSource: RecordingRemoteDataSource
) : FlowUseCase<Quota, Unit>() {
    override suspend fun execute(params: Unit): Flow<Quota> =
        recordingRemoteDataSource.getQuota()
}
