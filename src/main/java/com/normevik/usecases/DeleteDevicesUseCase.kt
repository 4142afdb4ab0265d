/*
 * Unregisters a device by passing its identifier string straight to the device repository and
 * returning the repository's response flow.
 */
package com.normevik.usecases

import com.normevik.domain.device.UnregisterTerminalResponse
import com.normevik.repository.DeviceRepository
import kotlinx.coroutines.flow.Flow

class DeleteDevicesUseCase(private val apiService: DeviceRepository) :
    FlowUseCase<UnregisterTerminalResponse, String>() {

    override suspend fun execute(device: String): Flow<UnregisterTerminalResponse> {
        return apiService.deleteDevice(device)
    }
}
