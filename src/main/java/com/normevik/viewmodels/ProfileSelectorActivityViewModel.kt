/*
 * Loads the profile list and records the profile the user picks. getProfiles posts LOADING, runs
 * the list use case, and on success posts SUCCESS before publishing the list on profiles.
 * setProfileId copies the chosen profile into the object from ProfileDomain.ProfileLogged, then
 * sends its id to the set-profile use case. Both methods report progress through the shared
 * mutableState.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.login.ProfileDomain
import com.normevik.usecases.GetProfileListUseCase
import com.normevik.usecases.SetProfileUseCase
import kotlinx.coroutines.launch

class ProfileSelectorActivityViewModel(
    private val getProfileListUseCase: GetProfileListUseCase,
    private val setProfileUseCase: SetProfileUseCase
) : ViewModalBase() {
    private val mutableProfiles = MutableLiveData<List<ProfileDomain>>()
    val profiles: LiveData<List<ProfileDomain>>
        get() = mutableProfiles


    private val mutableProfileId = MutableLiveData<Long>()
    val profileId: LiveData<Long>
        get() = mutableProfileId

    fun getProfiles() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getProfileListUseCase.invoke(Unit,
            {
                mutableState.postValue(ViewState.SUCCESS)
                mutableProfiles.postValue(it)
            }, {
              mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    fun setProfileId(profile: ProfileDomain) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // The copy runs before the use case. So the in-memory profile already holds the new
            // values even when the use case then fails and ERROR is posted.
            setSingleton(profile)
            setProfileUseCase.invoke(profile.id,
                {
                    mutableState.postValue(ViewState.SUCCESS)
                }, {
                    mutableState.postValue(ViewState.ERROR)
                })
        }
    }

    private fun setSingleton(profile: ProfileDomain) {
        // If ProfileLogged returns null, the safe calls skip every assignment and nothing is
        // copied.
        val domain = ProfileDomain.ProfileLogged.invoke()
        domain?.id = profile.id
        domain?.name = profile.name
        domain?.image = profile.image
    }

}
