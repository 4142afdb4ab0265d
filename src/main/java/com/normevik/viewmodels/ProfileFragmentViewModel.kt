/*
 * Holds the profile being edited, the loaded parental ratings and a list of avatars, each exposed
 * as read-only LiveData backed by a private mutable field. The network-style operations share one
 * pattern: post LOADING to the state inherited from ViewModalBase, launch in viewModelScope, then
 * post SUCCESS or ERROR from the use case's callbacks. Create, update and delete results are
 * wrapped in SingleEvent before posting. getPr falls back on ratings, so its fallback works only
 * after getRatings has succeeded.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.normevik.database.model.RRating
import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.ProfileDomain
import com.normevik.domain.login.UpdateProfileParams
import com.normevik.domain.settings.ParentalRatingTypeValues
import com.normevik.usecases.CreateProfileUseCase
import com.normevik.usecases.DeleteProfileUseCase
import com.normevik.usecases.GetAvatarsUseCase
import com.normevik.usecases.GetParentalRatingUseCase
import com.normevik.usecases.GetProfileListUseCase
import com.normevik.usecases.GetProfileUseCase
import com.normevik.usecases.GetSelectedParentalRatingUseCase
import com.normevik.usecases.UpdateProfileUseCase
import com.normevik.utils.SingleEvent

import kotlinx.coroutines.launch

class ProfileFragmentViewModel(
    private val getProfileListUseCase: GetProfileListUseCase,
    private val getAvatarsUseCase: GetAvatarsUseCase,
    private val getProfileUseCase: GetProfileUseCase,
    private val getSelectedParentalRatingUseCase: GetSelectedParentalRatingUseCase,
    private val getParentalRatingUseCase: GetParentalRatingUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val deleteProfileUseCase: DeleteProfileUseCase,
    private val createProfileUseCase: CreateProfileUseCase

    ) : ViewModalBase() {

    private val mutableProfile = MutableLiveData<ProfileDomain>()
    val profile: LiveData<ProfileDomain>
        get() = mutableProfile

    private val mutableDeleteState = MutableLiveData<SingleEvent<BaseResponseApi>>()
    val stateDelete: LiveData<SingleEvent<BaseResponseApi>>
        get() = mutableDeleteState

    private val mutableRatings = MutableLiveData<List<RRating>>()
    val ratings: LiveData<List<RRating>>
        get() = mutableRatings

    private val mutableUpdateState = MutableLiveData<SingleEvent<BaseResponseApi>>()
    val stateUpdate: LiveData<SingleEvent<BaseResponseApi>>
        get() = mutableUpdateState

    private val mutableCreateState = MutableLiveData<SingleEvent<BaseResponseApi>>()
    val stateCreate: LiveData<SingleEvent<BaseResponseApi>>
        get() = mutableCreateState

    /**
     * postValue applies the value later on the main thread, so a call to updateAvatar straight
     * after this still reads the previous profile.
     */
    fun setCurrentProfile(profile: ProfileDomain?) {
        this.mutableProfile.postValue(profile)
    }

    /**
     * Edits the currently held ProfileDomain object in place and posts nothing, so observers of
     * profile are not notified. If no profile has been set yet, both apply blocks are skipped and
     * nothing changes.
     */
    fun updateAvatar(image: Int, imageName: String?) {
        mutableProfile.value?.apply {
            this.imageName = imageName
        }
        mutableProfile.value?.apply {
            this.image = image
        }
    }

    private val mutableAvatars = MutableLiveData<List<ProfileDomain>>()
    val avatars: LiveData<List<ProfileDomain>>
        get() = mutableAvatars

    // Selected parental rating, falling back to the level of the default rating
    fun getPr(): Int? {
        // A stored selection wins even if ratings are loaded. For example, a stored value of "12"
        // returns 12 without reading ratings at all.
        val rated = getSelectedParentalRatingUseCase.execute()?.toInt()
        return if (rated != null) {
            rated
        } else {
            // ratings.value stays null until getRatings succeeds. In that case, or when no rating
            // has the DEFAULT type, the result is null.
            ratings.value?.find { it.type == ParentalRatingTypeValues.DEFAULT.value }?.level
        }
    }

    fun getRatings() {
        // LOADING is posted before the coroutine starts, so the UI can show progress before the
        // use case runs.
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            getParentalRatingUseCase(
                Unit,
                onSuccess = {
                    getMutableState().postValue(ViewState.SUCCESS)
                    mutableRatings.postValue(it)
                },
                onError = {
                    getMutableState().postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun updateProfile(profile: UpdateProfileParams) {
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            updateProfileUseCase(
                profile,
                onSuccess = {
                    getMutableState().postValue(ViewState.SUCCESS)
                    mutableUpdateState.postValue(SingleEvent(it))
                },
                onError = {
                    getMutableState().postValue(ViewState.ERROR)
                }
            )
        }
    }

    /**
     * Only Unit is passed, so this method does not pick which profile is deleted. It is not taken
     * from the profile held here.
     */
    fun deleteProfile() {
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            deleteProfileUseCase(
                Unit,
                onSuccess = {
                    getMutableState().postValue(ViewState.SUCCESS)
                    mutableDeleteState.postValue(SingleEvent(it))
                },
                onError = {
                    getMutableState().postValue(ViewState.ERROR)
                }
            )
        }
    }

    /**
     * Creation uses the same UpdateProfileParams type as updateProfile. The result arrives on
     * stateCreate rather than stateUpdate.
     */
    fun createProfile(createProfileParams: UpdateProfileParams) {
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            createProfileUseCase(
                createProfileParams,
                onSuccess = {
                    getMutableState().postValue(ViewState.SUCCESS)
                    mutableCreateState.postValue(SingleEvent(it))
                },
                onError = {
                    getMutableState().postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun setCurrentProfileDefault() {
        // getProfileUseCase.execute() runs synchronously on the calling thread. Only the result is
        // posted asynchronously.
        mutableProfile.postValue(getProfileUseCase.execute())
    }

    /**
     * On success the state goes LOADING, SUCCESS, then LOADING and SUCCESS again through
     * getUnusedAvatars. Because postValue coalesces values posted before the main thread runs,
     * observers may see only some of these four states.
     */
    fun getAvatars() {
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            getProfileListUseCase(
                Unit,
                onSuccess = {
                    getMutableState().postValue(ViewState.SUCCESS)
                    getUnusedAvatars(it)
                },
                onError = {
                    getMutableState().postValue(ViewState.ERROR)
                }
            )
        }
    }

    /**
     * This method is public, so it can also be called directly with any profile list, skipping the
     * fetch in getAvatars. The list is handed unchanged to getAvatarsUseCase, and no ERROR state
     * is posted on this path.
     */
    fun getUnusedAvatars(it: List<ProfileDomain>) {
        getMutableState().postValue(ViewState.LOADING)
        viewModelScope.launch {
            val avatars = getAvatarsUseCase.execute(it)
            mutableAvatars.postValue(avatars)
            getMutableState().postValue(ViewState.SUCCESS)
        }
    }
}
