/*
 * Extension on LoginRemoteDataSourceImpl that accepts a DeviceResponse only if its status is "0"
 * and the account yields a non-empty UId, locality, PKG service and PLG service, checked one after
 * another; each failure emits a KO response instead.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.device.DeviceResponse
import com.normevik.platform.PreferenceService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

internal suspend fun LoginRemoteDataSourceImpl.postDevicesBranCompleteFlow(
    response: DeviceResponse?
): Flow<DeviceResponse> {
    // A null response or a non-"0" status stops here; the KO code echoes the status, or "-1" if it
    // is absent, e.g. status "3" gives KO/"3".
    if (response == null || response.response.status != "0") {
        return flowOf(DeviceResponse(ResponseAttr("KO", response?.response?.status ?: "-1"), null))
    }

    // Cleared only after a status-"0" response, before any account lookup starts.
    preferenceService.removePreference(PreferenceService.SUBSCRIPTION_PRODUCTS)

    return getAccountUId().flatMapConcat { accountUId ->
        if (accountUId.isNullOrEmpty()) {
            flowOf(DeviceResponse(ResponseAttr("KO", "-1"), null))
        } else {
            getAccountLocality().flatMapConcat { locality ->
                if (locality.isNullOrEmpty()) {
                    flowOf(DeviceResponse(ResponseAttr("KO", "-1"), null))
                } else {
                    getAccountservice("PKG").flatMapConcat { service ->
                        if (service.isNullOrEmpty()) {
                            flowOf(DeviceResponse(ResponseAttr("KO", "-1"), null))
                        } else {
                            getAccountservice("PLG").flatMapConcat { sequence ->
                                if (sequence.isNullOrEmpty()) {
                                    flowOf(DeviceResponse(ResponseAttr("KO", "-1"), null))
                                } else {
                                    // The received response is re-emitted unchanged once all four
                                    // values are present.
                                    flowOf(response)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
