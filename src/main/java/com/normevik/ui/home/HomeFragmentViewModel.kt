/*
 * Holds the home screen's carousel elements, categories, account-migration result and asset-click
 * events as LiveData. Carousel and category lists are saved in the SavedStateHandle as JSON after
 * each successful fetch. When the view model is created again, the init block restores those lists
 * from the handle instead of fetching them. Categories pass from a plain list through switchMap
 * into a PagedList. The init block sits after every property, so all LiveData fields exist before
 * it posts to them or starts a fetch.
 */
package com.normevik.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normevik.base.event.Event
import com.normevik.base.event.postEvent
import com.normevik.base.pagination.ListDataSource
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.carousel.CarouselElement
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.repository.CategoryPagingRepository
import com.normevik.usecases.GetCarouselElementsUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.utils.toGson
import com.normevik.viewmodels.NavigableToVideoViewModel
import com.normevik.viewmodels.ViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragmentViewModel(
    private val handle: SavedStateHandle,
    private val getCarouselElementsUseCase: GetCarouselElementsUseCase,
    private val categoryPagingRepository: CategoryPagingRepository,
    private val migrateAccountUseCase: MigrateAccountUseCase,
    getLiveInfoUseCase: GetLiveInfoUseCase
) : NavigableToVideoViewModel(getLiveInfoUseCase) {
    private val mutableCarouselElements = MutableLiveData<List<CarouselElement>>()
    private val mutableMigrateAccount = MutableLiveData<Boolean>()
    private var mutableCategories = MutableLiveData<List<Category>>()
    val carouselElements: LiveData<List<CarouselElement>> = mutableCarouselElements
    val migrateAccount: LiveData<Boolean> = mutableMigrateAccount
    /**
     * switchMap builds a new ListDataSource and PagedList for every list posted to
     * mutableCategories. For example, 12 categories give a page size of 12.
     */
    var categories: LiveData<PagedList<Category>> =
        Transformations.switchMap(mutableCategories) { categories: List<Category> ->
            val dataSource = ListDataSource(
                categories
            )
            // One page holds the whole list; an empty list falls back to 100
            dataSource.toLiveData(
                if (categories.isNotEmpty()) categories.size else 100
            )
        }
    private val mutableAssetClickedEvent = MutableLiveData<Event<Pair<IAsset, Category>>>()
    val assetClickedEvent: LiveData<Event<Pair<IAsset, Category>>> = mutableAssetClickedEvent

    override fun toUpperCase(): Boolean {
        return false
    }

    /**
     * LOADING is posted before the use case runs, and the success or failure callback replaces it.
     * On success, the JSON is stored in the handle before the elements are posted, so a restored
     * screen shows the same items.
     */
    fun getCarousel() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getCarouselElementsUseCase.invoke(
                Unit,
                {
                    mutableState.postValue(ViewState.SUCCESS)
                    handle.set(CAROUSEL, it.toGson())
                    mutableCarouselElements.postValue(it)
                },
                { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    /**
     * Unlike getCarousel, this posts no ViewState, so a failed load gives no visible sign. The
     * repository call runs on the IO dispatcher.
     */
    fun getCategories() {
        viewModelScope.launch {
            try {
                val list = withContext(Dispatchers.IO) {
                    categoryPagingRepository.getCategories(
                        MenuSectionTypes.HOME
                    )
                }
                // set and postValue share one try block. If toGson throws, the new list is neither
                // saved nor shown.
                try {
                    handle.set(CATEGORIES, list.toGson())
                    mutableCategories.postValue(list)
                } catch (serializationException: Exception) {
                }
            } catch (e: Exception) {
                // Failures leave the current categories in place
            }
        }
    }

    /**
     * Success and failure both report through the same LiveData, as true or false.
     */
    fun migrateAccount(accountId: String) {
        viewModelScope.launch {
            migrateAccountUseCase.invoke(
                accountId,
                { mutableMigrateAccount.postValue(true) },
                { mutableMigrateAccount.postValue(false) }
            )
        }
    }

    /**
     * Only the carousel key is removed, so the next creation fetches the carousel again. Calling
     * getCategories overwrites the categories key once it succeeds.
     */
    fun clearHandle() {
        handle.remove<String>(CAROUSEL)
        getCategories()
    }

    fun assetClicked(asset: IAsset, category: Category) {
        // The pair is wrapped in an Event by postEvent.
        mutableAssetClickedEvent.postEvent(Pair(asset, category))
    }

    companion object {
        /**
         * These are SavedStateHandle keys, and the values stored under them are JSON strings.
         */
        private const val CAROUSEL = "carousel_items"
        private const val CATEGORIES = "categories_items"
    }

    init {
        // A present key skips the network call entirely. The stored JSON is parsed back into a
        // list using the TypeToken's generic type.
        if (handle.contains(CAROUSEL)) {
            mutableCarouselElements.postValue(
                Gson().fromJson(
                    handle.get<String>(CAROUSEL) ?: "",
                    object : TypeToken<List<CarouselElement?>?>() {}.type
                )
            )
        } else {
            getCarousel()
        }
        if (handle.contains(CATEGORIES)) {
            mutableCategories.postValue(
                Gson().fromJson(
                    handle.get<String>(CATEGORIES) ?: "",
                    object : TypeToken<List<Category?>?>() {}.type
                )
            )
        } else {
            getCategories()
        }
    }
}
