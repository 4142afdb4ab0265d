/*
 * Runs a title search against the VOD proxy.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.domain.services.ApiConstants
import com.normevik.repository.datasources.remote.model.AssetResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface SearchApi {
    /**
     * Almost every parameter has a default, so Kotlin callers usually pass only county and title.
     * operator and locale are read from ApiConstants.ENV on each call. A null groupBy is left out
     * of the URL. With the defaults, a call returns up to 48 items from offset 0, so the next page
     * uses offset 48.
     */
    @GET("https://frontend.tvprovider.example/vodproxy/items")
    fun getSearch(
        @Query("operationName") operationName:String="search",
        @Query("expandContentItems") expandContentItems:Boolean=true,
        @Query("sortingId") sortingId:String="id",
        @Query("enable") enable:String="subscribedOnly",
        @Query("sortingCriteria") sortingCriteria:String="asc",
        @Query("offset") offset:Int=0,
        @Query("limit") limit:Int=48,
        @Query("operator") operator:String=ApiConstants.ENV.LOCALITY,
        @Query("locale") locale:String=ApiConstants.ENV.LOCALE,
        @Query("total") total:Boolean=true,
        @Query("deviceTypes") deviceTypes:String="OTT4KK",
        @Query("operationEnv") operationEnv:String="prod",
        @Query("depth") depth:Int=1,
        @Query("apiVersion") apiVersion:String="3",
        @Query("scanType") scanType:String="ott",
        @Query("enableListListNodes") enableListListNodes:Boolean=true,
        @Query("county") county:String,
        @Query("title") title:String,
        @Query("groupBy") groupBy:String?=null,
        @Header("Cache-Control") cacheControl: String = "no-cache"
    ): Call<AssetResponse>
}
