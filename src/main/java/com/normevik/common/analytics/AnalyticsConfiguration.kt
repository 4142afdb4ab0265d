/*
 * Mutable holder for eleven analytics values, all strings that default to empty. Even
 * numberOfDevices is a string. The generated equals and copy cover every field.
 */
package com.normevik.common.analytics

data class AnalyticsConfiguration(
    var brand:String="",
    var accountId:String="",
    var idCrm:String="",
    var deviceType:String="",
    var userControlLevel:String="",
    var userInterfaceLanguage:String="",
    var userAudioLanguage:String="",
    var userParentalRating:String="",
    var userSubtitleLanguage:String="",
    var numberOfDevices:String="",
    var deviceID:String=""
)
