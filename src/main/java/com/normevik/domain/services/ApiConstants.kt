/*
 * Central source of service hosts, request paths, fixed request parameters and a few defaults for
 * the app's network layer. The top-level constants hold base hosts and paths, and the ENV and
 * PREFERENCES objects group parameter values and preference-service paths. Most members are
 * compile-time constants, but ENV.LOCALITY and ENV.SUBSCRIPTION_PRODUCTS are mutable globals that
 * any code can reassign at runtime, and ENV.LOCALE is recomputed on every read. Values from here
 * are resolved relative to whichever base host a caller pairs them with.
 */
package com.normevik.domain.services

import android.content.Context
import com.normevik.App
import com.normevik.utils.LocaleHelper

object ApiConstants {

    const val BASE_URL = "https://api.operator.example/"
    const val LOGIN_BASE_URL = "https://login.operator.example/"
    const val ACCOUNT_BASE_URL = "http://account.operator.example/"
    const val CMS_URL = "https://cms.operator.example/"
    const val SECURE_URL = "https://secure.platform.example/"
    const val RECORDING_URL = "http://account.operator.example/api/npvrlocker/v1/"
    const val LICENSE_DRM_URL = "https://license.operator.example/EKT6F88E/wvls/contentlicenseservice/v1/licenses"
    const val CDN_URL = "http://vod.operator.example"
    const val TIMEOUT = 60
    const val RETRY_COUNT = 3

    /**
     * Fixed request parameter values. They are plain strings, including numeric ones such as
     * OFFSET, TTL and API_VERSION, so they can go straight into query strings.
     */
    object ENV {
        const val CLASS_PRODUCT = "tv"
        const val SESSION_IDENTIFIER = "1234"
        const val SUBTYPE_PRODUCT = "edonon_ott"
        const val TYPE_PRODUCT = "streaming_tv"
        const val TYPE_VOD = "node"
        const val OFFSET = "0"
        const val LANGUAGE_LOGIN = "es"
        const val TYPE = "ott"
        const val DEVICE = "APK"
        const val DEVICE_TYPES = "OTT4KK"
        const val API_VERSION = "3"
        const val ENV_PROVIDER = "EUSKALTEL"
        const val ENV_PROVIDER_LAB = "LAB"
        const val ENV = "prod"
        const val BRAND = "301000000"
        const val TTL = "24"
        const val SORTING_VERSION = "2"
        const val OPERATOR = "K"
        /**
         * Starts as "K", the same as OPERATOR and LOCALITY_DEFAULT. Being a var on a singleton, it
         * is shared process-wide with no synchronization, so the last writer wins.
         */
        var LOCALITY = "K"
        /**
         * Starts empty and is meant to be overwritten at runtime. Readers see whatever value was
         * last assigned.
         */
        var SUBSCRIPTION_PRODUCTS = ""
        const val ENABLE = "subscribedOnly"
        const val OPERATION_NAME_ITEMS_VOD = "childrenDev"
        const val OPERATION_NAME_FILTERS = "videoLibraryTreeDev"
        const val CONSUMER_ID = "APP_Edonon_android-Euskaltel"
        const val CONSUMER_COMPONENT = "1"
        const val CONSUMER_VERSION = "1.0"

        /**
         * Evaluated on each access rather than once. The language from LocaleHelper gets "_ES"
         * appended, so "eu" gives "eu_ES". A null language collapses to "", which gives just
         * "_ES". The cast throws ClassCastException if App.get() is not a Context.
         */
        val LOCALE get() = "${LocaleHelper.getLanguage(App.get() as Context) ?: ""}_ES"
    }

    /**
     * Paths for the preference service, grouped so callers write PREFERENCES.SET and so on. They
     * are relative and carry no leading slash.
     */
    object PREFERENCES {
        const val SET = "servconf/setPreference"
        const val GET = "servconf/getPreference"
        const val GET_LIST = "servconf/getPreferencesList"
        const val DELETE = "servconf/deletePreferences"
    }

    const val LOGIN_ENDPOINT = "compass/Login"
    const val SESSION_ENDPOINT = "API/autenticacion/v1/tokens"
    const val PRODUCTS_ENDPOINT = "API/productos/v1/{idcrm}"
    const val REMOVE_DEVICES_ENDPOINT = "RTEFacade/UnregisterTerminal"
    const val IMAGE = "RTEFacade/images"
    const val UPDATE_PASSWORD_ENDPOINT = "RTEFacade/UpdatePassword"
    const val HOUSEHOLD_ENDPOINT = "RTEFacade/GetHousehold"
    const val PARENTAL_RATINGS = "/RTEFacade/GetParentalRatingList"
    const val MENU_ENDPOINT = "apps/conf/VO_config.json"


    const val CMS_MENU_ENDPOINT = "views.json"
    const val CMS_CONFIG_ENDPOINT = "configuration.json"
    /**
     * Unlike CHANNELS_SUBSCRIBED_ENDPOINT, this already embeds a query string. Any further query
     * parameters are appended after it rather than starting a new one.
     */
    const val CHANNELS_ENDPOINT = "scan/services?mdrmSupport=true"
    const val CHANNELS_SUBSCRIBED_ENDPOINT = "scan/services"
    const val CHANNELS_EPG_ENDPOINT = "epg/services"
    const val SCHEDULES_ENDPOINT = "epg/events"
    const val VOD_ENDPOINT = "vodproxy/itemsNCG"
    const val CATCHUP_INFO_ENDPOINT = "vodproxy/itemPlayInfos"
    const val VOD_ITEMS = "vodproxy/items"
    const val BOOKMARK_GET_ENDPOINT = "vodproxy/getBookmarks"
    const val BOOKMARK_POST_ENDPOINT = "vodproxy/setBookmark"
    const val LIVE_PLAYING_INFO_ENDPOINT = "RTEFacade/GetLivePlayingInfo"
    const val DETAIL_ENDPOINT = "RTEFacade/GetVideoAsset"
    /**
     * The whole query, including categories, rating ceiling and result count, is fixed here.
     * Changing the recommendations fetched means editing this string.
     */
    const val CONTENT_ENDPOINT = "compass/GetVideoRecommendationList?categories=Movies,TV+Shows,SVOD+Services,VOD+Packages&max_pr_level=9998&max_results=10&random=false&subscription=false"
    const val RECORDING_REQUEST = "recordingrequests/EUSKALTEL"
    const val RECORDING_QUOTA = "quotausage/EUSKALTEL"
    /**
     * Needs both {programmeId} and {lock} substituted. The lock segment is a path value, not a
     * query parameter.
     */
    const val LOCK_RECORDING = "recordingrequests/EUSKALTEL/programme/{programmeId}/protection/{lock}"
    const val RECORDING_SERIES = "seriesrecording/EUSKALTEL"
    const val CANCEL_RECORDING= "seriesrecording/EUSKALTEL/{serieId}/cancelSeriesKeepEpisodes"
    const val DELETE_SERIES_RECORDING = "seriesrecording/EUSKALTEL/{serieId}/deleteSeriesDeleteAllEpisodes"
    const val SEARCH = "search/compass/SearchSuggest"
    const val LOGOUT_ENDPOINT = "RTEFacade/Logout"
    const val REMEMBER_PASSWORD = "RTEFacade/ResetPassword"

    /**
     * The leading slash makes a Retrofit-style path resolve from the host root and ignore any path
     * portion of the base URL. The same holds for CURRENT_DEVICE and PARENTAL_RATINGS.
     */
    const val MIGRATION_ENDPOINT = "/api/ekt-migration/accounts/ExternalId:{accountID}"

    const val DEVICES_ENDPOINT = "API/edonon/v1/{idcrm}/{idProducto}"

    const val MOCK_LOGIN = "mocklogin/API/edonon/v1"


    const val ACCOUNT_ID = "qsp/gateway/http/js/contextService/getCurrentContext"
    const val ACCOUNT_LOCALITY = "qsp/gateway/http/js/accountService/getByAccountNumber"
    const val ACCOUNT_SERVICES = "adaptor/hue-gateway/gateway/http/js/acquiredContentListService/getByAccountUIDAndItemType"
    const val CURRENT_DEVICE = "/qsp/gateway/http/js/deviceService/getMpById"
    const val REGISTER_DEVICE = "qsp/gateway/http/js/deviceService/updateMpName"

    /**
     * Fallback values for county and locality. LOCALITY_DEFAULT matches the initial ENV.LOCALITY,
     * so it can be used to reset it.
     */
    const val COUNTY_DEFAULT = "euskadi"
    const val COUNTY_GUEST = "guest"
    const val LOCALITY_DEFAULT = "K"

}
