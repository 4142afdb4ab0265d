package com.normevik.usecases

import com.normevik.domain.device.DeviceResponse
import com.normevik.repository.LoginRepository
import kotlinx.coroutines.flow.Flow

class RefreshTokenUseCase(
    private val apiService: LoginRepository
) : FlowUseCase<DeviceResponse, Unit>() {

    /**
     * Takes no input; the repository flow is returned without change.
     */
    override suspend fun execute(params: Unit): Flow<DeviceResponse> {
        return apiService.postDevicesBran()
    }
}
