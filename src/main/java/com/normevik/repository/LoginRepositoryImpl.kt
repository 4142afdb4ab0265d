/*
 * Implements login-related repository calls by delegating to the remote login data source and
 * returning its flows. Several calls attach a catch that logs the failure under the "Error" tag
 * and then ends the flow without emitting, so collectors see normal completion rather than an
 * exception. Device registration also writes the returned devices to the local device data source
 * before the response reaches the caller. No state is kept between calls, so methods can be called
 * in any order.
 */
package com.normevik.repository

import android.util.Log
import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.login.Household
import com.normevik.domain.login.LoginResponseApi
import com.normevik.domain.login.Product
import com.normevik.repository.datasources.local.DeviceLocalDataSource
import com.normevik.repository.datasources.remote.LoginRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.model.MigrationResponse
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class LoginRepositoryImpl (
    private val remote: LoginRemoteDataSourceImpl,
    private val deviceLocalDataSource: DeviceLocalDataSource
): LoginRepository {


    override suspend fun doLogin(username: String, password: String): Flow<LoginResponseApi> {
        return fetchRemote(username, password)
    }

    override suspend fun doLoginCompass(token: String): Flow<String> {
        // Because this catch only logs and neither emits nor rethrows, a failed token login ends
        // the flow with no value; it catches only upstream errors, not ones thrown by the
        // collector.
        return remote.loginCompass(token).catch {
            Log.d("Error", it.toString())
        }
    }

    private suspend fun fetchRemote(username: String, password: String): Flow<LoginResponseApi> {
        return remote.doLogin(username, password).catch {
            Log.d("Error", it.toString())
        }
    }

    override suspend fun getHouseHold(token: String): Flow<Household> {
        return fetchRemoteHouseHold(token)
    }

    private suspend fun fetchRemoteHouseHold(token: String): Flow<Household> {
        return remote.getHouseHold(token).catch {
            Log.d("Error", it.toString())
        }
    }

    override suspend fun getProducts(): Flow<List<Product>> {
        return fetchRemoteProducts()
    }

    /**
     * Unlike the household and login fetches, no catch is attached here, so a remote failure
     * reaches the collector as an exception.
     */
    private suspend fun fetchRemoteProducts(): Flow<List<Product>> {
        return remote.getProducts()
    }

    override suspend fun getUserBouquet(): Flow<Boolean> {
        return remote.getUserBouquet().catch {
            Log.d("Error", it.toString())
        }
    }

    override suspend fun postDevicesBran(): Flow<DeviceResponse>{
        // Stores the returned devices locally before passing the response on
        return postRemoteDeviceBran().flowFlatMap { deviceResponse ->
            deviceLocalDataSource.saveDevices(deviceResponse.devices ?: emptyList())
            deviceResponse
        }
    }

    private suspend fun postRemoteDeviceBran(): Flow<DeviceResponse>{
        // No catch is attached, so a failed remote post propagates to whoever collects
        // postDevicesBran.
        return remote.postDevicesBranCompleteFlow()
    }

    override suspend fun checkAccountStatus(
        accountId: String
    ): Flow<MigrationResponse> {
        // Errors from the migration call are not caught here and reach the collector.
        return remote.migrateAccount(accountId = accountId)
    }

}
