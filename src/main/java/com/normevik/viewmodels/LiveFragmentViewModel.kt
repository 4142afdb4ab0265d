/*
 * Loads live channels through a use case and pairs them with the filter state kept by
 * LiveFiltersViewModel. getChannels moves the view state to LOADING, then to SUCCESS or ERROR, and
 * publishes the list into channels. channelsAndFilters then joins that list with activeFilter so
 * that observers get both together.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.ChannelFilter
import com.normevik.domain.channel.EpgFilter
import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetChannelUseCase
import com.normevik.usecases.GetLiveFiltersUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import kotlinx.coroutines.launch

/**
 * mutableState and activeFilter come from the base class, which is given the "LIVE_FILTER" key and
 * the preference service.
 */
class LiveFragmentViewModel(
        private val getChannelUseCase: GetChannelUseCase,
        getLiveInfoUseCase: GetLiveInfoUseCase,
        getLiveFiltersUseCase: GetLiveFiltersUseCase,
        val preferenceService: PreferenceService,
        analytics: DefaultAnalytics
) : LiveFiltersViewModel(getLiveFiltersUseCase,getLiveInfoUseCase, preferenceService,"LIVE_FILTER", analytics) {
    private val mutableChannels = MutableLiveData<List<AssetLive>>()
    val channels: LiveData<List<AssetLive>>
        get() = mutableChannels

    // Emits only once both a channel list and a filter have been received
    val channelsAndFilters: LiveData<Pair<List<AssetLive>, EpgFilter>> = object : MediatorLiveData<Pair<List<AssetLive>, EpgFilter>>() {
        // These hold the latest value from each source and stay null until that source first
        // emits, which holds back the first pair.
        var channelList: List<AssetLive>? = null
        var filter: EpgFilter? = null

        init {
            addSource(channels) { channels ->
                channelList = channels
                filter?.let {
                    value = Pair(channels, it)
                }
            }

            addSource(activeFilter) { filter ->
                this.filter = filter
                // Once both values are known, every later change from either source emits a new
                // pair built with the other source's latest value.
                channelList?.let {
                    value = Pair(it, filter)
                }
            }
        }
    }

    fun getChannels(){
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            val filter = ChannelFilter()

             // The results come back through callbacks, and postValue lets those callbacks run off
             // the main thread.
             getChannelUseCase.invoke(filter,
                     {
                         mutableState.postValue(ViewState.SUCCESS)
                         mutableChannels.postValue(it)

                     }, {
                 mutableState.postValue(ViewState.ERROR)
            })
        }
    }
}
