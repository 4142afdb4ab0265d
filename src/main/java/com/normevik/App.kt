/*
 * Sets up the application process: at start it enables Stetho, starts Koin with the app's
 * dependency modules and then publishes itself through a static accessor. The companion lets code
 * without a Context reach that instance and look up string and color resources by name, with
 * fallbacks when no instance exists yet. Token, customer id and login flag are held only in memory
 * on this object, and LocaleHelper is applied both when the base context is attached and on each
 * configuration change.
 */
package com.normevik

import android.content.Context
import android.content.res.Configuration
import androidx.multidex.MultiDexApplication
import com.facebook.stetho.Stetho
import com.normevik.database.AppDataBase
import com.normevik.di.analyticsModule
import com.normevik.di.apiModule
import com.normevik.di.applicationModule
import com.normevik.di.daoModule
import com.normevik.di.localModule
import com.normevik.di.playerModule
import com.normevik.di.remoteModule
import com.normevik.di.repositoryModule
import com.normevik.di.stylesModule
import com.normevik.di.useCaseModule
import com.normevik.di.useCaseRemoteModule
import com.normevik.di.viewModelModule
import com.normevik.utils.LocaleHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App: MultiDexApplication() {

    var token: String? = null

    var customerId: String? = null

    var hasLogged: Boolean = false

    fun getLogged(): Boolean{
        return hasLogged
    }

    /**
     * Returns true only when a token was actually cleared, so a second call in a row returns
     * false.
     */
    fun removeToken(): Boolean {
        if (token != null) {
            token = null
            return true
        }
        return false
    }

    fun setLogged(){
        hasLogged = true
    }

    override fun onCreate() {
        super.onCreate()

        Stetho.initializeWithDefaults(this)

        startKoin()

        // Assigned after Koin has started, so get() returns null until this line has run.
        instance = this
    }

    private fun startKoin() {
        startKoin {
            androidContext(this@App)
            modules(listOf( applicationModule,
                useCaseModule,
                useCaseRemoteModule,
                remoteModule,
                localModule,
                repositoryModule,
                apiModule,
                daoModule,
                viewModelModule,
                playerModule,
                stylesModule,
                analyticsModule
            ))
        }
    }

    companion object {
        private var instance: App? = null

        @JvmStatic
        fun get(): App? {
            return instance
        }

        var database: AppDataBase? = null

        /**
         * Finds a string resource from its name; when there is no App instance, the name itself is
         * returned.
         */
        fun getText(id: String): String {
            val resource: Int =
                get()?.resources?.getIdentifier(id, "string", get()?.packageName) ?: 0
            return get()?.resources?.getString(resource) ?: id
        }

        fun getColor(id: String): Int {
            val resource: Int =
                get()?.resources?.getIdentifier(id, "color", get()?.packageName) ?: 0
            // Returns 0 when there is no App instance.
            return get()?.resources?.getColor(resource) ?: 0
        }
    }

    override fun attachBaseContext(base: Context) {
        // Passes on the context returned by LocaleHelper.setLocale instead of the raw base
        // context.
        super.attachBaseContext(
            LocaleHelper.setLocale(
                base
            )
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper.setLocale(this)
    }

}
