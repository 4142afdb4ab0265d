/*
 * Loads channels with their favourite flags into observable LiveData and sends the favourite
 * subset back for saving. Both calls post LOADING to the inherited state before launching a use
 * case in viewModelScope, then post SUCCESS or ERROR from its callbacks. updateFavouriteList works
 * on whatever list the load last published.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.ChannelFilter
import com.normevik.usecases.GetChannelsWithFavouritesUseCase
import com.normevik.usecases.UpdateFavouritesUseCase
import kotlinx.coroutines.launch

class FavouritesChannelsFragmentViewModel constructor(
    private val getChannelsWithFavouritesUseCase: GetChannelsWithFavouritesUseCase,
    private val updateFavouritesUseCase: UpdateFavouritesUseCase
) : ViewModalBase() {
    /**
     * Backing holder written only by the load callback via postValue; callers observe the
     * read-only channels view.
     */
    private val mutableChannels = MutableLiveData<List<AssetLive>>()
    val channels: LiveData<List<AssetLive>>
        get() = mutableChannels

    fun getFavouriteChannelsAndFavourites() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // A default ChannelFilter is passed, and the received list replaces the published one
            // whole.
            getChannelsWithFavouritesUseCase(
                ChannelFilter(), { channelResponse ->
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableChannels.postValue(channelResponse)
                }, {
                    mutableState.postValue(ViewState.ERROR)
                })
        }
    }

    fun updateFavouriteList() {
        // Because postValue delivers later on the main thread, calling this before a load's value
        // arrives, or with an empty list, sends nothing and leaves the state untouched.
        if (!channels.value.isNullOrEmpty()) {
            val ids = arrayListOf<String>()
            // Collects idAsset of each channel flagged favourite in list order; for example
            // channels A (favourite), B and C (favourite) yield "A,C".
            channels.value!!.filter { channel -> channel.isFavourite }
                .map { filterChannel -> ids.add(filterChannel.idAsset) }
            // Favourite channel ids are sent as a comma-separated list
            val favouriteKeys = ids.joinToString(",")
            mutableState.postValue(ViewState.LOADING)
            viewModelScope.launch {
                // On success only the state changes; the channel list is not reloaded.
                updateFavouritesUseCase(favouriteKeys, {
                    mutableState.postValue(ViewState.SUCCESS)
                }, {
                    mutableState.postValue(ViewState.ERROR)
                })
            }
        }
    }
}
