/*
 * Fetches, registers and deletes the user's devices through the remote API, reading credentials
 * from the preferences on each call and returning each result as a Flow. deleteDevice calls the
 * API as soon as it is invoked and wraps the answer. postDevice and getDevices run a blocking call
 * only when their flow is collected, and throw on a non-successful HTTP status. In getDevices, a
 * body without code 0 also clears the stored session and sends a local error broadcast.
 */
package com.normevik.repository.datasources.remote

import android.content.Context
import com.normevik.App
import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.device.DevicePost
import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.device.GetTerminalResponse
import com.normevik.domain.device.UnregisterTerminalResponse
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.model.PostDeviceResponse
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.DevicesApi
import com.normevik.utils.LocalBroadcastComponent
import com.normevik.utils.LocaleHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class DevicesRemoteDataSourceImpl(
    private val devicesApi: DevicesApi,
    private val preferenceService: PreferenceService
) : DevicesRemoteDataSource {

    /**
     * The request runs when this suspend function is called, not when the flow is collected; the
     * flow only replays that one value.
     */
    override suspend fun deleteDevice(device: String): Flow<UnregisterTerminalResponse> {
        // Missing preferences are sent as empty strings rather than failing the call.
        val token: String = preferenceService.getPreference(PreferenceService.TOKEN) ?: ""
        val idCrm: String = preferenceService.getPreference(PreferenceService.IDCRM) ?: ""
        val idProduct: String = preferenceService.getPreference(PreferenceService.IDPRODUCT) ?: ""
        // The language falls back to "es" when LocaleHelper returns null.
        val language: String = LocaleHelper.getLanguage(App.get() as Context) ?: "es"

        // The server's answer is returned; a reply without a body is no success
        return flowOf(devicesApi.deleteDevice(token, idCrm, idProduct, device, language) ?: UnregisterTerminalResponse())
    }

    override suspend fun postDevice(serialName: String, name: String): Flow<BaseResponseApi> {
        return flow {
            // Both preferences are asserted non-null, so a missing media player id or media live
            // token throws NullPointerException on collection. With no flowOn here, the blocking
            // execute() runs on the collector's dispatcher.
            val call = devicesApi.setDevice(preferenceService.getPreference(PreferenceService.MEDIAPLAYERID)!!,
                name, preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)!!).execute()
            if (call.isSuccessful) {
                val response: PostDeviceResponse? = call.body()

                // A successful reply with no body emits nothing, and the flow completes empty.
                response?.let {
                    // A result of 1 maps to ("", "SUCCESS"); any other value, such as 0, maps to
                    // ("KO", "KO").
                    val postDeviceResponse = if (response.result == 1)
                        BaseResponseApi(ResponseAttr("", "SUCCESS"))
                    else
                        BaseResponseApi(ResponseAttr("KO", "KO"))
                    emit(postDeviceResponse)
                }
            } else {
                throw Exception("NetworkCall error")
            }
        }
    }

    override suspend fun getDevices(): Flow<DeviceResponse> {
        return flow {
            val devicePost = DevicePost()
            if (!preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).isNullOrEmpty())
                devicePost.tokenMedialive = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)!!
            val call = devicesApi.getDevices(
                preferenceService.getPreference(PreferenceService.TOKEN) ?: "",
                preferenceService.getPreference(PreferenceService.IDCRM) ?: "",
                preferenceService.getPreference(PreferenceService.IDPRODUCT) ?: "",
                LocaleHelper.getLanguage(App.get() as Context) ?: "es"
            ).execute()
            if (call.isSuccessful) {
                val response: GetTerminalResponse? = call.body()

                // On a missing or failed response, clear the user session and broadcast the error
                if (response == null || response.responseDefault == null || response.responseDefault?.code != 0){
                    preferenceService.removeUserTokenAndCounty()
                    // The key carries the server code, for example 401 gives "authentication_401";
                    // a null body gives "authentication_0" and a null description.
                    LocalBroadcastComponent.sendBroadcastMessage("INTENT_ERROR", "authentication_${call.body()?.responseDefault?.code ?: 0}", call.body()?.responseDefault?.description)
                }

                // A body with a non-zero code is still emitted after the session is cleared; only
                // a null body emits nothing.
                response?.let {
                    emit(it.toDomain())
                }
            } else {
                throw Exception("NetworkCall error")
            }
        }.flowOn(Dispatchers.IO)
    }
}
