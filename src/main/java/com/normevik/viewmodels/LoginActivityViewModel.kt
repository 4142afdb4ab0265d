/*
 * Exposes login, account migration, device registration and settings loading to a screen as
 * LiveData, with each action running its use case inside viewModelScope so the work is cancelled
 * with the view model. Every action except migration posts LOADING to the shared mutableState
 * inherited from NavigableToVideoViewModel, then SUCCESS or ERROR from the use case's callbacks.
 * Because that status is one field, overlapping actions overwrite each other's status. Each result
 * goes to its own LiveData and is posted only on success.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.login.LoginFilter
import com.normevik.domain.login.LoginResponseApi
import com.normevik.domain.settings.SettingsList
import com.normevik.usecases.DoLoginUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetSettingsListIdUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.usecases.PostDevicesBranUseCase
import kotlinx.coroutines.launch

class LoginActivityViewModel(
    private val doLoginUseCase: DoLoginUseCase,
    private val postDevicesBranUseCase: PostDevicesBranUseCase,
    private val getSettingsListIdUseCase: GetSettingsListIdUseCase,
    private val migrateAccountUseCase: MigrateAccountUseCase,
    getLiveInfoUseCase: GetLiveInfoUseCase
) : NavigableToVideoViewModel(getLiveInfoUseCase) {

    /**
     * Stays empty until a login succeeds; a failed login posts only ERROR, so observers must watch
     * the shared state to see failures.
     */
    private val mutableLoginState = MutableLiveData<LoginResponseApi>()
    val stateLogin: LiveData<LoginResponseApi>
        get() = mutableLoginState

    /**
     * Holds no value until the first migration finishes, then true from the success callback or
     * false from the failure callback.
     */
    private val mutableMigrateAccount = MutableLiveData<Boolean>()
    val migrateAccount: LiveData<Boolean>
        get() = mutableMigrateAccount

    private val mutableSettings = MutableLiveData<SettingsList>()
    val settings: LiveData<SettingsList>
        get() = mutableSettings

    private val mutableStateDevices = MutableLiveData<String>()
    val stateDevices: LiveData<String>
        get() = mutableStateDevices

    fun doLogin(username: String, password: String) {
        // Posted before launching so observers see LOADING even before the use case starts.
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            doLoginUseCase(
                LoginFilter(username, password),
                { response ->
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableLoginState.postValue(response)

                },
                {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun migrateAccount(accountId: String) {
        // Migration leaves the shared view state untouched; its only signal is migrateAccount.
        viewModelScope.launch {
            migrateAccountUseCase(
                accountId,
                {
                    mutableMigrateAccount.postValue(true)
                },
                {
                    mutableMigrateAccount.postValue(false)
                }
            )
        }
    }

    fun postDevicesBran() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            postDevicesBranUseCase(
                Unit,
                { response ->
                    mutableState.postValue(ViewState.SUCCESS)
                    // Only the nested status string is kept; the rest of the device response is
                    // dropped.
                    mutableStateDevices.postValue(response.response.status)
                },
                {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun getSettingsList() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getSettingsListIdUseCase(
                Unit,
                { response ->
                    mutableState.postValue(ViewState.SUCCESS)
                    // The whole SettingsList is forwarded unchanged.
                    mutableSettings.postValue(response)
                },
                {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }
}
