/*
 * Deletes all recordings and, on success, emits a one-shot Event so the screen can refresh.
 * Failures are swallowed both by the empty error callback and by the catch, so nothing is posted.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.Event
import com.normevik.usecases.DeleteAllRecordingUseCase
import kotlinx.coroutines.launch

class RecordingSettingsViewModel(
    private val deleteAllRecordingUseCase: DeleteAllRecordingUseCase
) : ViewModalBase() {

    private var _refreshEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val refreshEvent: LiveData<Event<Unit>>
        get() = _refreshEvent

    fun deleteAll() {
        viewModelScope.launch {
            try {
                deleteAllRecordingUseCase.invoke(Unit, {
                    // The Event wrapper lets a single refresh be consumed once.
                    _refreshEvent.postValue(Event(Unit))
                }, {

                })
            } catch (e: Exception) {
            }
        }
    }
}
