package com.normevik.repository.datasources.remote

import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.device.DevicePost
import com.normevik.domain.device.DeviceResponse
import com.normevik.domain.login.Household
import com.normevik.domain.login.LoginPost
import com.normevik.domain.login.LoginResponseApi
import com.normevik.domain.login.Product
import com.normevik.domain.login.ProductFiltersPost
import com.normevik.domain.services.ApiConstants
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.model.MigrationResponse
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.DevicesApi
import com.normevik.repository.datasources.remote.retrofit.LoginApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Sign-in, products and device registration. Each step stores what later calls send: the token and
 * CRM id, the device tokens and media player id, and the account's ids, locality and subscribed
 * products. Middleware calls send TOKEN_MEDIALIVE as their token.
 */
class LoginRemoteDataSourceImpl(
    private val loginApi: LoginApi,
    val preferenceService: PreferenceService,
    private val devicesApi: DevicesApi
) : LoginRemoteDataSource, KoinComponent {
    val analytics: DefaultAnalytics by inject()

    /**
     * Refused credentials (a non-2xx status or no token) give NOT-LOGGED rather than an error.
     */
    override suspend fun doLogin(username: String, password: String): Flow<LoginResponseApi> = flow {
        val call = loginApi.doLogin(LoginPost(username, password)).execute()
        val response = call.body()
        if (call.isSuccessful && response != null) {
            preferenceService.savePreference(PreferenceService.TOKEN, response.token.token)
            preferenceService.savePreference(PreferenceService.IDCRM, response.token.crm.idCrm)
            emit(response.toDomain())
        } else {
            emit(LoginResponseApi(ResponseAttr("", "NOT-LOGGED"), null))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getHouseHold(token: String): Flow<Household> = flow {
        val call = loginApi.getHouseHold(token).execute()
        if (call.isSuccessful) {
            call.body()?.let { emit(it.toDomain()) }
        } else {
            throw Exception("NetworkCall error")
        }
    }.flowOn(Dispatchers.IO)

    /**
     * No compass sign-in service is called; the flow completes without a value.
     */
    override suspend fun loginCompass(token: String): Flow<String> = flowOf()

    override suspend fun getProducts(): Flow<List<Product>> = flow {
        val call = loginApi.getProducts(
            preferenceService.getPreference(PreferenceService.TOKEN),
            ApiConstants.ENV.LANGUAGE_LOGIN,
            preferenceService.getPreference(PreferenceService.IDCRM),
            ProductFiltersPost()
        ).execute()
        if (call.isSuccessful) {
            // A reply without "productos" counts as no products.
            emit(call.body()?.products?.map { it.toDomain() } ?: emptyList())
        } else {
            throw Exception("NetworkCall error")
        }
    }.flowOn(Dispatchers.IO)

    /**
     * No bouquet service is called; the flow completes without a value.
     */
    override suspend fun getUserBouquet(): Flow<Boolean> = flowOf()

    /**
     * Registers this device for the chosen product. On code 0 the device tokens and media player id
     * are stored, then the account look-ups of postDevicesBranCompleteFlow decide the result.
     */
    override suspend fun postDevicesBranCompleteFlow(): Flow<DeviceResponse> = flow {
        val devicePost = DevicePost()
        if (!preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).isNullOrEmpty()) {
            devicePost.tokenMedialive = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)!!
        }
        val call = devicesApi.postDevicesBran(
            preferenceService.getPreference(PreferenceService.TOKEN),
            ApiConstants.ENV.LANGUAGE_LOGIN,
            preferenceService.getPreference(PreferenceService.IDCRM),
            preferenceService.getPreference(PreferenceService.IDPRODUCT),
            devicePost
        ).execute()
        if (!call.isSuccessful) {
            throw Exception("NetworkCall error")
        }
        val response = call.body()
        if (response?.responseDefault?.code == 0) {
            preferenceService.savePreference(PreferenceService.TOKEN_OTT, response.getTokenOrchestrator())
            preferenceService.savePreference(PreferenceService.TOKEN_MEDIALIVE, response.tokenMedialive)
            preferenceService.savePreference(PreferenceService.MEDIAPLAYERID, response.responseEdonon?.mediaPlayerID)
            preferenceService.savePreference(PreferenceService.CURRENT_DEVICE, response.responseEdonon?.mediaPlayerID)
        }
        emit(response?.toDomain())
    }.flatMapConcat { postDevicesBranCompleteFlow(it) }.flowOn(Dispatchers.IO)

    /**
     * Emits the account uid, after storing it and the account number; null when the reply has none.
     */
    fun getAccountUId(): Flow<String?> = flow {
        val call = loginApi.getAccountUId(preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)).execute()
        val account = call.body()?.result
        if (call.isSuccessful && account != null) {
            preferenceService.savePreference(PreferenceService.ACCOUNT_UID, account.accountUid)
            preferenceService.savePreference(PreferenceService.ACCOUNT_NUMBER, account.accountNumber)
        }
        emit(account?.accountUid)
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the account's locality, after storing it with its county and nPVR profile.
     */
    fun getAccountLocality(): Flow<String?> = flow {
        val call = loginApi.getAccountLocality(
            preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER),
            preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)
        ).execute()
        val data = call.body()?.result
        if (call.isSuccessful && data != null) {
            preferenceService.savePreference(PreferenceService.LOCALITY, data.locality)
            preferenceService.savePreference(PreferenceService.COUNTY, data.county)
            preferenceService.savePreference(PreferenceService.NPVR_PROFILE, data.npvrProfile)
        }
        emit(data?.locality)
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the products of the given item type ("PKG" packages, "PLG" plugins) the account has,
     * joined by commas, after adding them to SUBSCRIPTION_PRODUCTS; null or empty when it has none.
     */
    fun getAccountservice(type: String): Flow<String?> = flow {
        val call = loginApi.getAccountServices(
            accountUid = preferenceService.getPreference(PreferenceService.ACCOUNT_UID),
            arg2 = type,
            token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)
        ).execute()
        val services = call.body()?.result?.joinToString(",") { it.purchasedItemOriginKey }
        if (call.isSuccessful && !services.isNullOrEmpty()) {
            val stored = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
            preferenceService.savePreference(
                PreferenceService.SUBSCRIPTION_PRODUCTS,
                if (stored.isNullOrEmpty()) services else "$stored,$services"
            )
        }
        emit(services)
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the name the middleware holds for this media player; null when it has none.
     */
    fun getCurrentDevice(): Flow<String?> = flow {
        val call = devicesApi.getCurrentDevice(
            preferenceService.getPreference(PreferenceService.MEDIAPLAYERID),
            preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)
        ).execute()
        emit(if (call.isSuccessful) call.body()?.result?.name else null)
    }.flowOn(Dispatchers.IO)

    /**
     * Renames this media player; result 1 is SUCCESS, anything else KO.
     */
    fun postDevice(name: String): Flow<BaseResponseApi> = flow {
        val call = devicesApi.setDevice(
            preferenceService.getPreference(PreferenceService.MEDIAPLAYERID),
            name,
            preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)
        ).execute()
        emit(
            if (call.isSuccessful && call.body()?.result == 1) BaseResponseApi(ResponseAttr("", "SUCCESS"))
            else BaseResponseApi(ResponseAttr("KO", "KO"))
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Asks the migration service about the account, sending the session token.
     */
    fun migrateAccount(accountId: String): Flow<MigrationResponse> = flow {
        val response = loginApi.checkAccountStatus(accountId, preferenceService.getPreference(PreferenceService.TOKEN))
        val body = response.body()
        if (response.isSuccessful && body != null) {
            emit(body)
        } else {
            throw Exception("NetworkCall error")
        }
    }.flowOn(Dispatchers.IO)
}
