package com.normevik.usecases

import com.normevik.domain.device.DeviceResponse
import com.normevik.repository.LoginRepository
import kotlinx.coroutines.flow.Flow

class PostDevicesBranUseCase(
    private val apiService: LoginRepository
) : FlowUseCase<Unit, DeviceResponse>() {

    /**
     * Takes no input and returns the repository flow unchanged; emissions may be null.
     */
    override suspend fun execute(params: Unit): Flow<DeviceResponse?> {
        return apiService.postDevicesBran()
    }
}
