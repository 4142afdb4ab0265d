/*
 * Reads and writes account preferences on the servconf service, and reads the CMS views document
 * as SettingView entries. The preference calls identify the account by accountId, mediaLiveToken,
 * operationEnv and operator. getSetting, getSettingsList and deleteSettings send these in the
 * query string, while setSetting sends them as form fields.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.repository.datasources.remote.model.SettingView
import com.normevik.repository.datasources.remote.model.SettingsList

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface SettingsApi {

    /**
     * The same URL as MenuApi, decoded here as SettingView instead of Section.
     */
    @GET("https://cms.tvprovider.example/views.json")
    fun getCMSSettings():Call<List<SettingView>>

    /**
     * A POST that carries all of its data in the query string and has no body.
     */
    @POST("https://frontend.tvprovider.example/servconf/getPreference")
    fun getSetting(
        @Query("accountId") accountId: String,
        @Query("mediaLiveToken") mediaLiveToken: String,
        @Query("preferenceId") preferenceId: String,
        @Query("favouritesListId") favouritesListId: String,
        @Query("operationEnv") operationEnv: String,
        @Query("operator") operator: String
    ): Call<SettingsList>

    /**
     * FormUrlEncoded makes Retrofit build the body from the Field parameters. A null
     * favouritesListId is left out of the form, and the default Content-Type matches that
     * encoding.
     */
    @FormUrlEncoded
    @POST("https://frontend.tvprovider.example/servconf/setPreference")
    fun setSetting(
        @Field("accountId") accountId: String,
        @Field("preferenceId") preferenceId: String,
        @Field("preferenceValue") preferenceValue: String,
        @Field("mediaLiveToken") mediaLiveToken: String,
        @Field("favouritesListId") favouritesListId: String?,
        @Field("operationEnv") operationEnv: String,
        @Field("operator") operator: String,
        @retrofit2.http.Header("Content-Type") contentType: String="application/x-www-form-urlencoded"
    ):Call<Unit>

    /**
     * When the caller omits cacheControl, Cache-Control: no-cache is sent.
     */
    @GET("https://frontend.tvprovider.example/servconf/getPreferencesList")
    fun getSettingsList(
        @Query("accountId") accountId: String,
        @Query("mediaLiveToken") mediaLiveToken: String,
        @Query("operationEnv") operationEnv: String,
        @Query("operator") operator: String,
        @retrofit2.http.Header("Cache-Control") cacheControl:String= "no-cache"
    ):Call<SettingsList>

    /**
     * Decodes its reply as a SettingsList, the same type the read calls return.
     */
    @DELETE("https://frontend.tvprovider.example/servconf/deletePreferences")
    fun deleteSettings(
        @Query("accountId") accountId: String,
        @Query("mediaLiveToken") mediaLiveToken: String,
        @Query("operationEnv") operationEnv: String,
        @Query("operator") operator: String
    ):Call<SettingsList>
}
