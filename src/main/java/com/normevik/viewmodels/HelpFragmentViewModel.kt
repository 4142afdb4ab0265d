/*
 * Fetches help settings through a use case and publishes them as LiveData, posting LOADING to the
 * inherited state first and then SUCCESS or ERROR.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.settings.Settings
import com.normevik.usecases.GetHelpOptionsUseCase
import kotlinx.coroutines.launch

class HelpFragmentViewModel constructor(
    private val getHelpOptionsUseCase: GetHelpOptionsUseCase
) : ViewModalBase() {
    private val mutableHelpOptions = MutableLiveData<Settings>()
    val helpOptions: LiveData<Settings>
        get() = mutableHelpOptions

    fun getHelpElements() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // The use case takes no input, so Unit is passed; on error helpOptions keeps its
            // previous value.
            getHelpOptionsUseCase(Unit, {
                mutableState.postValue(ViewState.SUCCESS)
                mutableHelpOptions.postValue(it)

            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }
}
