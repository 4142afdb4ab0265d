/*
 * Every profile operation, writes included, is a GET with its data in the query string, so none of
 * them sends a request body. The writes decode only BaseResponseApi, so no profile object comes
 * back from them.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.repository.datasources.remote.model.BaseResponseApi
import com.normevik.repository.datasources.remote.model.ProfilesResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The account's profiles on the middleware's account services, by account number (arg0) with the
 * media live token, as the other account calls. Update and delete act on the profile last selected.
 */
interface ProfileApi {
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/profileService/getByAccountNumber")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun getProfiles(@Query("arg0") accountNumber: String?,
                    @Query("token") token: String?): Call<ProfilesResponse>

    /**
     * arg1 is a Long that Retrofit writes in decimal, so id 42 is sent as arg1=42. Unlike the
     * String arguments, it can never be left out.
     */
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/profileService/select")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun setProfile(@Query("arg0") accountNumber: String?,
                   @Query("arg1") id: Long,
                   @Query("token") token: String?): Call<BaseResponseApi>

    /**
     * A null name or image is left out of the query rather than sent as an empty value.
     */
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/profileService/create")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun createProfile(@Query("arg0") accountNumber: String?,
                      @Query("arg1") name: String?,
                      @Query("arg2") image: String?,
                      @Query("token") token: String?): Call<BaseResponseApi>

    /**
     * Takes the same parameters as createProfile, and none of them is a profile id. setProfile is
     * the only call here that names a profile.
     */
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/profileService/update")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun updateProfile(@Query("arg0") accountNumber: String?,
                      @Query("arg1") name: String?,
                      @Query("arg2") image: String?,
                      @Query("token") token: String?): Call<BaseResponseApi>

    /**
     * Takes only the account number and the token, so no profile is named in the request.
     */
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/profileService/delete")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun deleteProfile(@Query("arg0") accountNumber: String?,
                      @Query("token") token: String?): Call<BaseResponseApi>
}
