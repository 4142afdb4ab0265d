/*
 * Asks the remote source to record a series, named by its series reference and programme id, then
 * returns a flow that emits one Unit.
 */
package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DoSeriesRecordingEventUseCase(
    private val recordingRemoteDataSource: RecordingRemoteDataSource,
) : FlowUseCase<Unit, DoSeriesRecordingEventUseCase.Params>() {

    override suspend fun execute(params: Params): Flow<Unit> {
        // The request runs inside execute, so collecting the returned flow does not repeat it.
        recordingRemoteDataSource.programRecordingSeries(params.seriesRef, params.programmeId)
        return flow {
            emit(Unit)
        }
    }

    data class Params(
        val seriesRef: String,
        val programmeId: String
    )
}
