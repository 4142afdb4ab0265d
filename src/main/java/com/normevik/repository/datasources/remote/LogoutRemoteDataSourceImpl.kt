/*
 * Logs the user out once a cold flow is collected on the IO dispatcher: it writes the shared
 * locality setting, clears and then resends the analytics configuration, and emits a single
 * success response.
 */
package com.normevik.repository.datasources.remote

import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.services.ApiConstants
import com.normevik.repository.datasources.remote.retrofit.LogoutApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.koin.core.KoinComponent
import org.koin.core.inject

class LogoutRemoteDataSourceImpl constructor(
    private val logoutApi: LogoutApi
) : LogoutRemoteDataSource, KoinComponent {
    /**
     * Resolved lazily from Koin on first access, so DefaultAnalytics must be registered before the
     * logout flow is collected.
     */
    val analytics: DefaultAnalytics by inject()

    // Logout is handled locally: resets the locality and the analytics configuration.
    override suspend fun doLogout(token: String): Flow<BaseResponseApi> {
        return flow {
            ApiConstants.ENV.LOCALITY = "K"
            analytics.cleanConfiguration()
            analytics.sendConfiguration()
            val api = BaseResponseApi(ResponseAttr("SUCCESS", "SUCCESS"))
            emit(api)
        }.flowOn(Dispatchers.IO)
    }
}
