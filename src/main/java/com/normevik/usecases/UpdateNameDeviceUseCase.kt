/*
 * Renames a device by taking the device, new name and token out of UpdateNameDeviceParams and
 * passing them to postDevice, then returns that flow.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.device.UpdateNameDeviceParams
import com.normevik.repository.DeviceRepository
import kotlinx.coroutines.flow.Flow

class UpdateNameDeviceUseCase(
    private val apiService: DeviceRepository
) : FlowUseCase<BaseResponseApi, UpdateNameDeviceParams>() {

    override suspend fun execute(params: UpdateNameDeviceParams): Flow<BaseResponseApi> {
        return apiService.postDevice(params.device, params.newName, params.token)
    }
}
