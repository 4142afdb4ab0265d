/*
 * Drives a settings screen: each public call posts LOADING to the shared state, runs one use case
 * in viewModelScope, then posts SUCCESS, ERROR or LOG_OUT. Read results are published through
 * read-only LiveData. Profiles get their image rewritten before publishing. Choosing a profile
 * copies it into a ProfileLogged before the use case is called.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.login.ProfileDomain
import com.normevik.domain.login.ProfileDomain.ProfileLogged
import com.normevik.domain.settings.Settings
import com.normevik.repository.datasources.remote.model.defineImageIdSource
import com.normevik.repository.datasources.remote.model.defineImageLinesSource
import com.normevik.usecases.DoLogoutUseCase
import com.normevik.usecases.GetProfileListUseCase
import com.normevik.usecases.GetSettingsUseCase
import com.normevik.usecases.SetProfileUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsFragmentViewModel(
    private val getProfileListUseCase: GetProfileListUseCase,
    private val getSettingsUseCase: GetSettingsUseCase,
    private val doLogoutUse: DoLogoutUseCase,
    private val setProfileUseCase: SetProfileUseCase
) : ViewModalBase() {

    /**
     * Writable backing fields; observers get only the read-only LiveData views below.
     */
    private val mutableSettings = MutableLiveData<List<Settings>>()
    private val mutableProfiles = MutableLiveData<List<ProfileDomain>>()
    val settings: LiveData<List<Settings>> get() = mutableSettings
    val profiles: LiveData<List<ProfileDomain>> get() = mutableProfiles

    fun getProfiles() {
        // postValue keeps only the newest pending value, so an observer may see LOADING skipped
        // when the result arrives quickly.
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getProfileListUseCase(
                params = Unit,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableProfiles.postValue(getCustomImage(it))
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun getSettings() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getSettingsUseCase(
                params = Unit,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableSettings.postValue(it)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun setProfile(profile: ProfileDomain) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // Runs before the use case, so the ProfileLogged copy is set even when the request
            // then fails.
            setSingleton(profile)
            setProfileUseCase(
                params = profile.id,
                onSuccess = { mutableState.postValue(ViewState.SUCCESS) },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    fun doLogout() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            doLogoutUse(
                params = Unit,
                onSuccess = { mutableState.postValue(ViewState.LOG_OUT) },
                onError = {
                    clear()
                    mutableState.postValue(ViewState.LOG_OUT)
                    Timber.e(it)
                }
            )
        }
    }

    private fun clear() {
        // Runs in its own coroutine on the IO dispatcher, so LOG_OUT can be posted before clearing
        // finishes.
        viewModelScope.launch(Dispatchers.IO) { doLogoutUse.clear() }
    }

    // Every profile except the logged one gets its image from the lines source
    private fun getCustomImage(it: List<ProfileDomain>): List<ProfileDomain> {
        val newList = it.toMutableList()
        // Assigns image in place on each profile object that toMutableList shares with the input.
        // Any profile other than the logged one needs a non-null imageName, or the !! throws.
        newList.map { profile ->
            val isProfileLogged = profile.id == ProfileLogged.instance?.id
            if (isProfileLogged.not()) profile.image = defineImageLinesSource(profile.imageName!!)
        }
        return newList
    }

    fun setSingleton(profile: ProfileDomain) {
        // Copies id, name and imageName, and takes the image from the id source rather than the
        // lines source.
        val profileLogged = ProfileLogged()
        profileLogged?.id = profile.id
        profileLogged?.name = profile.name
        profileLogged?.image = defineImageIdSource(profile.imageName!!)
        profileLogged?.imageName = profile.imageName
    }

}
