/*
 * Turns a device-list response into a flow of DeviceResponse. It checks the status, then the
 * stored current device, and on a first login it posts a renamed device and reports analytics
 * before re-emitting the original response.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.device.DeviceResponse
import com.normevik.platform.PreferenceService
import com.normevik.utils.DateUtils
import com.normevik.utils.DeviceUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

private suspend fun LoginRemoteDataSourceImpl.postDevicesBranFlow(
    firstLogin: Boolean,
    response: DeviceResponse?
): Flow<DeviceResponse> {
    // Only status "0" goes on. A null response yields KO with "-1"; status "3" yields KO with "3".
    return if (response == null || response.response.status != "0") {
        flowOf(DeviceResponse(ResponseAttr("KO", response?.response?.status ?: "-1"), null))
    } else {
        // flatMapConcat handles each emitted current-device value in order.
        getCurrentDevice().flatMapConcat { currentDevice ->
            when {
                currentDevice.isNullOrEmpty() -> flowOf(
                    DeviceResponse(
                        ResponseAttr("KO", "-1"), null
                    )
                )

                // Later logins return the response unchanged without posting anything.
                !firstLogin -> flowOf(response)
                else -> {
                    val formattedDate = DateUtils.formatCurrentDate("yyyyMMdd'T'HH:mm")
                    val deviceType = DeviceUtils.getDeviceType()
                    // The new name is the device type followed by the current time as year, month
                    // and day digits, 'T', then hours:minutes.
                    val modifiedDevice = deviceType + formattedDate

                    postDevice(modifiedDevice).flatMapConcat { baseResponse ->
                        if (baseResponse.response.status == "SUCCESS") {
                            // Device count comes from the incoming response's list; a null list
                            // gives the string "null".
                            analytics.analyticsConfiguration.numberOfDevices =
                                response.devices?.size.toString()
                            analytics.analyticsConfiguration.deviceID =
                                preferenceService.getPreference(PreferenceService.CURRENT_DEVICE, "")
                            analytics.sendConfiguration()
                            // Updates the response's entry for the stored current device to the
                            // posted name, so the emitted response shows it.
                            response.devices?.first { it.id == preferenceService.getPreference(PreferenceService.CURRENT_DEVICE)!! }?.name =
                                modifiedDevice
                        }
                        flowOf(response)
                    }
                }
            }
        }
    }
}
