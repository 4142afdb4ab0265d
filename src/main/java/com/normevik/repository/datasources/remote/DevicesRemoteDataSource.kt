/*
 * Contract for listing devices, registering one by serialName and name, and deleting one, each
 * returning a Flow from a suspend call.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.device.UnregisterTerminalResponse
import kotlinx.coroutines.flow.Flow

interface DevicesRemoteDataSource {
    suspend fun getDevices(): Flow<DeviceResponse>
    suspend fun postDevice(serialName: String, name: String): Flow<BaseResponseApi>
    suspend fun deleteDevice(device: String): Flow<UnregisterTerminalResponse>
}
