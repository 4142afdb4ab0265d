/*
 * Declares suspend operations to list, register, delete and clear devices. Every operation except
 * removeAllDevices delivers its result through a Flow.
 */
package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.device.UnregisterTerminalResponse
import kotlinx.coroutines.flow.Flow

interface DeviceRepository {
    suspend fun getDevices(fetchAlways: Boolean?): Flow<DeviceResponse>
    suspend fun postDevice(serialName:String,name: String, token: String): Flow<BaseResponseApi>
    suspend fun deleteDevice(device:String): Flow<UnregisterTerminalResponse>
    suspend fun removeAllDevices()
}
