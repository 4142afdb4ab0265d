/*
 * Holds one screen state in LiveData, starting at IDLE, and lets subclasses and views read it,
 * write it directly, or post replacements.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class ViewModalBase: ViewModel() {

    private val _mutableState = MutableLiveData<ViewState>()

    init {
        // postValue delivers on the main thread later, so the value is not set yet when
        // construction returns.
        _mutableState.postValue(ViewState.IDLE)
    }

    val mutableState: MutableLiveData<ViewState>
        @JvmName("mutableState") get() = this._mutableState

    val state: LiveData<ViewState>
        @JvmName("state") get() = this._mutableState

    fun getMutableState(): MutableLiveData<ViewState> {
        return this._mutableState
    }

    open fun getState(): LiveData<ViewState> {
        return this._mutableState
    }

    fun refreshState(state: ViewState) {
        // Several posts before the main thread runs are merged, so observers see only the last.
        this._mutableState.postValue(state)
    }


}
