/*
 * Sends a getRemember request for the trimmed email and handles three outcomes. A successful
 * response shows a toast and returns to login after two seconds. An unsuccessful response is
 * forwarded as a local broadcast, which the activity's own receiver turns into an ERROR analytics
 * event and a red snackbar. A transport failure shows an error toast. sendEmail registers the
 * receiver before the request goes out, and onStop unregisters it.
 */
package com.normevik.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar
import com.normevik.R
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.remember.Remember
import com.normevik.domain.services.SingletonRetrofit
import com.normevik.utils.ErrorHelper
import com.normevik.utils.LocalBroadcastComponent
import com.normevik.utils.setMaxLines
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.koin.android.ext.android.inject

class RememberActivity : RememberActivityBase() {
    val analytics: DefaultAnalytics by inject()
    /**
     * Holds the delayed navigation to login after a successful send; onDestroy clears its pending
     * callbacks.
     */
    private val handler = Handler()

    override fun sendEmail() {
        // Registering before the request means a failing response's broadcast has a listener. Any
        // earlier registration is dropped first, so calling sendEmail again does not add a second
        // one.
        registerBroadcast()
        hideKeyboard()
        this.apiService = SingletonRetrofit.getInstance(applicationContext).apiservice
        val disposable =
            object : DisposableSingleObserver<Remember>() {
                override fun onSuccess(response: Remember) {
                    // This branch only sees a response that arrived but reports failure. Transport
                    // errors go to onError, which shows a toast without any broadcast.
                    if (response.isSuccess) {
                        showSuccessToast(resources.getString(R.string.email_sent))
                        // Login opens 2000 ms after the success toast unless onDestroy removes
                        // this callback first.
                        handler.postDelayed(
                            object : Runnable {
                                override fun run() {
                                    goToLogin()
                                }
                            },
                            2000,
                        )
                    } else {
                        // Uses the same INTENT_ERROR name the receiver is registered with; a null
                        // code is sent as an empty string.
                        LocalBroadcastComponent.sendBroadcastMessage(
                            "INTENT_ERROR",
                            response.code ?: "",
                            response.message,
                        )
                        setErrorColor()
                    }
                }

                override fun onError(error: Throwable) {
                    showErrorToast(resources.getString(R.string.user_error))
                    setErrorColor()
                }
            }
        this.buildRequest(
            this.apiService.getRemember(
                true,
                true,
                etEmail.text.toString().trim { it <= ' ' },
                "PC",
            ),
            disposable,
            true,
        )
    }

    override fun onBackPressed() {
        goToLogin()
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right)
    }

    override fun onStop() {
        // After this, errors broadcast while the activity is stopped are not shown.
        super.onStop()
        unRegisterBroadcast()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    val broadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                // A missing code skips analytics but still shows a message, built from an empty
                // code and the default message or an empty one.
                val errorCode = intent?.getStringExtra("INTENT_CODE")
                val defaultMessage = intent?.getStringExtra("INTENT_DEFAULT_MESSAGE")

                errorCode?.let {
                    analytics.sendData(
                        arrayListOf(
                            AnalyticsRequest("errorCode", it),
                            AnalyticsRequest("message", ErrorHelper.getError(this@RememberActivity, it, "")),
                        ),
                        AnalyticsEvents.ERROR,
                    )
                }
                showErrorMessage(ErrorHelper.getError(context!!, errorCode ?: "", defaultMessage ?: ""))
            }
        }

    private fun registerBroadcast() {
        unRegisterBroadcast()
        LocalBroadcastComponent.localBroadCast.registerReceiver(broadcastReceiver, IntentFilter("INTENT_ERROR"))
    }

    private fun unRegisterBroadcast() {
        LocalBroadcastComponent.localBroadCast.unregisterReceiver(broadcastReceiver)
    }

    fun showErrorMessage(stringRes: String) {
        val view = findViewById<View>(android.R.id.content)
        // Without a content view nothing is shown; otherwise the snackbar allows five lines on a
        // red background.
        if (view != null) {
            var snackbar = Snackbar.make(view, stringRes, Snackbar.LENGTH_LONG)
            snackbar = snackbar.setMaxLines(5)
            val snackbarView = snackbar.view
            snackbarView.setBackgroundColor(resources.getColor(R.color.red))
            snackbar.show()
        }
    }

    fun hideKeyboard() {
        val view = currentFocus
        // The keyboard is hidden only when a view has focus, because that view supplies the window
        // token.
        if (view != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, RememberActivity::class.java)
    }
}
