/*
 * Logout requests pass straight to the remote data source, and its response flow comes back
 * unchanged; the repository holds no state of its own.
 */
package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi
import com.normevik.repository.datasources.remote.LogoutRemoteDataSourceImpl

import kotlinx.coroutines.flow.Flow

class LogoutRepositoryImpl(private val remote: LogoutRemoteDataSourceImpl) :
    LogoutRepository {

    override suspend fun doLogout(token: String) = fetchRemote(token)

    private suspend fun fetchRemote(token: String): Flow<BaseResponseApi> {
        return remote.doLogout(token)
    }

}
