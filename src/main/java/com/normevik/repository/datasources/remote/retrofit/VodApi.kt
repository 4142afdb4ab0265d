package com.normevik.repository.datasources.remote.retrofit

import com.normevik.domain.services.ApiConstants
import com.normevik.repository.datasources.remote.model.AssetResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface VodApi {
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
        @Query("mediaLiveToken") mediaLiveToken:String,
        @Query("accountId") accountId:String
    ):Call<AssetResponse>

    @GET("https://frontend.tvprovider.example/vodproxy/itemsNCG")
    fun getItemsVod(
        @Query("operationName") operationName:String="childrenDev",
        @Query("operator") operator:String= "K",
        @Query("locale") locale:String= ApiConstants.ENV.LOCALE,
        @Query("deviceTypes") deviceTypes:String="OTT4KK",
        @Query("operationEnv") operationEnv:String="prod",
        @Query("apiVersion") apiVersion:String="3",
        @Query("scanType") scanType:String="ott",
        @Query("county") county:String,
        @Query("enable") enable:String="subscribedOnly",
        @Query("pfSubscriptionProducts") pfSubscriptionProducts:String,
        @Query("expandContentItems") expandContentItems:Boolean=true,
        @Query("more") more:Boolean=true,
        @Query("offset") offset:String="0",
        @Query("origin") origin:String,
        @Query("originalId") originalId:String,
        @Query("sortingVersion") sortingVersion:String="2",
        @Query("total") total:Boolean=true,
        @Query("type") type:String="node",
        @Query("limit") limit:String,
        @Query("sortingId") sortingId:String,
        @Query("sortingCriteria") sortingCriteria:String,
        @Query("mediaLiveToken") mediaLiveToken:String,
        @Query("accountId") accountId:String,
        @Header("Cache-Control") cacheControl: String = "no-cache"
    ):Call<AssetResponse>
}
