/*
 * Sends a bookmark request for an asset at a position and turns each value the repository emits
 * into a fixed SUCCESS response.
 */
package com.normevik.usecases

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.asset.BookmarkAssetParams
import com.normevik.repository.BookmarkRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

class DoBookmarkUseCase(private val bookmarkRepository: BookmarkRepository) :
    FlowUseCase<BaseResponseApi, BookmarkAssetParams>() {
    override suspend fun execute(bookmark: BookmarkAssetParams): Flow<BaseResponseApi> {
        // The repository's values are discarded, so an empty flow emits nothing and a repository
        // error reaches the collector unchanged.
        return bookmarkRepository.doBookmark(
            bookmark.asset,
            bookmark.position
        ).flatMapConcat { flowOf(BaseResponseApi(ResponseAttr("SUCCESS", "SUCCESS"))) }
    }
}
