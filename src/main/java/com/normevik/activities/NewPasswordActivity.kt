/*
 * Lets the user change their password. init takes the API service from the Retrofit singleton,
 * loads the toolbar logo and hides Intercom, which is shown again on back. resetPassword registers
 * a local broadcast receiver, then sends the old, new and confirmed passwords with the stored
 * token. A successful response shows a toast and stores the new password; a failed response is
 * broadcast as "INTENT_ERROR". The receiver turns that broadcast into an analytics error event and
 * a red snackbar. The receiver is unregistered in onStop.
 */
package com.normevik.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import com.google.android.material.snackbar.Snackbar
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.password.UpdatePassword
import com.normevik.domain.services.SingletonRetrofit
import com.normevik.platform.PreferenceService
import com.normevik.utils.ErrorHelper
import com.normevik.utils.LocalBroadcastComponent
import com.normevik.utils.bindImageFromUrl
import com.normevik.utils.hideIntercom
import com.normevik.utils.setMaxLines
import com.normevik.utils.showIntercom
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.koin.android.ext.android.inject
import timber.log.Timber

class NewPasswordActivity : NewPasswordActivityBase() {

    val analytics: DefaultAnalytics by inject()

    override fun init() {
        val singleton = SingletonRetrofit.getInstance(applicationContext)
        apiService = singleton.apiservice

        setToolbarLogo()
        hideIntercom()
    }

    override fun resetPassword() {
        // The receiver must be registered before the request, because the failure branch of
        // onSuccess reports its error only through a local broadcast.
        registerBroadcast()
        buildRequest(apiService.updatePassword(true,
            true,
            etOldPassword.text.toString(),
            etNewPassword.text.toString(),
            etConfirmPassword.text.toString(),
            preferenceService.getPreference(PreferenceService.TOKEN, "")), object : DisposableSingleObserver<UpdatePassword>() {

            override fun onSuccess(value: UpdatePassword?) {
                val response = value

                when {
                    (response != null && response.isSuccess) -> {
                        showSuccessToast(resources.getString(R.string.password_udapted))
                        preferenceService.savePreference("password", etNewPassword.text.toString())

                        setSuccessColor()
                    }
                    else -> {
                        // A missing code or message is sent as an empty string, so the receiver
                        // still shows a message built by ErrorHelper.
                        val errorCode = response?.code ?: ""
                        val serverMessage = response?.message ?: ""

                        LocalBroadcastComponent.sendBroadcastMessage("INTENT_ERROR", errorCode, serverMessage)
                        setErrorColor()
                    }
                }
            }

            // Transport or parsing failures skip the broadcast, so they show only a toast and send
            // no analytics error event.
            override fun onError(error: Throwable) {
                Timber.e(error)
                showErrorToast(resources.getString(R.string.user_error))

                setErrorColor()
            }
        }, true)
    }

    override fun onBackPressed() {
        showIntercom()
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        unRegisterBroadcast()
    }

    private fun registerBroadcast() {
        // Unregistering first keeps a single registration when the user submits several times.
        unRegisterBroadcast()
        LocalBroadcastComponent.localBroadCast
            .registerReceiver(broadcastReceiver, IntentFilter("INTENT_ERROR"))
    }

    private fun unRegisterBroadcast() {
        LocalBroadcastComponent.localBroadCast.unregisterReceiver(broadcastReceiver)
    }

    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            val errorCode = intent?.getStringExtra("INTENT_CODE")
            val message = intent?.getStringExtra("INTENT_DEFAULT_MESSAGE")

            // The analytics error event is sent only when the broadcast carries a code; its
            // message text comes from ErrorHelper with an empty default.
            errorCode?.let {

                analytics.sendData(
                    arrayListOf(
                        AnalyticsRequest("errorCode", errorCode),
                        AnalyticsRequest("message", ErrorHelper.getError(this@NewPasswordActivity, errorCode, "")))
                    , AnalyticsEvents.ERROR)
            }

            // The snackbar is shown even when the code or message is missing, with empty strings
            // passed to ErrorHelper in their place.
            this@NewPasswordActivity.showErrorMessage(ErrorHelper.getError(context!!, errorCode ?: "", message ?: ""))
        }
    }

    /**
     * A long-duration snackbar with a red background, allowed up to five lines; nothing is shown
     * if the content view is not found.
     */
    fun showErrorMessage(stringRes: String) {
        findViewById<View>(android.R.id.content)?.let {
            val sb = Snackbar.make(it, stringRes, Snackbar.LENGTH_LONG)
                .setMaxLines(5)
            sb.view.setBackgroundColor(resources.getColor(R.color.red))
            sb.show()
        }
    }

    private fun setToolbarLogo() {

        val image = applicationContext?.let {
            AppResource.getInstance().getImage(it.getString(R.string.toolbar))
        }

        // The logo image is loaded only when AppResource returns a non-empty value for the toolbar
        // key, but the logo padding is always applied.
        if (!image.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.toolbar_logo).bindImageFromUrl(image)
        }

        findViewById<ImageView>(R.id.toolbar_logo).let {
            styles.applyLogoPadding(it, false)
        }
    }

    companion object {
        fun getIntent(context: Context?): Intent = Intent(context, NewPasswordActivity::class.java)
    }
}
