/*
 * Logs the user out by sending the stored token to the logout repository, then wiping local user
 * state before passing the server's response on. When the response arrives, the flow calls clear.
 * clear removes the stored user preferences and destroys the logged-in profile. It then drops the
 * subscribed channels, all channels and the devices.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.ProfileDomain
import com.normevik.platform.PreferenceService
import com.normevik.repository.ChannelRepository
import com.normevik.repository.DeviceRepository
import com.normevik.repository.LogoutRepository
import com.normevik.repository.ProfileRepository
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class DoLogoutUseCase constructor(
    private val logoutRepository: LogoutRepository,
    private val channelRepository: ChannelRepository,
    private val preferenceService: PreferenceService,
    private val devicesRepository: DeviceRepository,
    private val profileRepository: ProfileRepository
) : FlowUseCase<BaseResponseApi, Unit>() {

    override suspend fun execute(params: Unit): Flow<BaseResponseApi> {
        // The logout request is still sent when no token is stored.
        val token = preferenceService.getPreference(PreferenceService.TOKEN) ?: ""
        return logoutRepository.doLogout(token).flowFlatMap {
            // Local user data is wiped once the server answers, then the response is passed on
            clear()
            return@flowFlatMap it
        }
    }

    /**
     * Because this is public, it can wipe local data without contacting the server. Subscribed
     * channels are removed before the full channel list.
     */
    suspend fun clear() {
        removeToken()
        ProfileDomain.ProfileLogged.destroy()
        channelRepository.removeAllChannelsSubscribed()
        channelRepository.removeAllChannels()
        devicesRepository.removeAllDevices()
    }

    private fun removeToken() {
        preferenceService.removeAllUserData()
    }
}
