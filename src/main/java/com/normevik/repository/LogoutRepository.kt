/*
 * Contract for ending the session identified by the given token.
 */
package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi

import kotlinx.coroutines.flow.Flow

interface LogoutRepository {

    suspend fun doLogout(token: String): Flow<BaseResponseApi>
}
