/*
 * Splash base that sets the splash layout and copies the stored customer id into the App instance.
 * It then hands setup to the subclass init, which can already read that id.
 */
package com.normevik.activities

import android.os.Bundle

import com.normevik.App
import com.normevik.R
import com.normevik.domain.services.ApiService

abstract class SplashActivityBase : SpecificBaseActivity() {

    protected var apiService: ApiService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        loadPreferences()
        init()

    }

    private fun loadPreferences() {
        var customerId = preferenceService.getPreference("customerId")
        // The double-bang throws if App.get() returns null; the id stored may itself be null.
        App.get()!!.customerId = customerId
    }

    protected abstract fun init()

}
