/*
 * Runs an account migration through MigrateAccountUseCase and reports the outcome as a Boolean
 * LiveData for observers.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.usecases.MigrateAccountUseCase
import kotlinx.coroutines.launch

class AppMigrationViewModel(private val migrateAccountUseCase: MigrateAccountUseCase):ViewModalBase() {

    private val mutableMigrateAccount = MutableLiveData<Boolean>()
    val migrateAccount: LiveData<Boolean>
        get() = mutableMigrateAccount

    fun migrateAccount(accountId:String){
        // No loading state is posted here; observers only see true on success or false on error,
        // once the use case calls back.
        viewModelScope.launch {
            migrateAccountUseCase.invoke(accountId, onSuccess = {
                mutableMigrateAccount.postValue(true)
            }, onError = {
                mutableMigrateAccount.postValue(false)
            })
        }
    }
}
