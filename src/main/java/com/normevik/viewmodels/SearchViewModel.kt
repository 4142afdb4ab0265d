/*
 * Runs event searches, channel searches and a channel listing through injected use cases inside
 * viewModelScope, and republishes each result as read-only LiveData. All three operations share
 * the inherited mutableState: each sets LOADING first, then SUCCESS or ERROR from its callbacks,
 * so overlapping calls overwrite one another's state. The query passed to getSearchEvents is kept
 * so that updateSearch can rerun it.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.ChannelFilter
import com.normevik.domain.channel.IAsset
import com.normevik.usecases.GetChannelUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetSearchChannelUseCase
import com.normevik.usecases.GetSearchResultsUseCase
import kotlinx.coroutines.launch

class SearchViewModel(private val getSearchResultsUseCase: GetSearchResultsUseCase,
                      private val getSearchChannelUseCase: GetSearchChannelUseCase,
                      getLiveInfoUseCase: GetLiveInfoUseCase,
                      private val getChannelUseCase: GetChannelUseCase
): NavigableToVideoViewModel(getLiveInfoUseCase) {

    private val mutableSearchEvent = MutableLiveData<List<IAsset>>()
    val searchEvent: LiveData<List<IAsset>> = mutableSearchEvent

    private val mutableQuery = MutableLiveData<String>()
    val query: LiveData<String> = mutableQuery

    private val mutableSearchChannel = MutableLiveData<List<IAsset>>()
    val searchAssetLive: LiveData<List<IAsset>> = mutableSearchChannel

    private val mutableChannels = MutableLiveData<List<IAsset>>()
    val channels: LiveData<List<IAsset>> = mutableChannels

    private val mutableRecordings = MutableLiveData<List<IAsset>>()
    val recordings: LiveData<List<IAsset>> = mutableRecordings

    /**
     * The query is stored before anything else so updateSearch can reuse it. On failure only ERROR
     * is posted, and searchEvent keeps its previous list.
     */
    fun getSearchEvents(params: String) {
        mutableQuery.postValue(params)
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getSearchResultsUseCase(params, { response: List<IAsset> ->
                mutableSearchEvent.postValue(response)
                mutableState.postValue(ViewState.SUCCESS)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    // Repeats the last search, but only once the query has at least 3 characters
    fun updateSearch() {
        // mutableQuery is set with postValue, so value may still hold the earlier query if it is
        // read before the main thread applies the update. A stored "ab" does nothing, while "abc"
        // reruns both searches. Only getSearchEvents stores a query; searchChannels does not.
        val query = mutableQuery.value ?: ""
        if (query.length >= 3) {
            getSearchEvents(mutableQuery.value ?: "")
            searchChannels(mutableQuery.value ?: "")
        }
    }

    fun searchChannels(params: String) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // Each item lands in exactly one list. For example, five assets with two of type
            // "RECORDING" give three items in searchAssetLive and two in recordings. The match is
            // exact and case-sensitive.
            getSearchChannelUseCase(params, { response: List<IAsset> ->
                // Recordings are published separately from the other results
                mutableSearchChannel.postValue(
                    response.filter {
                        it.type != "RECORDING"
                    }
                )
                mutableRecordings.postValue(
                    response.filter {
                        it.type == "RECORDING"
                    }
                )
                mutableState.postValue(ViewState.SUCCESS)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    fun loadChannels() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // A default ChannelFilter is passed, so callers supply no criteria. Unlike the search
            // methods, SUCCESS is posted before the data.
            getChannelUseCase(ChannelFilter(), { response: List<AssetLive> ->
                mutableState.postValue(ViewState.SUCCESS)
                mutableChannels.postValue(response)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

}
