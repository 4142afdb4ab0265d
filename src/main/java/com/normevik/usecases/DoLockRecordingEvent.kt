/*
 * Sends a lock or unlock request for a recorded programme and signals completion with one Unit.
 */
package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DoLockRecordingEvent(private val recordingRemoteDataSource: RecordingRemoteDataSource) :
    FlowUseCase<Unit, DoLockRecordingEvent.Params>() {
    override suspend fun execute(params: Params): Flow<Unit> {
        // This call runs when execute is invoked, before anything collects the returned flow.
        recordingRemoteDataSource.lockEvent(params.programmeId, params.lock)
        return flow {
            emit(Unit)
        }
    }

    data class Params(val programmeId: String, val lock: Boolean)
}
