/*
 * Sends the devices through the use case and exposes two observable results: the load state
 * inherited from ViewModalBase and the status string from the response. Work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.usecases.PostDevicesBranUseCase
import kotlinx.coroutines.launch

class ChooseProductActivityViewModel(
    private val postDevicesBranUseCase: PostDevicesBranUseCase
) : ViewModalBase() {

    // Estado devuelto en la respuesta del envío de dispositivos
    private val mutableStateDevices = MutableLiveData<String>()
    val stateDevices: LiveData<String> get() = mutableStateDevices

    // Envía los dispositivos y publica el estado de la respuesta
    fun postDevicesBran() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // Unit is passed because the use case takes no input. On error only ERROR is posted,
            // and stateDevices keeps its previous value.
            postDevicesBranUseCase(
                Unit,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableStateDevices.postValue(it.response.status)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

}
