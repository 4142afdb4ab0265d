package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DoSeriesRecordingEventUseCase(
    private val recordingRemoteDataSource: RecordingRemoteDataSource,
) : FlowUseCase<Unit, DoSeriesRecordingEventUseCase.Params>() {

    override suspend fun execute(params: Params): Flow<Unit> {
        // The request is made when the flow is collected, so its errors reach onError; on
        // success the flow emits one Unit.
        return flow {
            recordingRemoteDataSource.programRecordingSeries(params.seriesRef, params.programmeId)
            emit(Unit)
        }
    }

    data class Params(
        val seriesRef: String,
        val programmeId: String
    )
}
