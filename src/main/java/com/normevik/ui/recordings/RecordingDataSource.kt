/*
 * Loads pages of a series' recordings for Paging. RecordingDataFactory holds the query parameters
 * and creates a fresh RecordingDataSource each time Paging asks for one. The private constructor
 * leaves the factory as the only way to build a data source.
 */
package com.normevik.ui.recordings

import androidx.paging.DataSource

import com.normevik.base.pagination.PaginationDataSource
import com.normevik.base.pagination.PaginationFactory
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.usecases.GetRecordingsUseCase

import kotlinx.coroutines.CoroutineScope

class RecordingDataSource private constructor(
    private val scope: CoroutineScope,
    private val getRecordingsUseCase: GetRecordingsUseCase,
    private val recordingType: RecordingType,
    private val seriesId: String? = null,
    private val limit: Int
) : PaginationDataSource<IAsset>(scope) {

    /**
     * Passes the page number straight to the use case along with the fixed type, series id and
     * limit. Results go to callback, and errors are rethrown from the error handler.
     */
    override suspend fun call(page: Int, callback: (List<IAsset>) -> Unit) {
        getRecordingsUseCase(GetRecordingsUseCase.Params(page, recordingType, seriesId, limit), {
            callback(it)
        },{throw it})
    }

    class RecordingDataFactory(
        private val scope: CoroutineScope,
        private val getRecordingsUseCase: GetRecordingsUseCase,
        private val recordingType: RecordingType,
        private val seriesId: String? = null,
        private val limit: Int
    ) : PaginationFactory<IAsset>() {

        override fun getDataSource(): DataSource<Int, IAsset> =
            RecordingDataSource(scope, getRecordingsUseCase, recordingType, seriesId, limit)
    }
}
