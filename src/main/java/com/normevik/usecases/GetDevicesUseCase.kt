/*
 * Passes the fetchAlways flag straight to the device repository and returns its device-response
 * flow unchanged.
 */
package com.normevik.usecases

import com.normevik.domain.device.DeviceResponse
import com.normevik.repository.DeviceRepository

class GetDevicesUseCase constructor(
    private val apiService: DeviceRepository,
): FlowUseCase<DeviceResponse,Boolean>(){

    override suspend fun execute(fetchAlways: Boolean) = apiService.getDevices(fetchAlways)
}
