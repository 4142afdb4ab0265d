/*
 * Cancels one recording event by its id through the remote recording source, then returns a flow
 * that emits a single Unit.
 */
package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteRecordingEvent(private val recordingDataSource: RecordingRemoteDataSource) :
    FlowUseCase<Unit, String>() {
    override suspend fun execute(params: String): Flow<Unit> {
        // This call runs when execute is invoked, before and apart from collecting the flow.
        recordingDataSource.cancelRecordingEvent(params)
        return flow {
            emit(Unit)
        }
    }
}
