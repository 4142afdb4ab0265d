/*
 * Logs a user in and, when the server answers with a token, confirms the account has products
 * before treating the login as complete. Because the product request is chained with
 * flatMapConcat, it starts only after the login flow emits. On success the credentials are stored,
 * the products are attached and the cached channels are cleared. Any other status passes through
 * unchanged.
 */
package com.normevik.usecases

import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.login.LoginFilter
import com.normevik.domain.login.LoginResponseApi
import com.normevik.platform.PreferenceService
import com.normevik.repository.ChannelRepository
import com.normevik.repository.LoginRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

class DoLoginUseCase(
    private val loginRepository: LoginRepository,
    private val preferenceService: PreferenceService,
    private val channelRepository: ChannelRepository
) : FlowUseCase<LoginResponseApi, LoginFilter>() {

    override suspend fun execute(params: LoginFilter): Flow<LoginResponseApi> =
        loginRepository.doLogin(params.username, params.password)
            .flatMapConcat { loginResponseApi ->
                when (loginResponseApi.response.status) {
                    "SUCCESS-TOKEN" -> { //token found - request products
                        loginRepository.getProducts().flatMapConcat {
                            // A null or empty list yields a NOT-LOGGED response with no products,
                            // and no credentials are saved.
                            if (it.isNullOrEmpty()) { //products not found - force new login
                                flowOf(
                                    LoginResponseApi(
                                        ResponseAttr("", "NOT-LOGGED"),
                                        null
                                    )
                                ) //not found
                            } else {
                                //products found - save username & password, attach products
                                saveUserPass(params.username, params.password)
                                // apply sets products on the login response object itself, so the
                                // emitted value is that same object.
                                loginResponseApi.apply {
                                    products = it
                                }
                                // Both channel stores are emptied on each successful login, before
                                // the response is emitted.
                                channelRepository.removeAllChannelsSubscribed()
                                channelRepository.removeAllChannels()
                                flowOf(loginResponseApi)
                            }
                        }
                    }
                    else -> flowOf(loginResponseApi)
                }
            }

    /**
     * Stores the username and password under the two preference keys.
     */
    private fun saveUserPass(username: String, pass: String) {
        preferenceService.savePreference(PreferenceService.USERNAME, username)
        preferenceService.savePreference(PreferenceService.PASSWORD, pass)
    }
}
