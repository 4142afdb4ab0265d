/*
 * Loads account settings through GetAccountConfigUseCase and exposes them as read-only LiveData,
 * with load progress reported on the inherited mutableState.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.settings.Settings
import com.normevik.usecases.GetAccountConfigUseCase
import kotlinx.coroutines.launch

class AccountSettingsViewModel(private val getAccountConfigUseCase: GetAccountConfigUseCase): ViewModalBase(){

    private val mutableConfig = MutableLiveData<Settings>()
    val config: LiveData<Settings>
        get() {
            return mutableConfig
        }

    fun getSettings(){
        // LOADING is posted before the coroutine starts; the callbacks then post SUCCESS followed
        // by the config, or ERROR with the config left unchanged.
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getAccountConfigUseCase.invoke(Unit, onSuccess = {
               mutableState.postValue(ViewState.SUCCESS)
               mutableConfig.postValue(it)
            }, onError = {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }
}
