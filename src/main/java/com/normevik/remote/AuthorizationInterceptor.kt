/*
 * Intercepts every OkHttp response and, when a stored session token exists and the response looks
 * expired (body containing "99999" or HTTP 403), logs in again with the stored credentials,
 * re-registers the device and retries the original request with the refreshed token. Re-login
 * attempts are rate-limited through the shared lastTokenRequest timestamp, claimed under a lock.
 * Logout and account-migration use cases run on the main dispatcher via GlobalScope, separately
 * from the network thread that runs intercept. The goToBanner flag, set when navigation goes to
 * the migration screen, makes later logouts open that screen instead of MainActivity.
 */
package com.normevik.remote

import android.content.Context
import android.content.Intent
import com.normevik.R
import com.normevik.activities.AppMigrationActivity
import com.normevik.activities.MainActivity
import com.normevik.domain.device.DevicePost
import com.normevik.domain.login.LoginPost
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.retrofit.DevicesApi
import com.normevik.repository.datasources.remote.retrofit.LoginApi
import com.normevik.usecases.DoLogoutUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.utils.DateUtils
import com.normevik.utils.LocaleHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthorizationInterceptor(val context: Context) : Interceptor, KoinComponent {

    /**
     * Koin resolves these dependencies lazily, on first access rather than at construction.
     */
    private val preferenceService: PreferenceService by inject()
    private val devicesApi: DevicesApi by inject()
    private val loginApi: LoginApi by inject()
    private val doLogoutUseCase: DoLogoutUseCase by inject()
    private val migrateAccountUseCase: MigrateAccountUseCase by inject()


    /**
     * Time of the last claimed re-login, in the unit DateUtils.getCurrentDateInMillis returns;
     * only claimTokenRequest reads or writes it.
     */
    private var lastTokenRequest: Long = 0
    /**
     * Once navigateToBanner sets this, nothing here clears it, so every later logout goes to the
     * migration screen.
     */
    private var goToBanner = false

    companion object {
        const val REQUEST_LAPSE = 10000
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        val requestBuilder = chain.request().newBuilder()
        if (preferenceService.getPreference(PreferenceService.TOKEN) != null) {
            // peekBody reads at most 2048 bytes without consuming the body, so the caller can
            // still read the response; a marker past that limit is not seen.
            val responseBody = response.peekBody(2048).string()
            // Expired session: log in again and re-register the device, at most once per REQUEST_LAPSE
            if (responseBody.contains("99999") || response.code == 403) {
                // Concurrent expired responses inside one lapse skip re-login and return their
                // original failed response.
                if (claimTokenRequest()) {

                    // Runs asynchronously and is not awaited, so the login below proceeds in
                    // parallel with it.
                    migrateAccount(preferenceService.getPreference(PreferenceService.IDENTIFIER) ?: "")

                    val loginPost = LoginPost(
                        preferenceService.getPreference(PreferenceService.USERNAME) ?: "",
                        preferenceService.getPreference(PreferenceService.PASSWORD) ?: ""
                    )
                    // execute() is a blocking call on the current interceptor thread.
                    val tokenRequest = loginApi.doLogin(loginPost).execute()
                    if (tokenRequest.isSuccessful) {
                        tokenRequest.body()?.let { loginResponse ->
                            preferenceService.savePreference(PreferenceService.TOKEN, loginResponse.token.token)
                            preferenceService.savePreference(PreferenceService.IDCRM, loginResponse.token.crm.idCrm)
                        }

                        // The media token is only set when one is already stored, so the first
                        // registration sends DevicePost's defaults.
                        val devicePost = DevicePost()
                        if (!preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).isNullOrEmpty()) {
                            devicePost.tokenMedialive = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)!!
                        }

                        val deviceRequest = devicesApi.postDevicesBran(
                            preferenceService.getPreference(PreferenceService.TOKEN) ?: "",
                            LocaleHelper.getLanguage(context) ?: "",
                            preferenceService.getPreference(PreferenceService.IDCRM) ?: "",
                            preferenceService.getPreference(PreferenceService.IDPRODUCT) ?: "",
                            devicePost
                        ).execute()
                        if (deviceRequest.isSuccessful) {
                            deviceRequest.body()?.let { postTerminalResponse ->
                                if (postTerminalResponse.responseDefault.code == 0) {
                                    preferenceService.savePreference(PreferenceService.TOKEN_OTT, postTerminalResponse.getTokenOrchestrator())
                                    preferenceService.savePreference(PreferenceService.TOKEN_MEDIALIVE, postTerminalResponse.tokenMedialive)

                                    // Removing first keeps a single "token" header rather than the
                                    // stale and new values together.
                                    requestBuilder.removeHeader("token")
                                    requestBuilder.addHeader("token", preferenceService.getPreference(PreferenceService.TOKEN) ?: "")
                                    // The URL's token query value is replaced with the new media
                                    // token, or with "" when that is null.
                                    requestBuilder.url(replaceToken(chain.request().url.toString(), postTerminalResponse.tokenMedialive ?: ""))
                                    // OkHttp requires the earlier response to be closed before the
                                    // chain is proceeded again.
                                    response.close()
                                    response = chain.proceed(requestBuilder.build())
                                } else if (postTerminalResponse.responseDefault.code != 1143) {
                                    // a removed device (1143) is logged out by this interceptor on the registration's own response
                                    doLogout()
                                }
                            }
                        }
                    }
                }
            }

            // Tests the body of the first response, not the retried one, so a retry does not
            // prevent this logout.
            if (responseBody.contains("codigo\":1143")) {
                doLogout()
            }
        }

        return response
    }

    /**
     * The lock makes the check-and-set atomic, so only one thread claims each lapse.
     */
    @Synchronized
    private fun claimTokenRequest(): Boolean {
        val now = DateUtils.getCurrentDateInMillis()
        // Example: with lastTokenRequest at 20000 and now 25000, 25000 > 30000 is false and no
        // re-login happens; at 30001 it is claimed and the timestamp moves.
        if (now > lastTokenRequest + REQUEST_LAPSE) {
            lastTokenRequest = now
            return true
        }
        return false
    }

    // Replaces the value of the "token" query parameter with the given one
    private fun replaceToken(url: String, newToken: String): String {
        // Example: "a?token=old&x=1" splits into "a?" and "old&x=1", then "old" and "x=1";
        // replacing the first gives "a?token=new&x=1".
        if (url.contains("token=")){
            val urlSplitted = url.split("token=")
            val listSplitted = urlSplitted.get(1).split("&")
            val mutableList = listSplitted.toMutableList()
            mutableList.set(0, newToken)
            val newList = mutableList.joinToString("&")
            return urlSplitted.get(0) + "token=" + newList
        }else{
            return url
        }
    }

    private fun doLogout() {
        // Launched on the main dispatcher because the callback starts activities.
        GlobalScope.launch(Dispatchers.Main) {
            doLogoutUseCase.invoke(
                Unit,
                {
                    if (goToBanner) {
                        navigateToBanner()
                    } else {
                        // Clears the session values before restarting MainActivity with a fresh
                        // task that carries the device-removed message.
                        preferenceService.removePreference(PreferenceService.TOKEN_MEDIALIVE)
                        preferenceService.removeUserTokenAndCounty()

                        context.startActivity(MainActivity.getIntent(context).apply {
                            putExtra("message", context.resources.getString(R.string.device_removed))
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                    }
                },
                {

                }
            )
        }
    }

    /**
     * The callback leads to the migration screen, which also switches later logouts to it.
     */
    private fun migrateAccount(accountId: String) {
        GlobalScope.launch(Dispatchers.Main) {
            migrateAccountUseCase.invoke(
                accountId,
                {
                    navigateToBanner()
                }
            )
        }
    }

    private fun navigateToBanner() {
        goToBanner = true
        preferenceService.savePreference(PreferenceService.SHOW_MIGRATION_SCREEN, true)
        // CLEAR_TASK with NEW_TASK is needed to start an activity from a non-activity context and
        // drops the existing back stack.
        context.startActivity(AppMigrationActivity.getIntent(context).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
