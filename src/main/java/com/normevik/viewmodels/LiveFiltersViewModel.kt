/*
 * Fetches the EPG filters for one filter type and records which filter the user activates.
 * getFilter reports LOADING, then SUCCESS or ERROR, on the inherited state LiveData and publishes
 * the list. setActiveFilter may send a screen-view analytics event. It then saves the filter's
 * title and id to preferences and publishes the filter as active.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.channel.EpgFilter
import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetLiveFiltersUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import kotlinx.coroutines.launch

open class LiveFiltersViewModel(
    private val getLiveFiltersUseCase: GetLiveFiltersUseCase,
    getLiveInfoUseCase: GetLiveInfoUseCase,
    private val preferenceService: PreferenceService,
    private val type: String,
    val analytics: DefaultAnalytics
) : NavigableToVideoViewModel(getLiveInfoUseCase) {

    private val mutableFilters = MutableLiveData<List<EpgFilter>>()

    val filters: LiveData<List<EpgFilter>> get() = mutableFilters

    val activeFilter: LiveData<EpgFilter> get() = mutableActiveFilters

    private val mutableActiveFilters = MutableLiveData<EpgFilter>()

    fun getFilter() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getLiveFiltersUseCase.invoke(
                type,
                {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableFilters.postValue(it)
                },
                {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun setActiveFilter(filter: EpgFilter) {
        // The flag is stored as a string and must equal "true". The "false" default means no event
        // is sent while it is unset.
        if (preferenceService.getPreference(
                PreferenceService.EPG_IS_ACTIVE, "false"
            ) == "true"
        ) {
            val list = arrayListOf(
                AnalyticsRequest("screen", AnalyticsScreen.EPG.value),
                AnalyticsRequest("title", filter.title),
                AnalyticsRequest(
                    "last_day_pos",
                    preferenceService.getPreference(
                        PreferenceService.LAST_ACTIVE_EPG_DAY_POS, "Hoy"
                    )
                )
            )
            analytics.sendData(list, AnalyticsEvents.SCREEN_VIEW)
        }

        preferenceService.savePreference(
            PreferenceService.LAST_ACTIVE_EPG_FILTER_POS,
            filter.title
        )

        // Keying by type lets each filter type keep its own saved filter id.
        preferenceService.savePreference(
            type,
            filter.id
        )
        // Posted after both preferences are saved, whether or not analytics were sent.
        mutableActiveFilters.postValue(filter)
    }
}
