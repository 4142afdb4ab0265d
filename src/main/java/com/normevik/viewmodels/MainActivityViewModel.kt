/*
 * Runs two use cases on viewModelScope and reports each through the inherited mutableState as
 * LOADING, then SUCCESS or ERROR. getBottomBarElements publishes its result through menuElements,
 * while getSettingsList saves values into preferenceService instead of exposing them. Both share
 * one state stream, so when called together the last callback to post decides the final state.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetBottomBarElementsUseCase
import com.normevik.usecases.GetSettingsListIdUseCase
import kotlinx.coroutines.launch

class MainActivityViewModel(
    private val getBottomBarElementsUseCase: GetBottomBarElementsUseCase,
    private val getSettingsListIdUseCase: GetSettingsListIdUseCase,
    private val preferenceService: PreferenceService
) : ViewModalBase() {
    /**
     * Written only by the bottom-bar success callback; observers get it read-only through
     * menuElements.
     */
    private val mutableElements = MutableLiveData<List<MenuResElement>>()
    val menuElements: LiveData<List<MenuResElement>> get() = mutableElements

    fun getBottomBarElements() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getBottomBarElementsUseCase.invoke(
                Unit,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableElements.postValue(it)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    /**
     * Failures post ERROR, so the state does not stay at LOADING if this request errors.
     */
    fun getSettingsList() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // On success SETTINGS_TOKEN is saved even when favoritesList is null, in which case
            // null is passed.
            getSettingsListIdUseCase.invoke(
                Unit,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    preferenceService.savePreference(PreferenceService.SETTINGS_TOKEN, it.favoritesList?.originalId)
                    val selectedRating = it.preferences?.firstOrNull { it.preferenceId == "selected_rating" }
                    if(selectedRating != null){
                        // Only written when a preference with id selected_rating exists, so a
                        // previously saved rating is kept otherwise; with duplicates, firstOrNull
                        // uses the first.
                        preferenceService.savePreference(PreferenceService.PARENTAL_RATING, selectedRating.preferenceValue)
                    }
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }
}
