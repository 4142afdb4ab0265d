package com.normevik.remote

import com.normevik.platform.PreferenceService
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.get
import kotlin.LazyThreadSafetyMode

/**
 * Keeps the session cookies the backend sets: "compass-identity" as TOKEN_COMPASS and "identity" as
 * TOKEN, the values AddCookieInterceptor sends back.
 */
class ReceivedCookieInterceptor : Interceptor, KoinComponent {

    private val preferenceService: PreferenceService by lazy(LazyThreadSafetyMode.NONE) { get<PreferenceService>() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        response.headers("Set-Cookie").forEach { header ->
            // Only the name=value pair before the first ';' is kept, not the cookie's attributes.
            val cookie = header.substringBefore(";").trim()
            when (cookie.substringBefore("=")) {
                "identity" -> preferenceService.savePreference(PreferenceService.TOKEN, cookie.substringAfter("="))
                "compass-identity" -> preferenceService.savePreference(PreferenceService.TOKEN_COMPASS, cookie.substringAfter("="))
            }
        }

        return response
    }
}
