/*
 * Exposes lock toggling and deletion of recordings to the UI, running each use case on
 * viewModelScope and reporting results through two LiveData streams. protect flips an item's
 * protected flag and, on success, sends a protect analytics event with title and year, then posts
 * an updated copy to assetRecording. deleteRecordingEvent picks the single-event or whole-series
 * delete and posts the item to deletedRecording on both success and error.
 */
package com.normevik.ui.recordings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.base.lifecyclePagination.LifecycleViewModel
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.IAsset
import com.normevik.usecases.DeleteRecordingEvent
import com.normevik.usecases.DeleteRecordingSerie
import com.normevik.usecases.DoLockRecordingEvent
import kotlinx.coroutines.launch
import org.koin.core.inject

class RecordingEventViewModel : LifecycleViewModel() {

    private val deleteRecordingEvent : DeleteRecordingEvent by inject()
    private val deleteRecordingSerie : DeleteRecordingSerie by inject()
    private val doLockRecordingEvent : DoLockRecordingEvent by inject()
    val analytics: DefaultAnalytics by inject()

    /**
     * Receives copies of items with the flipped protected flag; postValue lets the callback
     * publish from whatever thread it runs on.
     */
    private val mutableAssetRecording = MutableLiveData<AssetRecording>()
    val assetRecording: LiveData<AssetRecording> = mutableAssetRecording

    private val mutableDeletedRecording = MutableLiveData<AssetRecording>()
    val deletedRecording: LiveData<AssetRecording> = mutableDeletedRecording

    fun protect(item: AssetRecording){
        viewModelScope.launch {
            try {
                // Sends the inverted flag, so a protected item is unlocked and an unprotected one
                // is locked; onError does nothing, so assetRecording keeps its old value on
                // failure.
                doLockRecordingEvent.invoke(DoLockRecordingEvent.Params(item.getId(), !item.protected), onSuccess = {
                    val data = ArrayList<AnalyticsRequest>()
                    data.add(AnalyticsRequest("title",item.title))
                    data.add(AnalyticsRequest("year",item.year.toString()))
                    analytics.sendData(data, AnalyticsEvents.PROTECT_RECORD)
                    mutableAssetRecording.postValue(
                        item.copy(
                            protected = !item.protected
                        )
                    ) }, onError = { })
            } catch (e: Exception) {
                // lock failures are ignored
            }
        }
    }

    /**
     * Items that are not AssetRecording are ignored, and nothing is posted for them.
     */
    fun deleteRecordingEvent(item: IAsset){
        if(item is AssetRecording){
            viewModelScope.launch {
                // A null or empty serieIDAsset selects deletion of one recording by contentId;
                // otherwise the whole series is deleted by serieID.
                if(item.serieIDAsset.isNullOrEmpty()){
                    deleteRecordingEvent.invoke(item.contentId ?: "", onSuccess = {
                        mutableDeletedRecording.postValue(item)
                    }, onError = {
                        mutableDeletedRecording.postValue(item)
                    })
                }else{
                    deleteRecordingSerie.invoke(item.serieID ?: "", onSuccess = {
                        mutableDeletedRecording.postValue(item)
                    }, onError = {
                        mutableDeletedRecording.postValue(item)
                    })
                }
            }
        }
    }

}
