/*
 * Sends app analytics to Firebase Analytics. sendConfiguration copies the inherited
 * configuration's user and device fields into Firebase user properties. sendData turns a list of
 * key/value requests and an event type into one logged Firebase event. Values are picked from the
 * list by key, and a missing key becomes an empty string. Screen views are handled first and
 * return early; other events go through a when on the event type. Playback events read the current
 * device through the inherited preferenceService member, passed in here only to reach the
 * DefaultAnalytics parent.
 */
package com.normevik.analytics

import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.normevik.common.analytics.AnalyticsConfiguration
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.platform.PreferenceService
import com.normevik.utils.DateUtils

class AnalyticsImpl(
    preferenceService: PreferenceService
) : DefaultAnalytics(preferenceService) {

    /**
     * Overridden only to return the parent's configuration unchanged; every user property written
     * by sendConfiguration is read from it.
     */
    override val analyticsConfiguration: AnalyticsConfiguration
        get() = super.analyticsConfiguration

    /**
     * Each call sets one Firebase user property, keyed by a FirebaseProperties string and valued
     * by the matching configuration field, for ten properties in all.
     */
    override fun sendConfiguration() {
        Firebase.analytics.setUserProperty(
            FirebaseProperties.IDCRM.value,
            analyticsConfiguration.idCrm
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.ACCOUNTID.value,
            analyticsConfiguration.accountId
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.DEVICE_ID.value,
            analyticsConfiguration.deviceID
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.DEVICE_TYPE.value,
            analyticsConfiguration.deviceType
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.MARCA.value,
            analyticsConfiguration.brand
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.HOW_MANY_DEVICES.value,
            analyticsConfiguration.numberOfDevices
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.PREFERRED_INTERFACE_LANGUAGE.value,
            analyticsConfiguration.userInterfaceLanguage
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.PREFERRED_AUDIO_LANGUAGE.value,
            analyticsConfiguration.userAudioLanguage
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.PREFERRED_PARENTALCONTROL_LEVEL.value,
            analyticsConfiguration.userParentalRating
        )
        Firebase.analytics.setUserProperty(
            FirebaseProperties.PREFERRED_SUBTITLE_LANGUAGE.value,
            analyticsConfiguration.userSubtitleLanguage
        )
    }

    /**
     * Returns nothing and only logs to Firebase; the shape of the parameters depends entirely on
     * the event, and request keys are matched by exact string with the first match used.
     */
    override fun sendData(request: ArrayList<AnalyticsRequest>, event: AnalyticsEvents) {
        if (event == AnalyticsEvents.SCREEN_VIEW) {
            var valueTitle = ""
            var valueClass = ""
            // Looks up the first entry keyed "screen"; when none exists, an empty request is
            // passed so the lookup still runs and the map it returns decides title and class.
            val screenAnalytics = AnalyticsDict.obtainScreenNameAndClass(
                request.find { it.key == "screen" } ?: AnalyticsRequest("", "")
            )
            // These two values are taken by position, not by key: index 1 and index 2. For a list
            // [screen, A, B], propiedad1 is A's value and propiedad2 is B's; with a single entry
            // both stay empty.
            val property1 = if (request.size >= 2) request[1].value else ""
            val property2 = if (request.size >= 3) request[2].value else ""

            // The last entry of the map wins
            screenAnalytics.forEach { (title, recordClass) ->
                valueTitle = title
                valueClass = recordClass
            }

            val parameters = ParametersBuilder()
            parameters.param("screen_name", valueTitle)
            parameters.param("screen_class", valueClass)
            when {
                // Optional parameters are added only when non-empty, so a screen with one or no
                // extra entries logs only name and class.
                !property1.isNullOrEmpty() -> parameters.param("propiedad1", property1)
            }
            when {
                !property2.isNullOrEmpty() -> parameters.param("propiedad2", property2)
            }
            // Uses the literal name "screen_view" instead of an AnalyticsDict lookup.
            Firebase.analytics.logEvent("screen_view", parameters.bundle)
            // Returning here keeps screen views out of the event when below.
            return
        }

        // Every non-screen event is logged under the name AnalyticsDict maps from the event's
        // value.
        val eventName = AnalyticsDict.obtainEventName(event.value)
        // Defaults to "0" and is changed only in the PLAY_LIVE branch.
        var zapValue = "0"

        // Event types not listed below reach the empty else and log nothing.
        when (event) {
            AnalyticsEvents.RECORD,
            AnalyticsEvents.PROTECT_RECORD,
            AnalyticsEvents.UNPROTECT_RECORD -> {
                // A year of "0" is treated like a missing one: "0" or no year entry sends an empty
                // content_year, while any other value is sent as given.
                val year = request.find { it.key == "year" }?.value ?: ""
                val condYear = if (year != "0") {
                    request.find { it.key == "year" }?.value ?: ""
                } else {
                    ""
                }

                val parameters = ParametersBuilder()
                parameters.param(
                    "content_title",
                    request.find { it.key == "title" }?.value ?: ""
                )
                parameters.param("content_year", condYear)
                // record_type is always "event" for all three recording events.
                parameters.param(
                    "record_type", "event"
                )

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.OPEN_LINK -> {
                val link = request.find { it.key == "link" }?.value ?: ""
                // The link's readable title comes from AnalyticsDict, keyed by the raw URL that is
                // also sent as link_url.
                val title = AnalyticsDict.obtainLinkName(link)

                val parameters = ParametersBuilder()
                parameters.param("link_url", link)
                parameters.param("link_title", title)

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.INSTALL_APPLICATION -> {
                // Installation is logged with an empty parameter bundle.
                val parameters = ParametersBuilder().bundle
                Firebase.analytics.logEvent(eventName, parameters)
            }
            AnalyticsEvents.PLAY_LIVE -> {
                // The id joins the stored current device and the current time in millis with a
                // dot, so device D at time 1234 gives "D.1234".
                val concatenatedId: String = preferenceService.getPreference(
                    PreferenceService.Companion.CURRENT_DEVICE
                ) + "." + DateUtils.getCurrentDateInMillis()

                val isZap = request.find { it.key == "isFCZ" }?.value ?: ""
                // Only the exact string "true" under isFCZ sets is_zap to "1"; any other value or
                // a missing key leaves "0".
                if (isZap == "true") zapValue = "1"

                val parameters = ParametersBuilder()
                parameters.param("id", concatenatedId)
                parameters.param("action_result", "success")
                parameters.param(
                    "channel_id",
                    request.find { it.key == "id" }?.value ?: ""
                )
                parameters.param(
                    "channel_name",
                    request.find { it.key == "title" }?.value ?: ""
                )
                // channel_number is always sent empty.
                parameters.param("channel_number", "")
                parameters.param("content_type", "channel")
                parameters.param("is_zap", zapValue)

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.PLAY_NOT_LIVE -> {
                val concatenatedId: String = preferenceService.getPreference(
                    PreferenceService.Companion.CURRENT_DEVICE
                ) + "." + DateUtils.getCurrentDateInMillis()

                val parameters = ParametersBuilder()
                parameters.param("id", concatenatedId)
                // Unlike the live branch, success here is sent as action_successful "1".
                parameters.param("action_successful", "1")
                parameters.param(
                    "content_type",
                    AnalyticsDict.obtainContentType(request.find { it.key == "type" }?.value ?: "")
                )
                parameters.param(
                    "content_id",
                    request.find { it.key == "id" }?.value ?: ""
                )
                parameters.param(
                    "content_short_title",
                    request.find { it.key == "shortTitle" }?.value ?: ""
                )
                parameters.param(
                    "content_full_title",
                    request.find { it.key == "fullTitle" }?.value ?: ""
                )
                // The duration string is passed through unconverted.
                parameters.param(
                    "content_duration_sec",
                    request.find { it.key == "duration" }?.value ?: ""
                )

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.STOP_LIVE,
            AnalyticsEvents.STOP_NOT_LIVE -> {
                // The id is rebuilt from the current time on each call, so a stop event never
                // reuses the id its play event sent.
                val concatenatedId: String = preferenceService.getPreference(
                    PreferenceService.Companion.CURRENT_DEVICE
                ) + "." + DateUtils.getCurrentDateInMillis()

                val parameters = ParametersBuilder()
                parameters.param("id", concatenatedId)
                // The request's "duration" value is reported as viewing time in milliseconds.
                parameters.param(
                    "content_viewing_time_ms",
                    request.find { it.key == "duration" }?.value ?: ""
                )

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.SEARCH -> {
                val parameters = ParametersBuilder()
                // The query text is read from the key "sequence".
                parameters.param(
                    "search_query",
                    request.find { it.key == "sequence" }?.value ?: ""
                )

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.CHANGE_LANGUAGE -> {
                val parameters = ParametersBuilder()
                parameters.param(
                    "language_old_value",
                    request.find { it.key == "oldValue" }?.value ?: ""
                )
                parameters.param(
                    "language_new_value",
                    request.find { it.key == "newValue" }?.value ?: ""
                )
                // The change type is always "audio", whatever language setting changed.
                parameters.param("language_change_type", "audio")

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.CHANGE_PARENTAL_RATING -> {
                val parameters = ParametersBuilder()
                parameters.param(
                    "parental_control_old_value",
                    request.find { it.key == "oldValue" }?.value ?: ""
                )
                parameters.param(
                    "parental_control_new_value",
                    request.find { it.key == "newValue" }?.value ?: ""
                )

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            AnalyticsEvents.ERROR -> {
                val code = request.find { it.key == "errorCode" }?.value ?: ""
                val message = request.find { it.key == "message" }?.value ?: ""
                // The error code is mapped to a category by AnalyticsDict and sent as "section".
                val type = AnalyticsDict.obtainCategoryError(code)

                val parameters = ParametersBuilder()
                parameters.param("code", code)
                // The message value is sent three times, as type, user_detail and user_message_id.
                parameters.param("type", message)
                parameters.param("section", type)
                parameters.param("user_detail", message)
                parameters.param("user_message_id", message)

                Firebase.analytics.logEvent(eventName, parameters.bundle)
            }
            else -> {}
        }

    }
}
