/*
 * Adds session cookies to outgoing requests by matching substrings of the request URL and reading
 * stored tokens from PreferenceService, which is resolved through Koin. Requests whose URL matches
 * neither substring pass through unchanged.
 */
package com.normevik.remote

import com.normevik.platform.PreferenceService
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.get
import kotlin.LazyThreadSafetyMode

class AddCookieInterceptor : Interceptor, KoinComponent {

    /**
     * Resolved only when intercept first needs a token, not when the interceptor is constructed.
     */
    private val preferenceService: PreferenceService by lazy(LazyThreadSafetyMode.NONE) { get<PreferenceService>() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        val request = chain.request()


        if (request.url.toString().contains("RTEFacade")) {
            if (preferenceService.getPreference(PreferenceService.TOKEN) != null) {
                builder.addHeader("Cookie", "identity=" + preferenceService.getPreference(PreferenceService.TOKEN))
            }
        }

        // addHeader appends rather than replaces, so a compass request with both tokens stored
        // carries two Cookie headers, compass-identity first.
        if (request.url.toString().contains("compass")){
            if (preferenceService.getPreference(PreferenceService.TOKEN_COMPASS) != null) {
                builder.addHeader("Cookie", "compass-identity=" + preferenceService.getPreference(PreferenceService.TOKEN_COMPASS))
            }
            if (preferenceService.getPreference(PreferenceService.TOKEN) != null) {
                builder.addHeader("Cookie", "identity=" + preferenceService.getPreference(PreferenceService.TOKEN))
            }
        }

        return chain.proceed(builder.build())
    }
}
