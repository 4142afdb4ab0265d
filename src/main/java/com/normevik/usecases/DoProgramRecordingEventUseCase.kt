/*
 * Asks the remote source to record the given programme, then returns a flow that emits one value.
 */
package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DoProgramRecordingEventUseCase(
    private val recordingRemoteDataSource: RecordingRemoteDataSource,
) : FlowUseCase<Unit, String>() {

    override suspend fun execute(params: String): Flow<Unit> {
        // The request runs inside execute, so collecting the flow does not send it again.
        recordingRemoteDataSource.programRecordingEvent(params)
        return flow {
            emit(Unit)
        }
    }
}
