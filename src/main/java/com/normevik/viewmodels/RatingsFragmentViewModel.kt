/*
 * Lets the user view and change a parental rating level. loadRatings posts LOADING, then fetches
 * the rating list through a use case and publishes either SUCCESS with the list or ERROR, using
 * the state holder from ViewModalBase. setRating reports the stored and new levels to analytics,
 * saves the new level to preferences, then persists it through a use case. When that succeeds, it
 * pushes the new name into the analytics configuration.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.database.model.RRating
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.model.getPRLevel
import com.normevik.usecases.GetParentalRatingUseCase
import com.normevik.usecases.GetSelectedParentalRatingUseCase
import com.normevik.usecases.SetParentalRatingUseCase
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class RatingsFragmentViewModel(
    private val getParentalRatingUseCase: GetParentalRatingUseCase,
    private val setParentalRatingUseCase: SetParentalRatingUseCase,
    private val getSelectedParentalRatingUseCase: GetSelectedParentalRatingUseCase,
    private val preferenceService: PreferenceService
) : ViewModalBase(), KoinComponent {
    val analytics: DefaultAnalytics by inject()
    private val mutableRatings = MutableLiveData<List<RRating>>()
    val ratings: LiveData<List<RRating>>
        get() = mutableRatings

    fun setRating(rating: RRating) {
        // The old value comes from preferences and defaults to "99" when nothing has been stored
        // yet.
        val prLevel = getPRLevel(
            preferenceService.getPreference(
                PreferenceService.Companion.PARENTAL_RATING,
                "99"
            ).toInt()
        )
        analytics.sendData(
            arrayListOf(
                AnalyticsRequest("oldValue", prLevel),
                AnalyticsRequest("newValue", rating.name)
            ), AnalyticsEvents.CHANGE_PARENTAL_RATING
        )
        // The preference is saved before the use case runs, so a later failure posts ERROR while
        // the stored level already holds the new value.
        preferenceService.savePreference(
            PreferenceService.Companion.PARENTAL_RATING,
            rating.level.toString()
        )
        viewModelScope.launch {
            setParentalRatingUseCase.invoke(rating, {
                analytics.analyticsConfiguration.userParentalRating = rating.name
                analytics.sendConfiguration()
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    /**
     * Not cached: each read calls the use case again.
     */
    val selectedRating: String?
        get() = getSelectedParentalRatingUseCase.execute()

    fun loadRatings() {
        // LOADING is posted before the coroutine starts, so observers see it before any result
        // arrives.
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getParentalRatingUseCase.invoke(Unit, {
                mutableState.postValue(ViewState.SUCCESS)
                mutableRatings.postValue(it)
            }, {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }
}
