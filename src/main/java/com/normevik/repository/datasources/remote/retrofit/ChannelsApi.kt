/*
 * Retrofit declarations for channel lists, EPG data, VOD item trees, playback info and favourites.
 * Most return a Call for the caller to execute, and the suspend method returns the parsed body
 * directly. Fixed endpoints use absolute URLs, and Kotlin default arguments supply most query
 * values, so callers pass only the ids and filters that vary; several defaults come from
 * ApiConstants.ENV. Retrofit leaves null query and field values out of the request.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.domain.services.ApiConstants
import com.normevik.repository.datasources.remote.model.AssetResponse
import com.normevik.repository.datasources.remote.model.BaseResponseApi
import com.normevik.repository.datasources.remote.model.CatchUpResponse
import com.normevik.repository.datasources.remote.model.ChannelExtendedResponse
import com.normevik.repository.datasources.remote.model.ChannelResponse
import com.normevik.repository.datasources.remote.model.ChannelSubscribedResponse
import com.normevik.repository.datasources.remote.model.LivePlayingInfoResponse
import com.normevik.repository.datasources.remote.model.Schedule

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ChannelsApi {

    /**
     * The path already carries mdrmSupport=true, and Retrofit appends the query parameters after
     * it. County has no default, so Kotlin callers must name it or pass the arguments before it.
     */
    @GET("https://api.example/scan/services?mdrmSupport=true")
    fun getChannels(
        @Query("device") device: String? = "APK",
        @Query("locality") locality: String? = ApiConstants.ENV.LOCALITY,
        @Query("county") county: String?,
        @Query("type") type: String? = "ott"
    ): Call<ChannelResponse>

    @GET
    fun getChannelsByUri(@Url uri: String): Call<AssetResponse>

    /**
     * Makes the same request as getChannelsByUri, plus a Cache-Control header that defaults to
     * no-cache and asks caches for a fresh copy.
     */
    @GET
    fun getChannelsByUriWithoutCache(@Url uri: String, @Header("Cache-Control") cacheControl: String = "no-cache"): Call<AssetResponse>

    /**
     * As a suspend function it returns the parsed body directly instead of a Call. Retrofit throws
     * HttpException on a non-2xx response.
     */
    @GET
    suspend fun getChannelsByUriFactory(@Url uri: String): AssetResponse

    /**
     * Calls the same services endpoint as getChannels but sends only identity, and maps the result
     * to ChannelSubscribedResponse instead of ChannelResponse.
     */
    @GET("https://api.example/scan/services?mdrmSupport=true")
    fun getChannelsSubscribed(@Query("identity") identity: String?): Call<ChannelSubscribedResponse>

    /**
     * The Kotlin parameter device is sent as envProvider. Any of the three values may be null and
     * is then left out.
     */
    @GET("https://api.example/epg/services")
    fun getChannelsImages(
        @Query("envProvider") device: String?,
        @Query("fields") fields: String?,
        @Query("filter") filter: String?
    ): Call<ChannelExtendedResponse>

    /**
     * Limit has no default and is always sent, while a null filter, fields or envProvider value is
     * dropped from the query.
     */
    @GET("https://api.example/epg/events")
    fun getSchedules(
        @Query("filter") filter: String?,
        @Query("fields") fields: String?,
        @Query("limit") limit: Int,
        @Query("envProvider") envProvider: String?
    ): Call<Schedule>

    /**
     * The snake_case parameter names are sent as the query keys exactly as written.
     */
    @GET("https://api.example/RTEFacade/GetLivePlayingInfo")
    fun getLivePlayingInfo(
        @Query("serial_number") serial_number: String?,
        @Query("channel_external_id") channel_external_id: String?,
        @Query("identity") identity: String?,
    ): Call<LivePlayingInfoResponse>

    /**
     * Callers must give type, originalId, county and pfSubscriptionProducts. The rest default to
     * one page of 25 items from offset 0 at depth 1. Both expandContentItems and
     * expandedContentItems are sent, and each is true by default.
     */
    @GET("https://api.example/vodproxy/items")
    fun getAssetByValue(
        @Query("type") type: String?,
        @Query("originalId") originalId: String?,
        @Query("apiVersion") apiVersion: String? = "3",
        @Query("county") county: String?,
        @Query("depth") depth: Int = 1,
        @Query("deviceTypes") deviceTypes: String? = "OTT4KK",
        @Query("operationName") operationName: String? = "childrenDev",
        @Query("expandContentItems") expandContentItems: Boolean = true,
        @Query("pfSubscriptionProducts") pfSubscriptionProducts: String?,
        @Query("enable") enable: String? = "all",
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 25,
        @Query("operator") operator: String? = ApiConstants.ENV.LOCALITY,
        @Query("locale") locale: String? = ApiConstants.ENV.LOCALE,
        @Query("total") total: Boolean = true,
        @Query("operationEnv") operationEnv: String? = "prod",
        @Query("scanType") scanType: String? = "ott",
        @Query("enableListListNodes") enableListListNodes: Boolean = true,
        @Query("expandedContentItems") expandedContentItems: Boolean = true
    ): Call<AssetResponse>

    /**
     * Uses the same vodproxy items call as getAssetByValue, but sends no limit query and adds
     * subtype, which defaults to season.
     */
    @GET("https://api.example/vodproxy/items")
    fun getSeasons(
        @Query("type") type: String?,
        @Query("originalId") originalId: String?,
        @Query("apiVersion") apiVersion: String? = "3",
        @Query("county") county: String?,
        @Query("depth") depth: Int = 1,
        @Query("deviceTypes") deviceTypes: String? = "OTT4KK",
        @Query("operationName") operationName: String? = "childrenDev",
        @Query("expandContentItems") expandContentItems: Boolean = true,
        @Query("pfSubscriptionProducts") pfSubscriptionProducts: String?,
        @Query("enable") enable: String? = "all",
        @Query("offset") offset: Int = 0,
        @Query("operator") operator: String? = ApiConstants.ENV.LOCALITY,
        @Query("locale") locale: String? = ApiConstants.ENV.LOCALE,
        @Query("total") total: Boolean = true,
        @Query("operationEnv") operationEnv: String? = "prod",
        @Query("scanType") scanType: String? = "ott",
        @Query("enableListListNodes") enableListListNodes: Boolean = true,
        @Query("expandedContentItems") expandedContentItems: Boolean = true,
        @Query("subtype") subtype: String? = "season",
    ): Call<AssetResponse>

    /**
     * Requests play info for a catch-up event by operationEventId and content references. By
     * default it sends mdrmSupport true and its own operationName.
     */
    @GET("https://api.example/vodproxy/itemPlayInfos")
    fun getCatchupLiveInfo(
        @Query("operationEventId") operationEventId: String?,
        @Query("contentRef") contentRef: String?,
        @Query("contentRefUI") contentRefUI: String?,
        @Query("mdrmSupport") mdrmSupport: Boolean = true,
        @Query("operationName") operationName: String? = "itemPlayInfosForVODCatchUpDev",
        @Query("operator") operator: String? = ApiConstants.ENV.LOCALITY,
        @Query("operationEnv") operationEnv: String? = "prod",
        @Query("deviceTypes") deviceTypes: String? = "OTT4KK",
        @Query("device")  device: String? = "APK",
    ): Call<CatchUpResponse>

    /**
     * The channel ids in the account's favourites list, by the list's id, as the servconf
     * preference calls read the account's preferences.
     */
    @GET("https://frontend.tvprovider.example/servconf/getFavouritesList")
    fun getFavouriteChannels(
        @Query("accountId") accountId: String?,
        @Query("mediaLiveToken") mediaLiveToken: String?,
        @Query("favouritesListId") favouritesListId: String?,
        @Query("operationEnv") operationEnv: String? = "prod",
        @Query("operator") operator: String? = "K",
        @Header("Cache-Control") cacheControl: String = "no-cache"
    ): Call<ChannelSubscribedResponse>

    /**
     * Replaces the channels of the favourites list with channelIds, comma-joined.
     */
    @FormUrlEncoded
    @POST("https://frontend.tvprovider.example/servconf/setFavouritesList")
    fun setFavouriteChannels(
        @Field("accountId") accountId: String?,
        @Field("mediaLiveToken") mediaLiveToken: String?,
        @Field("favouritesListId") favouritesListId: String?,
        @Field("channelIds") channelIds: String,
        @Field("operationEnv") operationEnv: String? = "prod",
        @Field("operator") operator: String? = "K"
    ): Call<BaseResponseApi>

}
