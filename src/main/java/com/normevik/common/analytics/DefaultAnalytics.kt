/*
 * Partial analytics implementation that owns a configuration object and clears it; subclasses must
 * still supply sendConfiguration and sendData.
 */
package com.normevik.common.analytics

import com.normevik.platform.PreferenceService

abstract class DefaultAnalytics(val preferenceService: PreferenceService): AnalyticsInterface {
    /**
     * Open, so a subclass may override it; cleanConfiguration then clears the overriding instance,
     * because it reads through the getter.
     */
    open val analyticsConfiguration = AnalyticsConfiguration()

    /**
     * Blanks each of the eleven fields to an empty string rather than null.
     */
    override fun cleanConfiguration() {
        analyticsConfiguration.apply {
            brand = ""
            accountId = ""
            idCrm = ""
            deviceType = ""
            userControlLevel = ""
            userInterfaceLanguage = ""
            userAudioLanguage = ""
            userParentalRating = ""
            userSubtitleLanguage = ""
            numberOfDevices = ""
            deviceID = ""
        }
    }
}
