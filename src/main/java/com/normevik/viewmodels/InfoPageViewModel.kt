/*
 * Fetches asset details and season lists for one type and id pair and exposes each as its own
 * LiveData. Each method launches a coroutine in viewModelScope, builds ExtendedAssetParams from
 * its arguments and posts the result along with SUCCESS or ERROR to the inherited state. Both
 * methods write that same state, so when both run, the callback that finishes last decides what
 * observers see.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.asset.ExtendedAssetParams
import com.normevik.domain.channel.IAsset
import com.normevik.usecases.GetExtendedInfoUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetSeasonsUseCase
import kotlinx.coroutines.launch

class InfoPageViewModel(
    private val getExtendedInfoUseCase: GetExtendedInfoUseCase,
    private val getSeasonsUseCase: GetSeasonsUseCase,
    getLiveInfoUseCase: GetLiveInfoUseCase,
) : NavigableToVideoViewModel(getLiveInfoUseCase) {

    private val mutableData: MutableLiveData<List<IAsset>> = MutableLiveData()
    private val mutableSeasons: MutableLiveData<List<IAsset>> = MutableLiveData()

    val asset: LiveData<List<IAsset>>
        get() = mutableData

    val seasons: LiveData<List<IAsset>>
        get() = mutableSeasons

    /**
     * Fills the asset LiveData from getSeasonsUseCase's result, and posts no LOADING state before
     * the request.
     */
    fun getExtendedItem(type: String, id: String) {
        viewModelScope.launch {
            getSeasonsUseCase(
                ExtendedAssetParams(type, id),
                onSuccess = {
                    mutableData.postValue(it)
                    mutableState.postValue(ViewState.SUCCESS)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                },
            )
        }
    }

    /**
     * Fills the seasons LiveData from getExtendedInfoUseCase's result.
     */
    fun getSeasons(type: String, id: String) {
        viewModelScope.launch {
            getExtendedInfoUseCase(
                ExtendedAssetParams(type, id),
                onSuccess = {
                    mutableSeasons.postValue(it)
                    mutableState.postValue(ViewState.SUCCESS)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                },
            )
        }
    }
}
