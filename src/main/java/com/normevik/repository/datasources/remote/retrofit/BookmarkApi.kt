/*
 * Retrofit declarations for saving and reading playback bookmarks on the vodproxy service. Both
 * use absolute URLs, so the Retrofit base URL does not apply to them.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.repository.datasources.remote.model.BookmarkGetResponse
import com.normevik.repository.datasources.remote.model.BookmarkPostResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface BookmarkApi {

    /**
     * Sends every argument as a form-encoded body field. Retrofit leaves out fields whose value is
     * null, but position and progress are non-null Ints and so are always sent.
     */
    @FormUrlEncoded
    @POST("https://api.example/vodproxy/setBookmark")
    fun doBookmark(
        @Field("accountId") accountId: String?,
        @Field("bookmarkId") bookmarkId: String?,
        @Field("ingestType") ingestType: String?,
        @Field("position") position: Int,
        @Field("progress") progress: Int,
        @Field("seriesOriginalId") seriesOriginalId: String?,
        @Field("season") season: String?,
        @Field("episode") episode: String?,
        @Field("poster") poster: String?,
        @Field("posterOrigin") posterOrigin: String?,
        @Field("title") title: String?,
        @Field("rating") rating: String?,
        @Field("operationEnv") operationEnv: String?,
        @Field("operator") operator: String?,
        @Field("mediaLiveToken") mediaLiveToken: String?
    ): Call<BookmarkPostResponse>

    /**
     * Cache-Control defaults to no-cache, so callers that skip it still ask for a fresh response.
     * The Kotlin parameter bookmarkId is sent under the query name bookmarkIds.
     */
    @GET("https://api.example/vodproxy/getBookmarks")
    fun getBookmark(
        @Header("Cache-Control") cacheControl: String = "no-cache",
        @Query("accountId") accountId: String?,
        @Query("bookmarkIds") bookmarkId: String?,
        @Query("operationEnv") operationEnv: String?,
        @Query("operator") operator: String?,
        @Query("mediaLiveToken") mediaLiveToken: String?
    ): Call<BookmarkGetResponse>

}
