/*
 * Loads language settings through the use case on the view model's coroutine scope and exposes
 * them as read-only LiveData. Progress goes to the inherited state LiveData as LOADING, then
 * SUCCESS or ERROR. refresh pairs a reload with publishing the chosen language.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.settings.Settings
import com.normevik.usecases.GetLanguagesUseCase
import kotlinx.coroutines.launch

class LanguageFragmentViewModel(
    private val getLanguagesUseCase: GetLanguagesUseCase
) : ViewModalBase() {

    private val mutableLanguages = MutableLiveData<Settings>()

    val languages: LiveData<Settings> get() = mutableLanguages

    val languageSelected: LiveData<String> get() = mutableLanguageSelected

    private val mutableLanguageSelected = MutableLiveData<String>()

    /**
     * LOADING is posted before the coroutine starts. The callbacks use postValue, so they can run
     * off the main thread.
     */
    fun loadLanguages() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            val param = Unit
            getLanguagesUseCase.invoke(
                param,
                {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableLanguages.postValue(it)
                },
                {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    /**
     * An empty selection is ignored: nothing is reloaded and the previously selected value stays.
     */
    fun refresh(languageSelected: String) {
        if (languageSelected.isNotEmpty()) {
            loadLanguages()
            // This is posted right after the load is launched, so observers may see the new
            // selection before the reloaded languages arrive.
            mutableLanguageSelected.postValue(languageSelected)
        }
    }
}
