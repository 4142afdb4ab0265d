/*
 * Browses the video library through the VOD proxy: getFiltersVod fetches the library tree and
 * getItemsVod lists items. Both hit the same itemsNCG URL, and operationName tells them apart.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.domain.services.ApiConstants
import com.normevik.repository.datasources.remote.model.AssetResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface VodApi {
    /**
     * operator defaults to the literal K here rather than to ApiConstants.ENV.LOCALITY as in
     * SearchApi. county, the token and the account id have no default.
     */
    @GET("https://frontend.tvprovider.example/vodproxy/itemsNCG")
    fun getFiltersVod(
        @Query("operationName") operationName:String="videoLibraryTreeDev",
        @Query("operator") operator:String="K",
        @Query("locale") locale:String=ApiConstants.ENV.LOCALE,
        @Query("deviceTypes") deviceTypes:String="OTT4KK",
        @Query("operationEnv") operationEnv:String="prod",
        @Query("apiVersion") apiVersion:String="3",
        @Query("scanType") scanType:String="ott",
        @Query("county") county:String,
        @Query("mediaLiveToken") accessToken:String,
        @Query("accountId") accountUid:String
    ):Call<AssetResponse>

    /**
     * The Kotlin names differ from the query keys: country is sent as county, marker as offset,
     * idFather as origin, providerCode as originalId and numItems as limit. marker is a String
     * that defaults to "0". A null value for idFather, providerCode, numItems, orderByField,
     * ordering or itemType leaves that key out, and itemType defaults to node.
     */
    @GET("https://frontend.tvprovider.example/vodproxy/itemsNCG")
    fun getItemsVod(
        @Query("operationName") operationName:String="childrenDev",
        @Query("operator") operator:String= "K",
        @Query("locale") locale:String= ApiConstants.ENV.LOCALE,
        @Query("deviceTypes") deviceTypes:String="OTT4KK",
        @Query("operationEnv") operationEnv:String="prod",
        @Query("apiVersion") apiVersion:String="3",
        @Query("scanType") scanType:String="ott",
        @Query("county") country:String,
        @Query("enable") enable:String="subscribedOnly",
        @Query("pfSubscriptionProducts") subcriptionsProduct:String,
        @Query("expandContentItems") expandContentItems:Boolean=true,
        @Query("more") more:Boolean=true,
        @Query("offset") marker:String="0",
        @Query("origin") idFather:String?,
        @Query("originalId") providerCode:String?,
        @Query("sortingVersion") sortingVersion:String="2",
        @Query("total") total:Boolean=true,
        @Query("type") itemType:String?="node",
        @Query("limit") numItems:String?,
        @Query("sortingId") orderByField:String?,
        @Query("sortingCriteria") ordering:String?,
        @Query("mediaLiveToken") accessToken:String,
        @Query("accountId") accountUid:String,
        @Header("Cache-Control") cacheControl: String = "no-cache"
    ):Call<AssetResponse>
}
