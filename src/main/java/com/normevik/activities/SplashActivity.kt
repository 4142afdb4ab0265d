/*
 * Drives the splash screen from view model LiveData. The IDLE state starts three steps: a cache
 * reset, a configuration fetch and a ratings load. When a configuration arrives, it is stored in
 * configurationItem. If the migration flag is set and an identifier is saved, an account migration
 * starts; otherwise navigation is scheduled. The migration result then either schedules the
 * migration banner or falls back to normal navigation with the stored configuration. Every
 * navigation is posted with a one-second delay on a shared handler, whose pending callbacks are
 * cleared in onDestroy.
 */
package com.normevik.activities

import android.os.Handler
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.databinding.ActivitySplashBinding
import com.normevik.domain.cms.ConfigurationItem
import com.normevik.platform.PreferenceService
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.SplashActivityViewModel
import com.normevik.viewmodels.ViewState

import org.koin.androidx.viewmodel.ext.android.viewModel

open class SplashActivity : ActivityBase<ActivitySplashBinding>() {

    private val viewModel: SplashActivityViewModel by viewModel()

    /**
     * Delay in milliseconds used for every navigation the screen schedules.
     */
    val NAVIGATION_DELAY_MILLIS = 1000L
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It is
     * one instance so onDestroy can cancel all pending navigation.
     */
    val handler = Handler()

    override fun loadTexts() {}


    override fun subscribe() {
        // Relies on bindViewModel having set binding.vm first; while it is null, the safe calls
        // skip registering any observer.
        binding.vm?.getState()?.observe(this, Observer { state: ViewState? ->
            when(state) {
                // IDLE only starts the loading work; its results come back through the
                // stateConfigurations and migrateAccount observers below.
                ViewState.IDLE -> {
                    viewModel.resetCache()
                    viewModel.getConfiguration()
                    viewModel.loadRatings()
                }
                ViewState.ERROR -> {
                    hideLoading()
                    showErrorMessage(R.string.process_error)
                }
                ViewState.LOADING -> {
                    showLoading()
                }
            }
        })

        binding.vm?.stateConfigurations?.observe(this, Observer {
            configurationItem = it
            // Comparing with true treats an unset flag (null) the same as false.
            if (preferenceService.getPreferenceBoolean(PreferenceService.SHOW_MIGRATION_SCREEN) == true) {
                preferenceService.getPreference(PreferenceService.IDENTIFIER)?.let {
                    viewModel.migrateAccount(it)
                }
            } else {
                manageNavigation(handler, it)
            }
        })

        // True shows the banner after the delay and keeps the flag set; false navigates normally
        // using the configuration saved by the observer above.
        binding.vm?.migrateAccount?.observe(this, Observer {
            if (it) {
                handler.postDelayed({ navigator.goToMigrationBanner() }, NAVIGATION_DELAY_MILLIS)
                preferenceService.savePreference(PreferenceService.SHOW_MIGRATION_SCREEN, true)
            } else {
                manageNavigation(handler, configurationItem)
            }
        })

    }

    /**
     * Carries the configuration between the two observers; if it is still null, manageNavigation
     * treats guest mode as off.
     */
    var configurationItem: ConfigurationItem? = null

    override fun bindViewModel() {
        // Reset before getInstance so the binding receives a new instance rather than one left
        // from an earlier launch.
        AppResource.resetInstance()
        binding.vm = viewModel
        binding.appResource = AppResource.getInstance()
        binding.lifecycleOwner = this
    }

    override fun initializeView(){

        val preferences = preferenceService

        var s: String? = preferences.getPreference(applicationContext.getString(R.string.splash))

        // The splash image and background are only loaded when a non-empty URL is stored;
        // otherwise the layout's own images stay.
        if(!s.isNullOrEmpty())
            findViewById<ImageView>(R.id.imgSplash)
                    .bindImageFromUrl(s)
        var cadena = preferences.getPreference(applicationContext.getString(R.string.splash_background))

            if(!cadena.isNullOrEmpty() )
            findViewById<ImageView>(R.id.background_splash)
                .bindImageFromUrl(cadena)


        // FIT_XY stretches the background to fill the view and ignores its aspect ratio.
        findViewById<ImageView>(R.id.background_splash).adjustViewBounds = true
        findViewById<ImageView>(R.id.background_splash).setScaleType(ImageView.ScaleType.FIT_XY);


        // An empty marker means first launch: the install event is sent once, then "checked" is
        // stored so later launches skip it.
        if (preferenceService.getPreference(PreferenceService.FIRST_RUN).isNullOrEmpty()) {
            analytics.sendData(arrayListOf(),
                     AnalyticsEvents.INSTALL_APPLICATION)
            preferenceService.savePreference(PreferenceService.FIRST_RUN, "checked")
        }

    }

    internal fun manageNavigation(handler: Handler, config: ConfigurationItem?) {
        val hasToken = !preferenceService.getPreference(PreferenceService.TOKEN).isNullOrEmpty()

        // Clears the migration flag, so the next launch goes straight to this navigation unless
        // something sets it again.
        preferenceService.savePreference(PreferenceService.SHOW_MIGRATION_SCREEN, false)

        // For example, guest mode false with an empty token leads to login, while a null config
        // with a saved token leads to main.
        if ((config?.guestMode==true) || hasToken)
            handler.postDelayed({ navigator.goToMain() }, NAVIGATION_DELAY_MILLIS)
        else
            handler.postDelayed({ navigator.goToLogin(null) }, NAVIGATION_DELAY_MILLIS)
    }

    override fun onDestroy() {
        // A null token removes every pending callback, so a delayed navigation cannot fire after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getResourceLayout(): Int = R.layout.activity_splash


}
