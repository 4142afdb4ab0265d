package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteRecordingSerie(private val recordingDataSource: RecordingRemoteDataSource) :
    FlowUseCase<Unit, String>() {
    override suspend fun execute(params: String): Flow<Unit> {
        // The cancellation runs on collection, so its errors reach onError; the flow emits Unit
        // afterwards.
        return flow {
            recordingDataSource.cancelRecordingSeries(params)
            emit(Unit)
        }
    }
}
