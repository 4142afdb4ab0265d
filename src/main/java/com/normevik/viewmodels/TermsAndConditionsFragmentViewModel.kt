/*
 * Fetches the terms and conditions through its use case inside viewModelScope and exposes the
 * returned Settings as LiveData. The inherited mutableState goes to LOADING and then to SUCCESS or
 * ERROR.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.settings.Settings
import com.normevik.usecases.GetTermsAndConditionsUseCase
import kotlinx.coroutines.launch

class TermsAndConditionsFragmentViewModel(
    private val getTermsAndConditionsUseCase: GetTermsAndConditionsUseCase
): ViewModalBase() {

    private val mutableTermsAndConditions = MutableLiveData<Settings>()
    val termsAndConditions: LiveData<Settings> = mutableTermsAndConditions

    fun loadTermsAndConditions() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // The use case takes Unit as its parameter. On failure, termsAndConditions keeps
            // whatever it last held, so only the state signals the error.
            getTermsAndConditionsUseCase(Unit, { response: Settings ->
                mutableState.postValue(ViewState.SUCCESS)
                mutableTermsAndConditions.postValue(response)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

}
