package com.normevik.usecases

import com.normevik.domain.bookmark.Bookmark
import com.normevik.repository.BookmarkRepository

import kotlinx.coroutines.flow.Flow

/**
 * [FlowUseCase] implementation to get a bookmark.
 */
class GetBookmarkUseCase(
    private val bookmarkRepository: BookmarkRepository
) : FlowUseCase<Bookmark, String>() {

    /**
     * UseCase implementation.
     */
    override suspend fun execute(params: String): Flow<Bookmark> = bookmarkRepository.getBookmark(params)
}
