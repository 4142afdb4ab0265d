package com.normevik.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.services.ApiClient
import com.normevik.domain.services.ApiService
import com.normevik.platform.Navigator
import com.normevik.platform.visible
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Password-reminder form: the e-mail field, the send button that calls sendEmail, the request
 * helper of the old Rx stack, the error colour, the toasts and the way back to login.
 */
abstract class RememberActivityBase : AppCompatActivity() {

    lateinit var apiService: ApiService

    val navigator: Navigator by inject { parametersOf(this) }

    val styles: StylesUtils by inject()

    val etEmail: EditText get() = findViewById(R.id.etEmail)

    abstract fun sendEmail()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remember)
        findViewById<Button>(R.id.btSend).setOnClickListener { sendEmail() }
    }

    /**
     * Runs the request off the main thread and delivers its result to the observer on it; with
     * showLoading the progress overlay stays up until the result is in.
     */
    fun buildRequest(request: Single<*>, observer: DisposableSingleObserver<*>, showLoading: Boolean) {
        val progress = findViewById<View>(R.id.progress_overlay)
        progress.visible(showLoading)
        ApiClient.buildRequest(request.observeOn(AndroidSchedulers.mainThread()).doFinally { progress.visible(false) }, observer)
    }

    fun showSuccessToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    fun showErrorToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    fun setErrorColor() {
        etEmail.setTextColor(resources.getColor(R.color.red))
        etEmail.setHintTextColor(resources.getColor(R.color.red))
        etEmail.background = styles.backgroundKOInputStyle()
    }

    fun goToLogin() {
        navigator.goToLogin(null)
        finish()
    }
}
