/*
 * Stores and reads string and boolean settings in the SharedPreferences instance given at
 * construction, and clears fixed groups of keys named in PreferenceService. Every write opens an
 * editor, stages its changes and commits them with apply(), so in-memory values update at once
 * while the disk write happens in the background. Reads yield null, false or a caller default when
 * a key is missing.
 */
package com.normevik.platform

import android.content.SharedPreferences

class PreferenceServiceImpl constructor(private val sharedPreferences: SharedPreferences) : PreferenceService {

    override fun savePreference(key: String, value: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun savePreference(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun getPreference(key: String?): String? {
        return sharedPreferences.getString(key, null)
    }

    override fun getPreferenceBoolean(key: String?): Boolean? {
        // Missing keys come back as false, so the nullable result is never null here and an absent
        // key looks the same as a stored false.
        return sharedPreferences.getBoolean(key, false)
    }

    override fun getPreference(key: String?, default: String): String {
        // The default is used whenever getString yields null, which happens when the key is
        // absent.
        return sharedPreferences.getString(key, null) ?: default
    }

    override fun removePreference(key: String?) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Clears the token, login and county keys in one apply, but leaves the settings token, bouquet
     * id, other tokens, current device and subscription products, which only removeAllUserData
     * also clears.
     */
    override fun removeTokenData() {
        val editor = sharedPreferences.edit()
        editor.remove(PreferenceService.TOKEN)
        editor.remove(PreferenceService.USERNAME)
        editor.remove(PreferenceService.ACCOUNT_NUMBER)
        editor.remove(PreferenceService.PASSWORD)
        editor.remove(PreferenceService.COUNTY)
        editor.remove(PreferenceService.TOKEN_OTT)
        editor.apply()
    }

    override fun removeAllUserData() {
        val editor = sharedPreferences.edit()
        editor.remove(PreferenceService.TOKEN)
        editor.remove(PreferenceService.COUNTY)
        editor.remove(PreferenceService.USERNAME)
        editor.remove(PreferenceService.ACCOUNT_NUMBER)
        editor.remove(PreferenceService.PASSWORD)
        editor.remove(PreferenceService.TOKEN_OTT)
        editor.remove(PreferenceService.SETTINGS_TOKEN)
        editor.remove(PreferenceService.BOUQUET_ID)
        editor.remove(PreferenceService.TOKEN_MEDIALIVE)
        editor.remove(PreferenceService.CURRENT_DEVICE)
        editor.remove(PreferenceService.TOKEN_COMPASS)
        editor.remove(PreferenceService.SUBSCRIPTION_PRODUCTS)
        editor.apply()
    }

    /**
     * Clears just the token and county, so username, account number and password stay stored.
     */
    override fun removeUserTokenAndCounty() {
        val editor = sharedPreferences.edit()
        editor.remove(PreferenceService.TOKEN)
        editor.remove(PreferenceService.COUNTY)
        editor.apply()
    }


}
