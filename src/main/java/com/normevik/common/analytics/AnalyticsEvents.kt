/*
 * Enumerates the kinds of analytics event passed to AnalyticsInterface.sendData, each paired with
 * a string value.
 */
package com.normevik.common.analytics

/**
 * Every value string equals its constant's name, so name and value yield the same text.
 */
enum class AnalyticsEvents(val value:String) {
    SCREEN_VIEW("SCREEN_VIEW"),
    RECORD("RECORD"),
    PROTECT_RECORD("PROTECT_RECORD"),
    UNPROTECT_RECORD("UNPROTECT_RECORD"),
    OPEN_LINK("OPEN_LINK"),
    INSTALL_APPLICATION("INSTALL_APPLICATION"),
    PLAY_LIVE("PLAY_LIVE"),
    PLAY_NOT_LIVE("PLAY_NOT_LIVE"),
    STOP_LIVE("STOP_LIVE"),
    STOP_NOT_LIVE("STOP_NOT_LIVE"),
    SEARCH("SEARCH"),
    CHANGE_LANGUAGE("CHANGE_LANGUAGE"),
    CHANGE_PARENTAL_RATING("CHANGE_PARENTAL_RATING"),
    ERROR("ERROR");
}
