/*
 * Loads the categories for the MYTV menu section and reports progress through its own state
 * LiveData as LOADING, then SUCCESS or ERROR. getCategories runs the use case on viewModelScope
 * and publishes the list through categories, while refreshState lets callers post any state
 * directly.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normevik.domain.channel.IAsset
import com.normevik.domain.cms.CategoryFilter
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.usecases.GetCategoriesUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import kotlinx.coroutines.launch

class MyTvActivityViewModel(
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val getLiveInfoUseCase: GetLiveInfoUseCase
)  : ViewModel() {
    /**
     * Each private mutable field has a read-only LiveData getter, so only this class posts values.
     */
    private val mutableState = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> get() = mutableState
    private val mutableCategories = MutableLiveData<List<Category>>()
    val categories: LiveData<List<Category>> get() = mutableCategories
    private val mutableInfoState = MutableLiveData<IAsset>()
    val stateLiveInfo: LiveData<IAsset> get() = mutableInfoState
    fun getCategories() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // On error only ERROR is posted, so categories keeps its last posted list.
            getCategoriesUseCase.invoke(CategoryFilter(MenuSectionTypes.MYTV),
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableCategories.postValue(it)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                })
        }
    }

    /**
     * A later use-case callback can still overwrite the state posted here.
     */
    fun refreshState(state:ViewState){
        mutableState.postValue(state)
    }
}
