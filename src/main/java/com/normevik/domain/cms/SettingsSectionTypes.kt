/*
 * String identifiers for settings sections; because they are const, they can be used in when
 * branches and annotation arguments.
 */
package com.normevik.domain.cms

object SettingsSectionTypes {

    const val PROFILE = "PROFILE"

    const val FACEBOOK = "FACEBOOK"

    const val INSTAGRAM = "INSTAGRAM"

    const val TWITTER = "TWITTER"

    const val WHATSAPP = "WHATSAPP"

    const val FAVOURITE_CHANNELS = "FAVOURITE_CHANNELS"

    /**
     * The value differs from the name (AUDIO_LANGUAGE), so incoming strings must be compared
     * against the value, not the constant name.
     */
    const val AUDIO = "AUDIO_LANGUAGE"

    const val INFO = "INFO"

    const val FAQ = "FAQ"

    const val RECORDINGS = "RECORDINGS"

    const val DEVICES = "DEVICES"

    const val LOGIN = "LOGIN"

    const val LOGOUT = "LOGOUT"

    const val USERNAME = "USERNAME"

    const val REGISTER = "REGISTER"

    const val CHANGE_PASSWORD = "CHANGE_PASSWORD"

    const val WIFI = "WIFI"

    const val ACCOUNT_CONFIG = "ACCOUNT_CONFIG"

    const val HELP = "HELP"

    const val PROFILES = "PROFILES"

    const val PARENTAL_RATING = "PARENTAL_RATING"

    const val LANGUAGES = "LANGUAGES"

    const val CHAT = "CHAT"

    const val EMAIL = "EMAIL"

}
