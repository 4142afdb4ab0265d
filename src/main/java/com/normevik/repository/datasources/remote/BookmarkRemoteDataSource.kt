package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.bookmark.Bookmark
import com.normevik.domain.channel.IAsset
import kotlinx.coroutines.flow.Flow

interface BookmarkRemoteDataSource {

    /**
     * position is in milliseconds; the backend stores it in seconds.
     */
    suspend fun doBookmark(assetBookmark: IAsset, position: Int): Flow<BaseResponseApi?>
    suspend fun getBookmark(bookmarkId: String): Flow<Bookmark>
}
