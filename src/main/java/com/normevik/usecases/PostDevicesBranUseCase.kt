package com.normevik.usecases

import com.normevik.domain.device.DeviceResponse
import com.normevik.repository.LoginRepository
import kotlinx.coroutines.flow.Flow

class PostDevicesBranUseCase(
    private val apiService: LoginRepository
) : FlowUseCase<DeviceResponse, Unit>() {

    /**
     * Takes no input and returns the repository flow unchanged.
     */
    override suspend fun execute(params: Unit): Flow<DeviceResponse> {
        return apiService.postDevicesBran()
    }
}
