/*
 * Loads the list of profiles and records the one the user picks, reporting progress through the
 * inherited state LiveData as LOADING, then SUCCESS or ERROR. Each call posts LOADING first and
 * then launches in viewModelScope, so the work is cancelled when this view model is cleared. The
 * outcome is posted from the use-case callbacks.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.login.ProfileDomain
import com.normevik.usecases.GetProfileListUseCase
import com.normevik.usecases.SetProfileUseCase
import kotlinx.coroutines.launch

class ProfileSelectorFragmentViewModel(
    private val getProfileListUseCase: GetProfileListUseCase,
    private val setProfileUseCase: SetProfileUseCase,
) : ViewModalBase() {
    /**
     * Only this class writes to this backing list; observers get the read-only profiles view.
     */
    private val mutableProfiles = MutableLiveData<List<ProfileDomain>>()
    val profiles: LiveData<List<ProfileDomain>>
        get() = mutableProfiles

    fun getProfiles() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // The use case takes Unit as input, a success callback and a failure callback; on
            // success, state is posted before the list.
            getProfileListUseCase(Unit, { profiles ->
                mutableState.postValue(ViewState.SUCCESS)
                mutableProfiles.postValue(profiles)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    fun setProfileId(profile: ProfileDomain) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // Only the profile's id is sent, and the value returned on success is ignored, so
            // callers learn the result only through state.
            setProfileUseCase(profile.id, { profileIdCompass ->
                mutableState.postValue(ViewState.SUCCESS)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    fun setSingleton(profile: ProfileDomain) {
        // This copies id, name, image and imageName onto the object that ProfileLogged() returns,
        // without posting any state or launching work.
        val profileSingleton = ProfileDomain.ProfileLogged()
        profileSingleton?.id = profile.id
        profileSingleton?.name = profile.name
        profileSingleton?.image = profile.image
        profileSingleton?.imageName = profile.imageName
    }
}
