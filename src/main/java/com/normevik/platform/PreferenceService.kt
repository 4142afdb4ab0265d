/*
 * Declares the key-value storage contract that the platform classes read and write, and names the
 * shared keys in its companion object. NavigatorImpl uses TOKEN as its logged-in test, reads
 * SHOW_MIGRATION_SCREEN before playback and writes LAST_CHANNEL_ID after local playback starts.
 * Keys are plain strings, so callers may also pass literals that are not listed here, as
 * NavigatorImpl does with "WIFI_MODE".
 */
package com.normevik.platform

interface PreferenceService {
    fun savePreference(key: String, value: Boolean)
    fun savePreference(key: String, value: String?)
    /**
     * Returns null when no value is stored for the key, as NavigatorImpl's token checks rely on.
     */
    fun getPreference(key: String?): String?
    fun getPreference(key: String?, defaultValue: String): String
    /**
     * Nullable, so callers must decide how to treat an unset flag; goToVideo treats null like
     * false.
     */
    fun getPreferenceBoolean(key: String?): Boolean?
    fun removePreference(key: String?)
    fun removeAllUserData()
    fun removeTokenData()
    fun removeUserTokenAndCounty()

    /**
     * Every constant's string value is distinct, and the cased and lower-case styles are both used
     * as they stand, so a key must be passed exactly as defined.
     */
    companion object {
        // tokens
        val TOKEN = "token"
        val TOKEN_COMPASS = "token_compass"
        val TOKEN_PROFILE = "token_profile"

        // user data
        val USERNAME = "username"
        val PASSWORD = "password"
        val USERNAME_ID = "username_id"
        val CUSTOMER_ID = "customerId"
        val GUEST_MODE = "guestMode"
        // Written by NavigatorImpl.loadMedia with the asset's idAsset when VideoActivity is
        // started.
        val LAST_CHANNEL_ID: String = "last_channel"
        val IDCRM: String = "idcrm"
        val LAST_ACTIVE_VOD_FILTER_POS: String = "last_active_filter_vod_pos"
        val LAST_ACTIVE_VOD_FILTER_NAME: String = "last_active_filter_vod_name"
        val IDPRODUCT: String = "idProduct"
        val IDENTIFIER: String = "identifier"

        // current tokens
        val TOKEN_OTT: String = "token_OTT"
        val TOKEN_MEDIALIVE: String = "token_media_live"

        // compass account DATA
        val IDACCOUNT: String = "id_account"
        val ACCOUNT_UID: String = "account_uid"
        val ACCOUNT_NUMBER: String = "ACCOUNT_NUMBER"

        // media player User id
        val MEDIAPLAYERID: String = "media_player_id"

        // Current Active Device
        val CURRENT_DEVICE: String = "current_device"

        // Current Settings Token
        val SETTINGS_TOKEN: String = "settings_token"

        // User PR LEVEL
        val PARENTAL_RATING: String = "PARENTAL_RATING"

        // User nPVR profile ID
        val NPVR_PROFILE: String = "NPVR_PROFILE"

        // User Bouquet ID
        val BOUQUET_ID: String = "BOUQUET_ID"

        // USER's Audio Preference
        val AUDIO_PREFERENCE: String = "AUDIO_PREFERENCE"
        val SUBSCRIPTION_PRODUCTS: String = "SUBSCRIPTION_PRODUCTS"

        val COUNTY: String = "COUNTY"

        // EPG filters
        val LAST_ACTIVE_EPG_FILTER_POS: String = "last_active_epg_filter_pos"
        val LAST_ACTIVE_EPG_DAY_POS: String = "last_active_epg_day_pos"
        val EPG_IS_ACTIVE: String = "epg_is_active"

        val FIRST_RUN: String = "first_run"

        val LOCALITY: String = "LOCALITY"
        val TYPE_TERMINAL_LAB: String = "TYPE_TERMINAL_LAB"

        // Read through getPreferenceBoolean; only a stored true makes goToVideo open the migration
        // screen instead of playing.
        val SHOW_MIGRATION_SCREEN: String = "SHOW_MIGRATION_SCREEN"
    }
}
