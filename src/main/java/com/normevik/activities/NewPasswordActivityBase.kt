package com.normevik.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.services.ApiClient
import com.normevik.domain.services.ApiService
import com.normevik.platform.PreferenceService
import com.normevik.platform.visible
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.koin.android.ext.android.inject

/**
 * Change-password form: the three password fields, the send button that calls resetPassword, the
 * request helper of the old Rx stack and the colours and toasts the screen shows.
 */
abstract class NewPasswordActivityBase : AppCompatActivity() {

    lateinit var apiService: ApiService

    val preferenceService: PreferenceService by inject()

    val styles: StylesUtils by inject()

    val etOldPassword: EditText get() = findViewById(R.id.etOldPassword)
    val etNewPassword: EditText get() = findViewById(R.id.etNewPassword)
    val etConfirmPassword: EditText get() = findViewById(R.id.etConfirmPassword)

    abstract fun init()

    abstract fun resetPassword()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password)
        findViewById<Button>(R.id.btSend).setOnClickListener { resetPassword() }
        init()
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

    fun setSuccessColor() = setInputsColor(AppResource.getInstance().getColor(getString(R.string.colorSuccess)), false)

    fun setErrorColor() = setInputsColor(resources.getColor(R.color.red), true)

    private fun setInputsColor(color: Int, isError: Boolean) {
        listOf(etOldPassword, etNewPassword, etConfirmPassword).forEach {
            it.setTextColor(color)
            it.setHintTextColor(color)
            it.background = if (isError) styles.backgroundKOInputStyle() else styles.backgroundInputStyle()
        }
    }
}
