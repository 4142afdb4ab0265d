/*
 * Translates internal analytics identifiers into the labels sent to analytics. Screen requests
 * become a one-entry map from display name to screen class, and event values become event names.
 * Known links become link labels, content types become reporting types, and error codes become
 * categories taken from their prefix. Every function sits in the companion object and keeps no
 * state, so each can be called alone and in any order without an instance. Most unmatched input
 * yields an empty string, but content types pass through unchanged.
 */
package com.normevik.analytics

import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen

class AnalyticsDict() {

    companion object {
        /**
         * Compares the request's value with each screen's value and returns a map that always
         * holds exactly one entry: the display name as key and the class name as value. Three
         * player screens share the same class, so callers need the key to tell them apart. An
         * unknown value gives a single entry with an empty key and an empty value.
         */
        fun obtainScreenNameAndClass(analyticsRequest: AnalyticsRequest): HashMap<String, String> {
            val map = HashMap<String, String>()
            when (analyticsRequest.value) {
                AnalyticsScreen.INFO.value -> map["Información seriado"] = "InfoActivity"
                AnalyticsScreen.INFO_CHAPTER.value -> map["Información no seriado"] =
                    "InfoChapterActivity"
                AnalyticsScreen.MY_TV.value -> map["Mi TV"] = "MyTvActivity"
                AnalyticsScreen.FCZ.value -> map["Fast Zapping"] = "VideoActivity"
                AnalyticsScreen.PLAYER_VOD.value -> map["Player VoD"] = "VideoActivity"
                AnalyticsScreen.PLAYER_LIVE.value -> map["Player Directo"] = "VideoActivity"
                // Fragments
                AnalyticsScreen.ACCOUNT_SETTINGS.value -> map["Configurar cuenta"] =
                    "AccountSettingsFragment"
                AnalyticsScreen.DEVICES.value -> map["Dispositivos"] = "DevicesFragment"
                AnalyticsScreen.EPG.value -> map["Guía"] = "EpgFragment"
                AnalyticsScreen.LANGUAGES.value -> map["Idiomas"] = "LanguageFragment"
                AnalyticsScreen.LIVE.value -> map["Canales TV"] = "LiveFragment"
                AnalyticsScreen.PARENTAL_RATING.value -> map["Configurar Control parental"] =
                    "ParentalRatingFragment"
                AnalyticsScreen.SEARCH.value -> map["Buscar"] = "SearchFragment"
                AnalyticsScreen.SETTINGS.value -> map["Ajustes"] = "SettingsFragment"
                AnalyticsScreen.VOD.value -> map["Videoclub"] = "VodFragment"
                AnalyticsScreen.HOME.value -> map["Inicio"] = "HomeFragment"
                AnalyticsScreen.MOSAIC.value -> map["Mosaico"] = "MosaicViewActivity"
                AnalyticsScreen.RECORDINGS.value -> map["Grabaciones"] = "RecordingActivity"
                AnalyticsScreen.AUDIO_CONFIG.value -> map["Configurar Audio"] = "AudioConfigFragment"
                else -> map[""] = ""
            }
            return map
        }

        /**
         * Takes the event's raw string value rather than the enum. Live play and stop map to tune
         * and untune names, while the non-live forms map to play and stop content names. Any other
         * string gives "".
         */
        fun obtainEventName(analyticsRequest: String): String {
            return when (analyticsRequest) {
                AnalyticsEvents.RECORD.value -> "record_content"
                AnalyticsEvents.PROTECT_RECORD.value -> "protect_record"
                AnalyticsEvents.UNPROTECT_RECORD.value -> "unprotect_record"
                AnalyticsEvents.OPEN_LINK.value -> "link_open"
                AnalyticsEvents.INSTALL_APPLICATION.value -> "install_application"
                AnalyticsEvents.PLAY_LIVE.value -> "tune_signal"
                AnalyticsEvents.PLAY_NOT_LIVE.value -> "play_content"
                AnalyticsEvents.STOP_LIVE.value -> "untune_signal"
                AnalyticsEvents.STOP_NOT_LIVE.value -> "stop_content"
                AnalyticsEvents.SEARCH.value -> "search_content"
                AnalyticsEvents.CHANGE_LANGUAGE.value -> "language_change"
                AnalyticsEvents.CHANGE_PARENTAL_RATING.value -> "parental_control_change"
                AnalyticsEvents.ERROR.value -> "error_event"
                else -> ""
            }
        }

        /**
         * Matches the whole link string exactly, so a trailing slash or an added query falls
         * through to "".
         */
        fun obtainLinkName(link: String): String {
            return when (link) {
                "https://portal.example/registro" -> "Registrarse"
                "https://portal.example/recuperar-clave" -> "Recuperar contraseña"
                else -> ""
            }
        }

        /**
         * Catch-up and VOD both report as "ltcu". Any other type, such as "LIVE", is returned
         * unchanged instead of being blanked.
         */
        fun obtainContentType(type: String): String {
            return when (type) {
                "LIVE_START_OVER" -> "startOver"
                "RECORDING" -> "pvr"
                "LIVE_CATCHUP", "VOD" -> "ltcu"
                else -> type
            }
        }

        fun obtainCategoryError(codeError: String): String {
            // Only the text before the first underscore is looked up. For example, "login_401_x"
            // gives the prefix "login", and "devices" alone has no underscore and yields "".
            val split = codeError.indexOf("_")
            var category = ""
            if (split != -1) {
                val cat = codeError.substring(0, split)
                // A prefix outside the four listed ones also leaves the category empty.
                category = when (cat) {
                    "login" -> "Login BRAN"
                    "productos" -> "Products"
                    "devices" -> "Devices"
                    "authentication" -> "Edonon Authentication"
                    else -> ""
                }
            }
            return category
        }
    }

}
