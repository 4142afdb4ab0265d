/*
 * Runs the splash screen's startup work. Each public method except migrateAccount posts LOADING to
 * the base class's shared state, runs one use case in viewModelScope, then posts SUCCESS or ERROR
 * from that use case's success or failure callback. Results reach the screen through read-only
 * LiveData views over private mutable holders. Loading ratings can also store a default parental
 * rating when none has been saved yet.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.database.model.RRating
import com.normevik.domain.cms.ConfigurationItem
import com.normevik.domain.settings.ParentalRatingTypeValues
import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetConfigurationUseCase
import com.normevik.usecases.GetParentalRatingUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.usecases.ResetCacheUseCase
import com.normevik.usecases.SetParentalRatingUseCase
import kotlinx.coroutines.launch
import timber.log.Timber

class SplashActivityViewModel(
    private val getConfigurationUseCase: GetConfigurationUseCase,
    private val resetCacheUseCase: ResetCacheUseCase,
    private val preferenceService: PreferenceService,
    private val getParentalRatingUseCase: GetParentalRatingUseCase,
    private val setParentalRatingUseCase: SetParentalRatingUseCase,
    private val migrateAccountUseCase: MigrateAccountUseCase
) : ViewModalBase() {

    private val mutableStateConfigurations = MutableLiveData<ConfigurationItem>()
    val stateConfigurations:LiveData<ConfigurationItem>
        get() = mutableStateConfigurations

    private val mutableRatings = MutableLiveData<List<RRating>>()
    val ratings : LiveData<List<RRating>>
        get() = mutableRatings

    private val mutableMigrateAccount = MutableLiveData<Boolean>()
    val migrateAccount: LiveData<Boolean>
        get() = mutableMigrateAccount

    fun resetCache(){
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            resetCacheUseCase.invoke(Unit, {
                getMutableState().postValue(ViewState.SUCCESS)
            }, {
                Timber.e(it)
                getMutableState().postValue(ViewState.ERROR)
            })
        }
    }

    fun getConfiguration(){
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            getConfigurationUseCase.invoke(Unit,{
                getMutableState().postValue(ViewState.SUCCESS)
                // Only the first configuration item is used. An empty list still gives SUCCESS but
                // posts no configuration, so observers of stateConfigurations get nothing.
                if(it.isNotEmpty()) {
                    val configurationItem = it[0]
                    val guestMode = configurationItem.guestMode.toString()
                    // The guest mode flag is saved as its string form in the same callback that
                    // posts the item.
                    preferenceService.savePreference(PreferenceService.GUEST_MODE, guestMode)
                    mutableStateConfigurations.postValue(it[0])
                }
            },{
                Timber.e(it)
                getMutableState().postValue(ViewState.ERROR)
            })
        }
    }

    fun loadRatings(){
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            getParentalRatingUseCase.invoke(Unit,{
                getMutableState().postValue(ViewState.SUCCESS)
                mutableRatings.postValue(it)
                // This runs after the ratings are posted and may store a default rating through
                // setRating.
                checkDefaultParentalRating(it)
            },{
                Timber.e(it)
                getMutableState().postValue(ViewState.ERROR)
            })
        }
    }

    // Applies the default rating only when no parental rating has been stored yet
    private fun checkDefaultParentalRating(ratings: List<RRating>){
        val parentalPref = preferenceService.getPreference(PreferenceService.PARENTAL_RATING)
        // Any stored value, whatever its level, stops the default from being applied again.
        if (parentalPref != null) return
        // The first rating whose type matches DEFAULT wins. If none matches, nothing is stored.
        val default = ratings.firstOrNull {
            it.type == ParentalRatingTypeValues.DEFAULT.value
        }
        if (default != null) {
            setRating(default)
        }
    }

    private fun setRating(rating: RRating){
        // The level is saved before the use case runs, so if the use case fails the preference
        // still holds the level and later checks skip the default.
        preferenceService.savePreference(PreferenceService.PARENTAL_RATING, rating.level.toString())
        viewModelScope.launch {
            setParentalRatingUseCase.invoke(rating,{

            },{
                Timber.e(it)
                // This ERROR goes to the same shared state, so it can follow the SUCCESS that
                // loadRatings has already posted.
                getMutableState().postValue(ViewState.ERROR)
            })
        }
    }

    fun migrateAccount(accountId: String){
        viewModelScope.launch {
            migrateAccountUseCase.invoke(accountId,{
                // The outcome is reported only through migrateAccount. Failure is not logged and
                // the shared state is left unchanged.
                mutableMigrateAccount.postValue(true)
            },{
                mutableMigrateAccount.postValue(false)
            })
        }
    }
}
