package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteRecordingEvent(private val recordingDataSource: RecordingRemoteDataSource) :
    FlowUseCase<Unit, String>() {
    override suspend fun execute(params: String): Flow<Unit> {
        // The cancellation runs when the flow is collected, so its errors reach onError; the flow
        // then signals completion.
        return flow {
            recordingDataSource.cancelRecordingEvent(params)
            emit(Unit)
        }
    }
}
