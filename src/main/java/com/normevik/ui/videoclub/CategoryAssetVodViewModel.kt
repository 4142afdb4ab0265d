/*
 * Loads the assets of one VOD category through the injected use case and publishes them, paired
 * with that category, on a LiveData that the view observes.
 */
package com.normevik.ui.videoclub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.base.lifecyclePagination.LifecycleViewModel
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.vod.VodFilter
import com.normevik.platform.PaginableList
import com.normevik.usecases.GetAssetsVodUseCase
import kotlinx.coroutines.launch
import org.koin.core.inject

class CategoryAssetVodViewModel : LifecycleViewModel() {
    private val getCategoriesVodUseCase by inject<GetAssetsVodUseCase>()
    /**
     * Each emission carries its category, so an observer can tell which category the asset page
     * belongs to.
     */
    private val mutableAssetList = MutableLiveData<Pair<PaginableList<IAsset>, VodCategory>>()
    val assetList: LiveData<Pair<PaginableList<IAsset>, VodCategory>> = mutableAssetList
    fun loadAsset(category: VodCategory) {
        viewModelScope.launch {
            val filter = VodFilter(
                category.origin,
                category.id,
                category.originType,
                15
            )
            // The use case takes a success callback and a failure callback, and both post from
            // inside the coroutine; postValue may run on any thread and delivers on the main
            // thread.
            getCategoriesVodUseCase.invoke(filter, {
                mutableAssetList.postValue(it to category)
            }, {
                // On failure an empty list is posted with the same category, so observers still
                // get a result for that request.
                mutableAssetList.postValue(PaginableList<IAsset>(listOf(), false, 0) to category)
            })
        }
    }
}
