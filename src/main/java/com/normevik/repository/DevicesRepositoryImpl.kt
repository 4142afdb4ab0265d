/*
 * Device repository that pairs a local device store with a remote source and hands results to
 * callers as flows. Reads observe the local list, and each emission is answered either from the
 * cache or from a remote fetch whose non-empty result replaces the cache. Writes go to the remote
 * source first, and the local store changes only after the remote flow emits.
 */
package com.normevik.repository

import android.util.Log
import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.device.UnregisterTerminalResponse
import com.normevik.repository.datasources.local.DeviceLocalDataSource
import com.normevik.repository.datasources.remote.DevicesRemoteDataSourceImpl
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow

class DevicesRepositoryImpl(
    private val devicesRemoteDataSource: DevicesRemoteDataSourceImpl,
    val deviceLocalDataSource: DeviceLocalDataSource
) : DeviceRepository {

    override suspend fun getDevices(fetchAlways: Boolean?): Flow<DeviceResponse> =
        deviceLocalDataSource.getDevices().flatMapConcat { devices ->
            flow {
                // Serve cached devices unless a remote fetch is forced or the cache is empty
                if (devices.isNotEmpty() && (fetchAlways == null || !fetchAlways)) {
                    // The cached branch builds its own response with status "OK" and code "0", so
                    // callers get the same type whichever source answered.
                    emit(flow { emit(DeviceResponse(ResponseAttr("OK", "0"), devices)) })
                } else {
                    // Each branch emits an inner flow, and flattenConcat collects it in place;
                    // with flatMapConcat, the next local emission waits until this response
                    // finishes.
                    emit(
                        getRemoteDevice().flowFlatMap { response ->
                            response.devices?.let {
                                // A null or empty remote list leaves the cache untouched, so a
                                // blank reply never wipes the stored devices.
                                if (it.isNotEmpty()) {
                                    // Clearing before saving makes the cache hold exactly the
                                    // remote list, with no stale entries left behind.
                                    deviceLocalDataSource.removeAllDevices()
                                    deviceLocalDataSource.saveDevices(it)
                                }
                            }
                            response
                        }
                    )
                }
            }.flattenConcat()
        }

    override suspend fun postDevice(
        serialName: String,
        name: String,
        token: String
    ): Flow<BaseResponseApi> {
        return postRemoteDevice(serialName, name, token)
    }

    override suspend fun deleteDevice(device: String): Flow<UnregisterTerminalResponse> {
        return deleteRemoteDevice(device)
    }

    private suspend fun postRemoteDevice(
        serialName: String,
        name: String,
        token: String
    ): Flow<BaseResponseApi> {
        // On failure the error is only logged, and the returned flow completes without emitting
        // anything.
        return devicesRemoteDataSource.postDevice(serialName, name)
            .flowFlatMap { responseApi ->
                deviceLocalDataSource.updateNameDevice(serialName, name)
                responseApi
            }.catch { error -> Log.d("Error", error.toString()) }
    }

    private suspend fun deleteRemoteDevice(idDevice: String): Flow<UnregisterTerminalResponse> {
        // The local device is removed only after a successful remote reply; errors reach the
        // collector.
        return devicesRemoteDataSource.deleteDevice(idDevice)
            .flowFlatMap { responseApi ->
                if (responseApi.isSuccess) deviceLocalDataSource.removeDevice(idDevice)
                responseApi
            }

    }

    private suspend fun getRemoteDevice(): Flow<DeviceResponse> {
        return devicesRemoteDataSource.getDevices()
    }

    /**
     * Clears only the local store; nothing is sent to the remote source.
     */
    override suspend fun removeAllDevices() {
        deviceLocalDataSource.removeAllDevices()
    }
}
