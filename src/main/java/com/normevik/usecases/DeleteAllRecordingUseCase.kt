/*
 * Cancels every recorded series and then all recorded programs through the remote recording
 * source, emitting one Unit when both steps finish.
 */
package com.normevik.usecases

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteAllRecordingUseCase(private val recordingRemoteDataSource: RecordingRemoteDataSource) :
    FlowUseCase<Unit, Unit>() {
    override suspend fun execute(params: Unit): Flow<Unit> {
        // Nothing runs until the returned flow is collected.
        return flow {
            recordingRemoteDataSource.getSeries().collect { series ->
                series.forEach { serie ->
                    recordingRemoteDataSource.deleteSerieDeleteContent(serie.serieIDAsset ?: "")
                }
            }

            // Runs only after the series flow completes, because collect suspends until then.
            recordingRemoteDataSource.deleteAllPrograms()

            emit(Unit)
        }
    }
}
