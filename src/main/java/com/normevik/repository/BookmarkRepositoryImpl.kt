package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.bookmark.Bookmark
import com.normevik.domain.channel.IAsset
import com.normevik.repository.datasources.remote.BookmarkRemoteDataSourceImpl

import kotlinx.coroutines.flow.Flow

/**
 * Bookmarks live on the backend only; both calls pass the remote flows through as they are.
 */
class BookmarkRepositoryImpl(private val remote: BookmarkRemoteDataSourceImpl) :
    BookmarkRepository {

    override suspend fun doBookmark(asset: IAsset, position: Int): Flow<BaseResponseApi?> =
        remote.doBookmark(asset, position)

    override suspend fun getBookmark(bookmarkId: String): Flow<Bookmark> = remote.getBookmark(bookmarkId)
}
