/*
 * Stores the user's chosen language in default shared preferences and applies it to a Context's
 * resources. setLocale reapplies the stored language, while both setNewLocale overloads persist
 * first and then apply. Both updateResources overloads copy the current configuration and set the
 * locale, and on API 24 and above they put it first in the locale list. They then return a
 * configuration context and also update the original resources in place. The remaining helpers
 * read the active locale or build resources for another locale without storing anything.
 */
package com.normevik.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.preference.PreferenceManager
import java.util.Locale

class LocaleHelper {
    companion object {

        private const val LANGUAGE_KEY = "Locale.Helper.Selected.Language"

        /**
         * Returns a context whose resources use the stored language, or the device's default
         * language when none is stored.
         */
        fun setLocale(c: Context): Context {
            val language = getLanguage(c)
            return language?.let { updateResources(c, it) } ?: c
        }

        fun setNewLocale(c: Context, language: String): Context {
            persistLanguage(c, language)
            return updateResources(c, language)
        }

        fun setNewLocale(c: Context, newLocale: Locale): Context {
            persistLanguage(c, newLocale.language)
            return updateResources(c, newLocale)
        }

        fun getLanguage(c: Context): String {
            val preferences = PreferenceManager.getDefaultSharedPreferences(c)
            val defaultLang = Locale.getDefault().language
            // When nothing is stored, getString returns the device language, and the elvis
            // operator covers a null from the platform call.
            val currentLocale = preferences.getString(LANGUAGE_KEY, defaultLang) ?: defaultLang
            // "en" is mapped to "es"
            return if (currentLocale == "en") "es" else currentLocale
        }

        private fun persistLanguage(c: Context, language: String) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(c)
            // commit() writes synchronously, so a later getLanguage sees the new value even right
            // after this call.
            preferences.edit().putString(LANGUAGE_KEY, language).commit()
        }

        /**
         * Also replaces the JVM default Locale, which changes default-locale formatting elsewhere,
         * such as Date.format.
         */
        private fun updateResources(context: Context, language: String): Context {
            val locale = Locale(language)
            Locale.setDefault(locale)

            val res = context.resources
            var config = Configuration(res.configuration)
            var newContext = context

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    config = setLocaleForApi24(config, locale)
                }
                // The new context carries the locale, and updateConfiguration also changes the
                // shared resources, so code still holding the old context sees it too.
                newContext = context.createConfigurationContext(config)
                res.updateConfiguration(config, res.displayMetrics)
            } else {
                config.locale = locale
                res.updateConfiguration(config, res.displayMetrics)
            }

            return newContext
        }

        /**
         * Unlike the String overload, this one leaves Locale.getDefault unchanged.
         */
        private fun updateResources(context: Context, locale: Locale): Context {
            val res = context.resources
            var config = Configuration(res.configuration)
            var newContext = context

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    config = setLocaleForApi24(config, locale)
                }
                newContext = context.createConfigurationContext(config)
                res.updateConfiguration(config, res.displayMetrics)
            } else {
                config.locale = locale
                res.updateConfiguration(config, res.displayMetrics)
            }

            return newContext
        }


        @TargetApi(Build.VERSION_CODES.N)
        private fun setLocaleForApi24(config: Configuration, target: Locale): Configuration {
            // mutableSetOf keeps insertion order and drops duplicates, so the target appears once
            // at the front, e.g. target fr with system list [en, fr] gives [fr, en].
            val set = mutableSetOf<Locale>()
            // bring the target locale to the front of the list
            set.add(target)

            val all = LocaleList.getDefault()
            for (i in 0 until all.size()) {
                // append other locales supported by the user
                set.add(all.get(i))
            }

            config.setLocales(LocaleList(*set.toTypedArray()))

            return config
        }

        fun getLocale(res: Resources): Locale {
            val config = res.configuration
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // The first entry of the list is the primary locale.
                config.locales.get(0)
            else
                config.locale

        }

        fun getSavedLocale(c: Context): Locale {
            val locale: Locale
            locale = if (getLanguage(c) == null) {
                getLocale(c.resources)
            } else
                Locale(getLanguage(c))
            return locale
        }

        /**
         * Works on a copy of the configuration, so the context's own resources and the stored
         * preference are left unchanged.
         */
        fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
            var conf = context.resources.configuration
            conf = Configuration(conf)
            conf.setLocale(desiredLocale)
            val localizedContext = context.createConfigurationContext(conf)
            return localizedContext.resources
        }

    }
}
