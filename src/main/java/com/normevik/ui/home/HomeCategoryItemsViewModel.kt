/*
 * Loads a category's assets off the main thread and publishes the result as read-only LiveData for
 * the UI to observe.
 */
package com.normevik.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.normevik.base.lifecyclePagination.LifecycleViewModel
import com.normevik.domain.home.categories.Category
import com.normevik.repository.CategoryPagingRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.inject

class HomeCategoryItemsViewModel : LifecycleViewModel() {

    private val categoryPagingRepository by inject<CategoryPagingRepository>()

    private val mutableCategory = MutableLiveData<Category>()
    val category: LiveData<Category> = mutableCategory

    fun loadAsset(category: Category) {
        viewModelScope.launch {
            try {
                // The repository call runs on Dispatchers.IO, and the coroutine resumes in the
                // view model scope afterwards.
                val loadPageCategory = withContext(Dispatchers.IO) {
                    categoryPagingRepository.loadAssetOfCategory(category)
                }
                mutableCategory.postValue(loadPageCategory)
            } catch (e: Exception) {
                // On any failure the unchanged input category is posted, so observers still get a
                // value.
                mutableCategory.postValue(category)
            }
        }
    }
}
