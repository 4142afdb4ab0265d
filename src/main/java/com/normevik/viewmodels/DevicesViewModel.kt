/*
 * Loads, renames and deletes registered devices through three use cases. Each call posts LOADING
 * to the inherited mutableState and then SUCCESS or ERROR from its callbacks. Only getDevices
 * writes the devices list. delDevice calls it after a successful delete so the list refreshes,
 * while updateName does not.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.device.DeviceItem
import com.normevik.domain.device.UpdateNameDeviceParams
import com.normevik.usecases.DeleteDevicesUseCase
import com.normevik.usecases.GetDevicesUseCase
import com.normevik.usecases.UpdateNameDeviceUseCase
import kotlinx.coroutines.launch

class DevicesViewModel(
    private val getDevicesUseCase: GetDevicesUseCase,
    private val deleteDeviceUseCase: DeleteDevicesUseCase,
    private val updateNameDeviceUseCase: UpdateNameDeviceUseCase,
) : ViewModalBase() {

    // Lista de los dispositivos registrados
    private val mutableDevices = MutableLiveData<List<DeviceItem>>()
    val devices: LiveData<List<DeviceItem>> get() = mutableDevices

    // Elimina un dispositivo y vuelve a cargar la lista de dispositivos registrados
    fun delDevice(device: String) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            deleteDeviceUseCase.invoke(
                device,
                onSuccess = {
                    if (it.isSuccess) {
                        mutableState.postValue(ViewState.SUCCESS)
                        // getDevices posts LOADING right after SUCCESS. Since postValue keeps only
                        // the last pending value, observers may never receive this SUCCESS.
                        getDevices()
                    } else {
                        mutableState.postValue(ViewState.ERROR)
                    }
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    // Altera el nombre de un dispositivo
    fun updateName(device: String, newName: String, token: String) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            val params = UpdateNameDeviceParams(device, newName, token)
            // The devices list is not reloaded here, so it shows the old name until getDevices
            // runs again.
            updateNameDeviceUseCase.invoke(
                params,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    // Obtiene los dispositivos registrados; el nombre JVM evita el choque con el getter de devices
    @JvmName("getDevices_2")
    fun getDevices() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // On error the devices list keeps its previous value rather than being cleared.
            getDevicesUseCase(
                true,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableDevices.postValue(it.devices)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }
}
