/*
 * Maps each user property written by sendConfiguration to the key string Firebase receives.
 * Constant names differ from those keys, so callers must use value.
 */
package com.normevik.analytics

enum class FirebaseProperties(val value: String) {
    IDCRM("idCrm"),
    ACCOUNTID("accountID"),
    DEVICE_ID("device_id"),
    DEVICE_TYPE("device_type"),
    MARCA("marca"),
    HOW_MANY_DEVICES("how_many_devices"),
    PREFERRED_INTERFACE_LANGUAGE("preferred_interface_lang"),
    PREFERRED_AUDIO_LANGUAGE("preferred_audio_lang"),
    PREFERRED_PARENTALCONTROL_LEVEL("preferred_parental_level"),
    PREFERRED_SUBTITLE_LANGUAGE("preferred_subtitle_lang")
}
