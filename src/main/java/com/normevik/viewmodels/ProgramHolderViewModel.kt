/*
 * Fetches today's schedule for one channel and exposes it as LiveData, with the inherited state
 * going LOADING, then SUCCESS or ERROR. It runs on a coroutine scope that the caller supplies, so
 * setScope must be called before getProgram.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramFilter
import com.normevik.usecases.GetChannelScheduleUseCase
import com.normevik.utils.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgramHolderViewModel(
    private val getChannelScheduleUseCase: GetChannelScheduleUseCase,
) : ViewModalBase() {

    private val mutablePrograms = MutableLiveData<List<Program>>()
    val programs: LiveData<List<Program>>
        get() = mutablePrograms

    /**
     * If getProgram runs before setScope, this throws UninitializedPropertyAccessException; the
     * scope's owner decides when pending loads are cancelled.
     */
    private lateinit var scope: CoroutineScope

    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    fun getProgram(channelId: String) {
        mutableState.postValue(ViewState.LOADING)
        // The work runs on the IO dispatcher, so results go through postValue, which LiveData
        // accepts from background threads.
        scope.launch(Dispatchers.IO) {
            // The filter covers the start to the end of the current day as TimeUtils computes
            // them, and it is built when the coroutine runs.
            val dateTimeFilter = ProgramFilter(
                TimeUtils.getStartOfDay(),
                TimeUtils.getEndOfDay(),
                channelId
            )

            getChannelScheduleUseCase(dateTimeFilter, { programs ->
                mutableState.postValue(ViewState.SUCCESS)
                mutablePrograms.postValue(programs)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }
}
