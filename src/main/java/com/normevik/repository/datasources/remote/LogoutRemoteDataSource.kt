/*
 * Declares the remote logout: a token goes in, and the backend's base response comes back as a
 * flow.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import kotlinx.coroutines.flow.Flow

interface LogoutRemoteDataSource {

    suspend fun doLogout(token: String): Flow<BaseResponseApi>
}
