/*
 * Shows a password prompt and checks the typed text against the password held by
 * PreferenceService. createDialog inflates the layout into a plain Dialog, styles the accept
 * button and input, and wires the buttons before showing it. A match dismisses the dialog and runs
 * the accept callback, while a mismatch keeps it open and marks the input as failed. The optional
 * close callback is tied to every dismissal.
 */
package com.normevik.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.platform.PreferenceService
import org.koin.core.KoinComponent
import org.koin.core.inject

class PasswordDialog(private val preferenceService: PreferenceService): DialogFragment(), KoinComponent {

    val styles: StylesUtils by inject()

    fun createDialog(context: Context,
                     onAcceptListener: () -> Unit,
                     onDialogClose: (() -> Unit)? = null
        ): Dialog {
        val dialog = Dialog(context)

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_password, null)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)

        dialog.findViewById<Button>(R.id.dialog_pin_close).setOnClickListener {
            dialog.dismiss()
        }

        styles.applyButtonStyle(dialog.findViewById(R.id.dialog_pin_accept))
        val etPassword = dialog.findViewById<TextInputEditText>(R.id.etPasswordPopUp)
        val etPasswordLayout = dialog.findViewById<TextInputLayout>(R.id.etPasswordPopUpLayout)

        etPasswordLayout.background = styles.backgroundInputStyle()
        etPassword.background = ColorDrawable(Color.TRANSPARENT)

        dialog.findViewById<Button>(R.id.dialog_pin_accept).setOnClickListener {
            // Empty input is ignored silently, with no error message or styling change.
            if(etPassword.text.isNullOrEmpty()) return@setOnClickListener

            // The stored password is read on each click, so a value changed while the dialog is
            // open is picked up.
            val password = preferenceService.getPreference(PreferenceService.PASSWORD)

            // The non-null assertion relies on the empty check above.
            if(etPassword.text!!.toString() == password) {
                // Dismissing also fires the dismiss listener, so onDialogClose runs after a
                // successful entry as well as after a close.
                dialog.dismiss()
                onAcceptListener()
                return@setOnClickListener
            }
            // On a mismatch the message and failed-input background stay set, and later attempts
            // do not reset them.
            val message = dialog.findViewById<TextView>(R.id.message_dialog_password)
            message.setText(R.string.popup_password_message_ko)
            etPasswordLayout.background = styles.backgroundKOInputStyle()
        }

        // This covers every dismissal path, including the close button and acceptance.
        dialog.setOnDismissListener { onDialogClose?.invoke()  }
        dialog.show()
        return dialog
    }

}
