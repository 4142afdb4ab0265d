/*
 * Retrofit declarations for the sign-in path: getting a token, resolving the account behind it,
 * reading its locality, services and products, and checking its migration status. Calls to the
 * middleware host pass the token as a query parameter. Calls to the API host put it in a token
 * header, with idcrm as a path segment. Kotlin callers that omit an argument get its default, such
 * as arg1 CURRENT or the locale from ApiConstants.ENV.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.domain.device.PostTerminalResponse
import com.normevik.domain.login.LoginPost
import com.normevik.domain.login.ProductFiltersPost
import com.normevik.domain.services.ApiConstants
import com.normevik.repository.datasources.remote.model.AccountIdResponse
import com.normevik.repository.datasources.remote.model.AccountLocalityResponse
import com.normevik.repository.datasources.remote.model.AccountServicesResponse
import com.normevik.repository.datasources.remote.model.BaseResponseApi
import com.normevik.repository.datasources.remote.model.HouseHoldResponse
import com.normevik.repository.datasources.remote.model.LoginResponse
import com.normevik.repository.datasources.remote.model.MigrationResponse
import com.normevik.repository.datasources.remote.model.ProductsResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LoginApi {
    /**
     * Takes only the token and returns the account context, from which callers can read the
     * account uid that getAccountServices expects as arg0.
     */
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/contextService/getCurrentContext")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun getAccountUId(@Query("token") token: String?): Call<AccountIdResponse>

    /**
     * The consumer id, version and language are fixed headers. Retrofit throws if loginPost is
     * null.
     */
    @Headers("Content-Type: application/json", "idconsumidor: APP_ID_PLACEHOLDER", "versionconsumidor: 1.0", "idioma: es")
    @POST("https://api.tvprovider.example/API/autenticacion/v1/tokens")
    fun doLogin(@Body loginPost: LoginPost?): Call<LoginResponse>

    /**
     * Posts with no parameters and decodes the reply as PostTerminalResponse, the same type that
     * DevicesApi.postDevicesBran returns.
     */
    @POST("https://api.tvprovider.example/mocklogin/API/edonon/v1")
    @Headers("Content-Type: application/json")
    fun doLoginDev(): Call<PostTerminalResponse?>?

    @GET("http://middleware.tvprovider.example/adaptor/hue-gateway/gateway/http/js/acquiredContentListService/getByAccountUIDAndItemType")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun getAccountServices(@Query("arg0") accountUid: String?,
                           @Query("arg1") arg1: String? = "CURRENT",
                           @Query("arg2") arg2: String?,
                           @Query("locale") locale: String? = ApiConstants.ENV.LOCALITY,
                           @Query("token") token: String?): Call<AccountServicesResponse>

    /**
     * arg0 is the account number, the same value the ProfileApi calls take as arg0.
     */
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/accountService/getByAccountNumber")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun getAccountLocality(@Query("arg0") accountNumber: String?,
                           @Query("token") token: String?): Call<AccountLocalityResponse>

    /**
     * Declared as POST because the product filters travel in the request body. A null idcrm makes
     * Retrofit throw.
     */
    @POST("https://api.tvprovider.example/API/productos/v1/{idcrm}")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1")
    fun getProducts(@Header("token") token: String?,
                    @Header("idioma") language: String?,
                    @Path("idcrm") idcrm: String?,
                    @Body productFilters: ProductFiltersPost?): Call<ProductsResponse>

    /**
     * The token goes in the identity query parameter, as in LogoutApi.doLogout.
     */
    @GET("https://frontend.tvprovider.example/RTEFacade/GetHousehold")
    fun getHouseHold(@Query("identity") token: String?): Call<HouseHoldResponse>

    /**
     * Username and password are sent as query parameters, and the reply is decoded only as
     * BaseResponseApi.
     */
    @GET("https://frontend.tvprovider.example/API/autenticacion/v1/tokens")
    fun relogin(@Query("username") username: String?,
                @Query("password") password: String?): Call<BaseResponseApi>

    /**
     * The id follows a literal ExternalId: prefix, so accountID 123 yields
     * .../accounts/ExternalId:123. Authorization is sent exactly as given. Because the call
     * returns a Response, a non-2xx status is returned rather than thrown.
     */
    @GET("https://register.migration.example/api/ekt-migration/accounts/ExternalId:{accountID}")
    @Headers("Content-Type: application/json")
    suspend fun checkAccountStatus(@Path("accountID") accountID: String?,
                                   @Header("Authorization") authorization: String?): Response<MigrationResponse>
}
