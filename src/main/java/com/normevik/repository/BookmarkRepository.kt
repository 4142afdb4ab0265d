/*
 * Contract for saving and reading playback bookmarks as flows.
 */
package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.bookmark.Bookmark
import com.normevik.domain.channel.IAsset

import kotlinx.coroutines.flow.Flow

interface BookmarkRepository {

    /**
     * position is in milliseconds, as the remote source expects.
     */
    suspend fun doBookmark(asset: IAsset, position: Int): Flow<BaseResponseApi?>
    suspend fun getBookmark(bookmarkId: String): Flow<Bookmark>
}
