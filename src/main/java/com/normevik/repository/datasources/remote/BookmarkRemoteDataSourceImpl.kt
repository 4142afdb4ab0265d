/*
 * Sends and reads playback bookmarks through BookmarkApi, using the account id and media token
 * kept in PreferenceService. doBookmark builds a BookmarkPost from the asset with createBookmark
 * before posting it. Both calls run a blocking Retrofit execute() inside a flow that flowOn moves
 * to Dispatchers.IO. A successful response with a mappable body emits one value. Any HTTP failure
 * throws to the collector instead.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.bookmark.Bookmark
import com.normevik.domain.bookmark.BookmarkPost
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.BookmarkApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BookmarkRemoteDataSourceImpl(private val bookmarkApi: BookmarkApi,
                                   private val preferenceService: PreferenceService)
    : BookmarkRemoteDataSource{

    override suspend fun doBookmark(assetBookmark:IAsset, position: Int) : Flow<BaseResponseApi?> {
        return flow {
            val post = createBookmark(assetBookmark, position)
            val result = bookmarkApi.doBookmark(
                post.accountId,
                post.bookmarkId,
                post.ingestType,
                post.position,
                post.progress,
                post.seriesOriginalId,
                post.season,
                post.episode,
                post.poster,
                post.posterOrigin,
                post.title,
                post.rating,
                post.operationEnv,
                post.operator,
                post.mediaLiveToken

            ).execute()
            // A success whose body is null, or maps to null, ends the flow without emitting.
            if(result.isSuccessful){
                result.body()?.toDomain()?.let {
                    emit(it)
                }
            }else{
                throw Exception("NetworkCall error")
            }


        }.flowOn(Dispatchers.IO)
    }

    private fun createBookmark(asset: IAsset, position: Int): BookmarkPost {
        val bookmark = BookmarkPost()
        // The token and the account id are copied only when present and non-empty. Otherwise the
        // fields keep what BookmarkPost() starts with.
        if(!preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).isNullOrEmpty()){
            bookmark.mediaLiveToken = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)!!
        }
        if(!preferenceService.getPreference(PreferenceService.ACCOUNT_UID).isNullOrEmpty()){
            bookmark.accountId = preferenceService.getPreference(PreferenceService.ACCOUNT_UID)!!
        }

        // Integer division truncates, so 90500 becomes 90.
        bookmark.position = (position/1000)
        // These defaults are what non-VOD assets send, and the VOD branch overwrites them.
        bookmark.rating = null
        bookmark.operationEnv = "prod"
        bookmark.operator = ""
        bookmark.seriesOriginalId = null
        bookmark.episode = null
        bookmark.season = null
        bookmark.county = null
        bookmark.title = asset.titleAsset
        // Only VOD and recording assets set bookmarkId and ingestType. Any other IAsset sends just
        // the title, the position and the fixed values.
        if (asset is AssetVod){
            bookmark.bookmarkId = asset.vodInfo.bookmarkId
            bookmark.ingestType = asset.vodInfo.ingestType

            // The poster fields are filled only for a non-empty image.
            if(!asset.posterImage.isNullOrEmpty()){
                val list =  asset.posterImage.split(*charArrayOf())
                bookmark.poster = list.last()
                bookmark.posterOrigin = asset.posterImageOrigin
            }

            bookmark.episode = asset.vodInfo.episode.toString()
            bookmark.season = asset.vodInfo.season.toString()
            bookmark.seriesOriginalId = asset.vodInfo.seriesId
            bookmark.rating = asset.vodInfo.rating.toString()
        } else if (asset is AssetRecording){
            bookmark.bookmarkId = asset.idAsset

            bookmark.ingestType = ""

            if(!asset.image.isNullOrEmpty()){
                val list =  asset.image.split(*charArrayOf())
                bookmark.poster = list.last()
            }
        }
        return bookmark
    }

    /**
     * The !! reads throw if the account id or the token is missing. Because they run inside the
     * flow, that happens on collection.
     */
    override suspend fun getBookmark(bookmarkId: String): Flow<Bookmark> {
        return flow {
            val result = bookmarkApi.getBookmark(
                "no-cache",
                preferenceService.getPreference(PreferenceService.ACCOUNT_UID)!!,
                bookmarkId,
                "prod",
                "",
                preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)!!,
            ).execute()

            if(result.isSuccessful){
                result.body()?.toDomain()?.let {
                    emit(it)
                }
            }else{
                throw Exception("NetworkCall error")
            }

        }.flowOn(Dispatchers.IO)
    }

}
