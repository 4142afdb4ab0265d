/*
 * Loads FAQ content as Settings inside viewModelScope on each loadFaq call, posting LOADING, then
 * SUCCESS with the result exposed through getFaq, or ERROR.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.settings.Settings
import com.normevik.usecases.GetFaqUseCase
import kotlinx.coroutines.launch

class FaqFragmentViewModel(private val getFaqUseCase: GetFaqUseCase) : ViewModalBase() {

    private val mutableTermsAndConditions: MutableLiveData<Settings> = MutableLiveData()

    fun getFaq(): LiveData<Settings> {
        return mutableTermsAndConditions
    }

    fun loadFaq() {
        getMutableState().postValue(ViewState.LOADING)

        // Unit is passed because the use case takes no input. SUCCESS is posted before the result,
        // so an observer reacting to SUCCESS may not yet see the new value.
        viewModelScope.launch() {
            getFaqUseCase(
                Unit,
                onSuccess = {
                    getMutableState().postValue(ViewState.SUCCESS)
                    mutableTermsAndConditions.postValue(it)
                },
                onError = {
                    getMutableState().postValue(ViewState.ERROR)

                }
            )
        }
    }

}
