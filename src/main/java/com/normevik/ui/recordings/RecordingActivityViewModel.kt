/*
 * Builds the paged recordings list in data. Without a series id, one use-case call posts the whole
 * list, which switchMap wraps in a ListDataSource. With a series id, a RecordingDataFactory lets
 * LivePagedListBuilder load pages of 25 as the list scrolls.
 */
package com.normevik.ui.recordings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.normevik.base.pagination.ListDataSource
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.platform.PaginableList
import com.normevik.usecases.GetRecordingsUseCase
import com.normevik.viewmodels.ViewModalBase

import kotlinx.coroutines.launch

class RecordingActivityViewModel(
    private val getRecordingUseCase: GetRecordingsUseCase
) : ViewModalBase() {
    /**
     * Replaced on each getAssets call and null until the first one, so observe it only after
     * calling getAssets.
     */
    var data: LiveData<PagedList<IAsset>>? = null
    private val _mutableLiveData = MutableLiveData<PaginableList<IAsset>>()
    fun getAssets(recordingType: RecordingType, seriesId: String?= null) {
        if(seriesId.isNullOrEmpty()) {
            data = Transformations.switchMap(_mutableLiveData) {
                // The page size is the list length, so the whole list is one page: 12 recordings
                // give a page size of 12. An empty list uses 100, because PagedList rejects a page
                // size of zero.
                ListDataSource(it).toLiveData(pageSize = if(it.isNotEmpty()) it.size else 100)
            }
            viewModelScope.launch {
                // Requests page 1 with no series and a limit of 0, then posts the result from the
                // coroutine.
                getRecordingUseCase(GetRecordingsUseCase.Params(1, recordingType, null, 0), { _mutableLiveData.postValue(it) })
            }
        } else {
            //series
            val factory = RecordingDataSource.RecordingDataFactory(scope = viewModelScope, getRecordingsUseCase = getRecordingUseCase, recordingType = recordingType, seriesId = seriesId, limit = 25)
            val config = PagedList.Config.Builder()
                .setPageSize(25)
                .setInitialLoadSizeHint(1)
                .setEnablePlaceholders(false)
                .build()
            data = LivePagedListBuilder(factory, config).build()
        }
    }
}
