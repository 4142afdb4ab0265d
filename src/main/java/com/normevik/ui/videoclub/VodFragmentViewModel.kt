/*
 * Loads the VOD filter list, picks the active filter and rebuilds a paged list of categories
 * whenever that filter changes. getFiltersVod fetches filters once and caches them as JSON in the
 * SavedStateHandle, or reads that cache if it already exists. It then publishes the list and calls
 * initPosition, which restores the last chosen filter from preferences. Setting
 * _activeFilterPosition drives the categories switchMap. setActivePosition records a user's choice
 * in analytics and preferences before switching the filter.
 */
package com.normevik.ui.videoclub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normevik.base.event.Event
import com.normevik.base.event.postEvent
import com.normevik.base.lifecyclePagination.LifecycleViewModel
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.vod.FilterVod
import com.normevik.domain.vod.VodFilter
import com.normevik.domain.vod.VodParams
import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetCategoriesVodUseCase
import com.normevik.usecases.GetFiltersVodUseCase
import com.normevik.utils.toGson
import com.normevik.viewmodels.ViewState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VodFragmentViewModel(
    private val handle: SavedStateHandle,
    private val getFiltersVodUseCase: GetFiltersVodUseCase,
    private val getCategoriesVodUseCase: GetCategoriesVodUseCase,
    private val preferenceService: PreferenceService,
    val analytics: DefaultAnalytics
) : LifecycleViewModel() {

    companion object {
        /**
         * Key under which the filter list is stored as a JSON string in the SavedStateHandle.
         */
        private const val FILTERS = "filters"
    }

    private val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState>
        get() = _state
    /**
     * Backing list that is cleared and refilled on each load; the same instance is handed to
     * _filtersReadyEvent, so observers see later refills.
     */
    private val mutableFiltersVod: MutableList<FilterVod> = mutableListOf()
    private val _filtersReadyEvent = MutableLiveData<List<FilterVod>>()
    val filtersReadyEvent: LiveData<List<FilterVod>>
        get() = _filtersReadyEvent
    private val _currentFilter = MutableLiveData<FilterVod>()
    val currentFilter: LiveData<FilterVod>
        get() = _currentFilter
    private val _itemClickedEvent = MutableLiveData<Event<Pair<IAsset, VodCategory>>>()
    val itemClickedEvent: LiveData<Event<Pair<IAsset, VodCategory>>>
        get() = _itemClickedEvent
    private val _activeFilterPosition = MutableLiveData<FilterVod>()
    val activeFilterPosition: LiveData<FilterVod>
        get() = _activeFilterPosition
    /**
     * Each new active filter builds a fresh data source factory and paged list with 10 items per
     * page. A null filter falls back to params with empty origin, id and type and the last flag
     * set to true.
     */
    val categories: LiveData<PagedList<VodCategory>> = Transformations.switchMap(_activeFilterPosition) {
        val params = if (it != null) VodParams(
            VodFilter(it.origin, it.id, it.type, 15),
            0,
            0,
            false
        )
        else
            VodParams(VodFilter("", "", "", 15), 0, 0, true)
        val factory = VodDataSourceFactory(viewModelScope, getCategoriesVodUseCase, params)
        LivePagedListBuilder(factory, 10).build()
    }

    /**
     * Matches the saved filter id against the ready list, defaulting to "0" when nothing is saved.
     * For example, with saved "7" and ids ["3", "7"], "7" is chosen; with nothing saved and no id
     * "0", the first filter "3" is chosen. An empty or missing list posts null.
     */
    private fun initPosition() {
        val lastPosition = preferenceService.getPreference(PreferenceService.LAST_ACTIVE_VOD_FILTER_POS)
            ?: "0"
        val filterVods = _filtersReadyEvent.value
        if (filterVods != null) {
            val filterVod = filterVods.find { it.id == lastPosition }
            _activeFilterPosition.postValue(if (filterVod == null) filterVods.firstOrNull() else filterVod)
        } else {
            _activeFilterPosition.postValue(null)
        }
    }

    fun getFiltersVod() {
        _state.postValue(ViewState.LOADING)
        // When filters are already cached in the handle, the delay and the use case call are
        // skipped.
        if (!handle.contains(FILTERS)) {
            viewModelScope.launch {

                delay(500)

                getFiltersVodUseCase.invoke(Unit,
                    onSuccess = {
                        _state.postValue(ViewState.SUCCESS)
                        mutableFiltersVod.clear()
                        mutableFiltersVod.addAll(it)
                        if (mutableFiltersVod.any { filter -> filter.id == "" }) {
                            // A single filter with an empty id discards the whole list, so an
                            // empty list is cached and published and initPosition posts null.
                            handle.set(FILTERS, mutableListOf<FilterVod>().toGson())
                            // The value is assigned directly rather than posted, so initPosition
                            // below reads the new list instead of the stale one.
                            _filtersReadyEvent.value = mutableListOf()
                        } else {
                            handle.set(FILTERS, mutableFiltersVod.toGson())
                            _filtersReadyEvent.value = mutableFiltersVod
                        }
                        initPosition()
                    },
                    onError = { _state.postValue(ViewState.ERROR) }
                )
            }
        } else {
            _state.postValue(ViewState.SUCCESS)
            // A missing cache entry is parsed from an empty string, and a null result is replaced
            // by an empty list below.
            val listFilter = Gson().fromJson<List<FilterVod>>(
                handle.get<String>(FILTERS) ?: "",
                object : TypeToken<List<FilterVod>>() {}.type
            )
            mutableFiltersVod.clear()
            mutableFiltersVod.addAll(listFilter ?: emptyList())
            _filtersReadyEvent.value = mutableFiltersVod
            initPosition()
        }
    }

    /**
     * Republishes the active filter only when one is set; otherwise currentFilter keeps its
     * previous value.
     */
    fun getActiveFilter() {
        val activeFilter = _activeFilterPosition.value
        if (activeFilter != null) {
            _currentFilter.postValue(activeFilter)
        }
    }

    fun setActivePosition(filterVod: FilterVod) {
        val data = ArrayList<AnalyticsRequest>()
        data.add(AnalyticsRequest("screen", AnalyticsScreen.VOD.value))
        data.add(AnalyticsRequest("title", filterVod.title))
        analytics.sendData(data, AnalyticsEvents.SCREEN_VIEW)

        // This saved id is the one initPosition matches against on the next load.
        preferenceService.savePreference(PreferenceService.LAST_ACTIVE_VOD_FILTER_POS, filterVod.id)
        preferenceService.savePreference(
            PreferenceService.LAST_ACTIVE_VOD_FILTER_NAME,
            filterVod.title
        )
        // Posting here triggers the categories switchMap and reloads the paged list for the chosen
        // filter.
        _activeFilterPosition.postValue(filterVod)
    }

    fun refreshState(state: ViewState) {
        _state.postValue(state)
    }

    /**
     * Posts the clicked asset paired with its category as one event for itemClickedEvent
     * observers.
     */
    fun onItemClick(asset: IAsset, item: VodCategory) {
        _itemClickedEvent.postEvent(Pair(asset, item))
    }

    fun toUpperCase(): Boolean {
        return false
    }
}
