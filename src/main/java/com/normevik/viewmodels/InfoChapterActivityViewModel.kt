/*
 * Loads one bookmark by id and exposes it as read-only LiveData, reporting progress through the
 * state inherited from NavigableToVideoViewModel.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.bookmark.Bookmark
import com.normevik.usecases.GetBookmarkUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import kotlinx.coroutines.launch

class InfoChapterActivityViewModel(
    private val getBookmarkUseCase: GetBookmarkUseCase,
    private val getLiveInfoUseCase: GetLiveInfoUseCase,
) : NavigableToVideoViewModel(getLiveInfoUseCase) {

    /**
     * Written only from getBookmark's success callback; it keeps its last value when a later load
     * fails.
     */
    private val mutableBookmark: MutableLiveData<Bookmark> = MutableLiveData()
    val bookmark: LiveData<Bookmark>
        get() = mutableBookmark

    fun getBookmark(bookmarkId: String) {
        // LOADING is posted before the coroutine starts, so observers see it ahead of SUCCESS or
        // ERROR.
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getBookmarkUseCase(
                bookmarkId,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableBookmark.postValue(it)
                },
                onError = { mutableState.postValue(ViewState.ERROR) },
            )
        }
    }
}
