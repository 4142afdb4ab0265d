/*
 * Retrofit interface declaring household, CMS, EPG, menu, rating, password and login/logout calls.
 * Each returns an RxJava Single that emits one parsed body or an error. Paths are written as
 * literals in the annotations rather than referencing ApiConstants, so editing a constant there
 * does not change these requests. Relative paths resolve against the Retrofit instance's base URL.
 * The boolean NotApplyOfflineCache and NotApplyResponseCache parameters are sent as headers whose
 * values are the strings "true" or "false".
 */
package com.normevik.domain.services

import com.normevik.repository.datasources.remote.model.ConfigurationItem
import com.normevik.domain.home.menu.MenuItemList
import com.normevik.domain.login.Household
import com.normevik.domain.login.Login
import com.normevik.domain.login.Logout
import com.normevik.domain.password.UpdatePassword
import com.normevik.domain.remember.Remember
import com.normevik.repository.datasources.remote.model.ParentalRatingList
import com.normevik.repository.datasources.remote.model.Schedule
import com.normevik.repository.datasources.remote.model.Section

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    @GET("RTEFacade/GetHousehold")
    fun getHousehold(@Query("url_session_id") sessionId: Long): Single<Household>

    @GET
    fun getCMSConfig(
        @Url config: String,
    ): Single <List<ConfigurationItem>>

    /**
     * An absolute URL in the annotation overrides the base URL for this call only.
     */
    @GET("https://cms.operator.example/views.json")
    fun getCMSMenu(
    ): Single <List<Section>>

    /**
     * All four query values are required. Retrofit omits a query parameter only when its value is
     * null, and none of these types are nullable.
     */
    @GET("epg/events")
    fun getEpgOld(
        @Query("filter") filter: String,
        @Query("fields") fields: String,
        @Query("limit") limit: Int,
        @Query("envProvider") envProvider: String
    ): Single <Schedule>

    @GET("apps/conf/VO_config.json")
    fun getMenu(): Single<MenuItemList>

    /**
     * The leading slash resolves from the base host's root and drops any path segment of the base
     * URL.
     */
    @GET("/RTEFacade/GetParentalRatingList")
    fun getParentalRatings(): Single <ParentalRatingList>

    @GET("RTEFacade/ResetPassword")
    fun getRemember(
        @Header("NotApplyOfflineCache") notApply: Boolean,
        @Header("NotApplyResponseCache") notApplyResponseCache: Boolean,
        @Query("username") username: String,
        @Query("model_external_id") model_external_id: String
    ): Single<Remember>

    @GET("API/autenticacion/v1/tokens") //Login
    fun getSessionId(
        @Query("username") username: String,
        @Query("password") password: String,
    ): Single <Login>

    /**
     * Although it updates a device name, this call is a GET. It returns the same Login model as
     * the login calls.
     */
    @GET("https://api.operator.example/qsp/gateway/http/js/deviceService/updateMpName")
    fun setDevice(
        @Header("NotApplyOfflineCache") notApply: Boolean,
        @Header("NotApplyResponseCache") notApplyResponseCache: Boolean,
        @Query("serial_number") serial_number: String,
        @Query("name") name: String
    ): Single <Login>

    @FormUrlEncoded
    @POST("compass/Login")
    fun login(
        @Header("NotApplyOfflineCache") notApply: Boolean,
        @Header("NotApplyResponseCache") notApplyResponseCache: Boolean,
        @Field("profile_id") profile_id: Long
    ): Single <Login>

    /**
     * Same endpoint as login but with no form annotation or fields, so no profile_id is sent.
     */
    @POST("compass/Login")
    fun loginWithoutProfileId(
        @Header("NotApplyOfflineCache") notApply: Boolean,
        @Header("NotApplyResponseCache") notApplyResponseCache: Boolean
    ): Single <Login>

    /**
     * The session token is passed as the identity query value. updatePassword does the same.
     */
    @GET("RTEFacade/Logout")
    fun logout(
        @Query("identity") token: String,
    ): Single <Logout>

    @GET("RTEFacade/UpdatePassword")
    fun updatePassword(
        @Header("NotApplyOfflineCache") notApply: Boolean,
        @Header("NotApplyResponseCache") notApplyResponseCache: Boolean,
        @Query("old_password") old_password: String,
        @Query("new_password") new_password: String,
        @Query("new_password_retyped") new_password_retyped: String,
        @Query("identity") identity: String
    ): Single<UpdatePassword>

}
