/*
 * Declares the login-side operations as suspend functions returning flows: credential and token
 * login, household, products, bouquet, device registration and account status. Callers collect
 * each result asynchronously rather than receiving it directly.
 */
package com.normevik.repository

import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.login.Household
import com.normevik.domain.login.LoginResponseApi
import com.normevik.domain.login.Product
import com.normevik.repository.datasources.remote.model.MigrationResponse
import kotlinx.coroutines.flow.Flow

interface LoginRepository {

    suspend fun doLogin(username: String, password: String): Flow<LoginResponseApi>

    suspend fun doLoginCompass(token: String): Flow<String>

    suspend fun getHouseHold(token: String): Flow<Household>

    suspend fun getProducts(): Flow<List<Product>>

    suspend fun getUserBouquet (): Flow<Boolean>

    suspend fun postDevicesBran(): Flow<DeviceResponse>

    /**
     * In the implementation shown, the account id is passed by name to the remote migration call,
     * with no error handling added.
     */
    suspend fun checkAccountStatus(accountId: String): Flow<MigrationResponse>
}
