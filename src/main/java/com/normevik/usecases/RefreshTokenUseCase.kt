package com.normevik.usecases

import com.normevik.domain.device.DeviceResponse
import com.normevik.repository.LoginRepository
import kotlinx.coroutines.flow.Flow

class RefreshTokenUseCase(
    private val apiService: LoginRepository
) : FlowUseCase<Unit, DeviceResponse>() {

    /**
     * Takes no input; the repository flow, nullable emissions included, is returned without
     * change.
     */
    override suspend fun execute(params: Unit): Flow<DeviceResponse?> {
        return apiService.postDevicesBran()
    }
}
