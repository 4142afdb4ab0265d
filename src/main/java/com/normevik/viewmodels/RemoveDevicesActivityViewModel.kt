/*
 * Deletes a device and then refreshes device data in a fixed chain: delDevice, on a successful
 * response, calls postDevicesBran, which on success calls fetchDevices. Each step launches in
 * viewModelScope and reports progress through the inherited mutableState. Results go to devices
 * and postDevices. A failure at any step posts ERROR and ends the chain.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.device.DeviceItem
import com.normevik.usecases.DeleteDevicesUseCase
import com.normevik.usecases.GetDevicesUseCase
import com.normevik.usecases.PostDevicesBranUseCase
import kotlinx.coroutines.launch

class RemoveDevicesActivityViewModel(
    private val getDevicesUseCase: GetDevicesUseCase,
    private val deleteDeviceUseCase: DeleteDevicesUseCase,
    private val postDevicesBranUseCase: PostDevicesBranUseCase

): ViewModalBase() {

    /**
     * Filled only by fetchDevices and exposed read-only through devices.
     */
    private val mutableDevices = MutableLiveData<List<DeviceItem>>()
    val devices: LiveData<List<DeviceItem>>
        get() = mutableDevices

    /**
     * Holds the status string taken from the postDevicesBran response.
     */
    private val mutablePostDevices = MutableLiveData<String>()
    val postDevices: LiveData<String>
        get() = mutablePostDevices

    fun delDevice(device: String) {
        mutableState.postValue(ViewState.LOADING)

        viewModelScope.launch {
            deleteDeviceUseCase.invoke(
                device,
                onSuccess = { response ->
                    if (response.isSuccess) {
                        mutableState.postValue(ViewState.SUCCESS)
                        // LiveData may merge values posted before the main thread handles them, so
                        // observers can see this call's LOADING instead of the SUCCESS just
                        // posted.
                        postDevicesBran()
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

    fun postDevicesBran() {
        mutableState.postValue(ViewState.LOADING)

        viewModelScope.launch {
            postDevicesBranUseCase.invoke(
                Unit,
                onSuccess = { response ->
                    mutableState.postValue(ViewState.SUCCESS)
                    mutablePostDevices.postValue(response.response.status)

                    fetchDevices()

                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun fetchDevices() {

        viewModelScope.launch {
            // Posts no LOADING or SUCCESS itself, so on success only the device list changes.
            getDevicesUseCase.invoke(
                true,
                onSuccess = { response ->
                    mutableDevices.postValue(response.devices)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }
}
