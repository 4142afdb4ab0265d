/*
 * Builds the device response after a device post. On "SUCCESS" it reports one device and the given
 * id to analytics.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.device.DeviceItem
import com.normevik.domain.device.DeviceResponse
import com.normevik.platform.PreferenceService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

private fun LoginRemoteDataSourceImpl.postDevicesBranResult(
    response: BaseResponseApi,
    deviceId: String,
    deviceName: String,
    currentDate: String,
    deviceType: Ref.ObjectRef<String>,
): Flow<DeviceResponse> {
    if (response.response.status == "SUCCESS") {
        analytics.analyticsConfiguration.numberOfDevices = "1"
        analytics.analyticsConfiguration.deviceID = deviceId
        analytics.sendConfiguration()
        preferenceService.getPreference(PreferenceService.TYPE_TERMINAL_LAB)
    }
    // Emitted whatever the post status: status "0" with one item built from the arguments, reading
    // deviceType's element at this moment.
    return flowOf(
        DeviceResponse(
            ResponseAttr("", "0"),
            listOf(DeviceItem(deviceId, deviceName, currentDate, deviceType.element))
        )
    )
}
