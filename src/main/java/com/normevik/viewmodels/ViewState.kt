package com.normevik.viewmodels

/**
 * The state a view model reports to its screen.
 */
sealed class ViewState {
    object IDLE : ViewState()
    object LOADING : ViewState()
    object SUCCESS : ViewState()
    object ERROR : ViewState()
    object LOG_OUT : ViewState()
}
