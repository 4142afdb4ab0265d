/*
 * Declares remote login-related operations; each is a suspend function returning a Flow, so it
 * needs a coroutine before its flow is collected.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.login.Household
import com.normevik.domain.login.LoginResponseApi
import com.normevik.domain.login.Product
import kotlinx.coroutines.flow.Flow

interface LoginRemoteDataSource {

    suspend fun doLogin(username: String, password: String): Flow<LoginResponseApi>

    suspend fun getHouseHold(token: String): Flow<Household>

    suspend fun loginCompass(token: String): Flow<String>

    /**
     * This and the next two take no arguments.
     */
    suspend fun getProducts(): Flow<List<Product>>
    suspend fun getUserBouquet(): Flow<Boolean>
    suspend fun postDevicesBranCompleteFlow(): Flow<DeviceResponse>
}
