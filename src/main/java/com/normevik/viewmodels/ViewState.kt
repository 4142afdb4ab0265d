package com.normevik.viewmodels

/**
 * The state a view model reports to its screen. Not sealed: the screens' `when` statements name
 * only the states they handle.
 */
abstract class ViewState {
    object IDLE : ViewState()
    object LOADING : ViewState()
    object SUCCESS : ViewState()
    object ERROR : ViewState()
    object LOG_OUT : ViewState()
}
