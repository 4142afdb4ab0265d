/*
 * Fetches playback details for an asset and writes them back into that asset. getLiveInfo posts
 * LOADING to the shared mutableState and runs the use case in viewModelScope. On success it posts
 * SUCCESS and then fills the asset. On failure only ERROR is posted, and nothing is published on
 * stateLiveInfo.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.base.event.Event
import com.normevik.base.event.postEvent
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.usecases.GetLiveInfoUseCase
import kotlinx.coroutines.launch

open class NavigableToVideoViewModel(private val getLiveInfoUseCase: GetLiveInfoUseCase) : ViewModalBase() {

    val mutableInfoState = MutableLiveData<Event<IAsset>>()

    val stateLiveInfo: LiveData<Event<IAsset>>
        get() = mutableInfoState

    fun getLiveInfo(assetLive: IAsset) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getLiveInfoUseCase.invoke(assetLive,{
                mutableState.postValue(ViewState.SUCCESS)
                fillAssetWithLiveInfo(it, assetLive)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    fun fillAssetWithLiveInfo(liveInfo: LiveInfo, asset: IAsset) {
        if (liveInfo.token.isNullOrEmpty()) {
            asset.drmToken = ""
        } else {
            asset.drmToken = liveInfo.token ?: ""
        }
        if (liveInfo.playingUrl.isNullOrEmpty()) {
            asset.uri = ""
        } else {
            liveInfo.playingUrl?.let {
                // Strip escape backslashes from the playback URL
                asset.uri = it.replace("\\", "")
                asset.drmToken = liveInfo.token ?: ""
            }
        }
        // The caller's asset is changed in place, and that same object is then posted as a
        // one-shot event for observers of stateLiveInfo.
        mutableInfoState.postEvent(asset)
    }

    /**
     * Whether the screen shows its titles in upper case; a screen's view model may override it.
     */
    open fun toUpperCase(): Boolean = false

    fun getCatchUp(asset: IAsset) {

    }
}
