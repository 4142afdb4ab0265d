/*
 * Exposes a mosaic screen's sort options, the active sort, a sort-panel visibility flag and a
 * paged asset list, all as LiveData. setVodFilter stores the category, then getSorting loads the
 * sort options while moving state through LOADING to SUCCESS or ERROR. setActiveSorting marks the
 * chosen option as selected, and the assets switchMap builds a new paged list for each active sort
 * it receives.
 */
package com.normevik.ui.mosaic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.channel.IAsset
import com.normevik.domain.vod.VodFilter
import com.normevik.usecases.ApplySortingAssetVodUseCase
import com.normevik.usecases.GetAssetsSortingUseCase
import com.normevik.viewmodels.ViewState
import kotlinx.coroutines.launch

class MosaicViewViewModel(
    private val getAssetsSortingUseCase: GetAssetsSortingUseCase,
    private val applySortingAssetVodUseCase: ApplySortingAssetVodUseCase
) : ViewModel() {

    private val mutableState: MutableLiveData<ViewState> = MutableLiveData(ViewState.IDLE)
    private val mutableSorting: MutableLiveData<List<AssetSortingElement>> = MutableLiveData()
    private val mutableActiveSorting: MutableLiveData<AssetSortingElement> = MutableLiveData()
    private val mutableVisibleSorting: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Read by both the sorting request and the paged source, so setVodFilter must run before
     * either for them to use the category.
     */
    private var vodFilter = VodFilter("", "", "", 0)

    val state: LiveData<ViewState> = mutableState
    val sorting: LiveData<List<AssetSortingElement>> = mutableSorting
    val activeSorting: LiveData<AssetSortingElement> = mutableActiveSorting
    val visibleSorting: LiveData<Boolean> = mutableVisibleSorting

    /**
     * Passing null clears the active sort but leaves the selected flags unchanged, and assets then
     * reloads with empty sort fields.
     */
    fun setActiveSorting(activeSorting: AssetSortingElement?) {
        mutableActiveSorting.postValue(activeSorting)
        if (activeSorting != null) {
            // Flags an option only when both id and criteria match, so an option sharing an id
            // under other criteria stays unselected; does nothing while no options have loaded.
            mutableSorting.postValue(sorting.value?.map { element ->
                element.copy(selected = element.id == activeSorting.id && element.criteria == activeSorting.criteria)
            })
        }
    }

    fun setVisibleSorting(value: Boolean) {
        mutableVisibleSorting.postValue(value)
    }

    /**
     * Emits nothing until an active sort is set, since that source starts empty; each new value
     * restarts from page 0 with pages of 10 and the vodFilter held at that moment.
     */
    val assets: LiveData<PagedList<IAsset>> = Transformations.switchMap(mutableActiveSorting) { sorting ->
        LivePagedListBuilder(MosaicDataFactory(vodFilter.copy(pageIndex = 0, limit = 10, sortingCriteria = sorting?.criteria ?: "", sortingId = sorting?.id ?: ""), applySortingAssetVodUseCase, this.viewModelScope), 10).build()
    }

    fun getSorting() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getAssetsSortingUseCase.invoke(
                vodFilter,
                onSuccess = {
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableSorting.postValue(it)
                },
                onError = {
                    mutableState.postValue(ViewState.ERROR)
                }
            )
        }
    }

    fun setVodFilter(
        categoryTitle: String,
        categoryID: String,
        categoryOriginType: String
    ) {
        // Positional copy fills the first three constructor fields, and every other field keeps
        // its value.
        vodFilter = vodFilter.copy(
            categoryTitle,
            categoryID,
            categoryOriginType
        )
        getSorting()
    }
}
