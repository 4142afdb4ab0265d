/*
 * Builds and shows a dialog that only runs the caller's action after the user enters a PIN
 * matching the stored parental PIN. createDialog inflates the layout, styles and masks four digit
 * fields, then wires text watchers and delete-key listeners. Together these move focus forward to
 * an empty field after a digit is typed and back to the previous field after one is cleared. The
 * accept button joins the four fields and compares the result with the stored preference: a match
 * dismisses the dialog and runs the accept callback, and a mismatch shows a red snackbar and marks
 * every field as wrong. Every dismissal runs the optional close callback.
 */
package com.normevik.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.styles.StylesUtils
import com.normevik.platform.PreferenceService
import com.normevik.utils.DotPasswordTransformation
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The preference store comes in through the constructor, while the styling helper is pulled from
 * Koin.
 */
class ParentalPinDialog(private val preferenceService: PreferenceService) : KoinComponent {

    /**
     * Resolved lazily on first access, so Koin must have StylesUtils registered before
     * createDialog runs.
     */
    val styles: StylesUtils by inject()

    /**
     * view anchors the error snackbar. The returned dialog is already showing.
     */
    fun createDialog(view: View, context: Context, onAcceptListener: () -> Unit, onDialogClose: (() -> Unit)?): Dialog {
        val dialog = Dialog(context)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null)
        dialog.setContentView(rootView)

        // These lookups only work after setContentView above. Moving them earlier would return
        // null into non-null types and crash.
        val acceptButton: Button = dialog.findViewById(R.id.dialog_pin_accept)
        val closeButton: Button = dialog.findViewById(R.id.dialog_pin_close)
        val parentalPin1: EditText = dialog.findViewById(R.id.alert_pin_digit1)
        val parentalPin2: EditText = dialog.findViewById(R.id.alert_pin_digit2)
        val parentalPin3: EditText = dialog.findViewById(R.id.alert_pin_digit3)
        val parentalPin4: EditText = dialog.findViewById(R.id.alert_pin_digit4)

        styles.applyButtonStyle(acceptButton)

        // Every field starts blank. The watchers switch it to filled or back to blank as its text
        // changes.
        parentalPin1.background = styles.drawableParentalDigitsBlank()
        parentalPin2.background = styles.drawableParentalDigitsBlank()
        parentalPin3.background = styles.drawableParentalDigitsBlank()
        parentalPin4.background = styles.drawableParentalDigitsBlank()

        val backgroudLayout: LinearLayout = dialog.findViewById(R.id.background)
        val titleBackground: ConstraintLayout = dialog.findViewById(R.id.titleBackground)

        // Both colours are looked up by the name stored in a string resource, not by a colour
        // resource id.
        backgroudLayout.setBackgroundColor(AppResource.getInstance().getColor(context.getString(R.string.colorSuccess)))
        titleBackground.setBackgroundColor(AppResource.getInstance().getColor(context.getString(R.string.colorPrimary)))

        // Each field gets its own transformation instance, so typed digits are shown as dots.
        parentalPin1.transformationMethod = DotPasswordTransformation()
        parentalPin2.transformationMethod = DotPasswordTransformation()
        parentalPin3.transformationMethod = DotPasswordTransformation()
        parentalPin4.transformationMethod = DotPasswordTransformation()

        // On a one-character entry, marks the field filled and focuses the first empty field among
        // 2, 3 and 4. If all are filled, focus stays put. Clearing only resets the background,
        // because there is no earlier field.
        parentalPin1.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only lengths 1 and 0 are handled. Pasting longer text changes neither the
                // background nor the focus.
                if (s.length == 1) {
                    parentalPin1.background = styles.drawableParentalDigitsFilled()

                    // jump to next field if there is any empty
                    when (parentalPin2.text.toString()) {
                        "" -> parentalPin2.requestFocus()
                        else -> when (parentalPin3.text.toString()) {
                            "" -> parentalPin3.requestFocus()
                            else -> {
                                if (parentalPin4.text.toString() == "") parentalPin4.requestFocus()
                            }
                        }
                    }
                } else if (s.isEmpty()) {
                    parentalPin1.background = styles.drawableParentalDigitsBlank()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Delete on an already empty field causes no text change, so this listener moves focus
        // back instead. Returning false lets the EditText still handle the key itself.
        parentalPin2.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (parentalPin2.text.isEmpty()) parentalPin1.requestFocus()
            }
            false
        }
        // Field 2 scans 3, then 4, then wraps to 1. For example, with fields 1 and 3 filled,
        // typing into 2 skips 3 and focuses 4.
        parentalPin2.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    parentalPin2.background = styles.drawableParentalDigitsFilled()

                    // jump to next field if there is any empty
                    when (parentalPin3.text.toString()) {
                        "" -> parentalPin3.requestFocus()
                        else -> when (parentalPin4.text.toString()) {
                            "" -> parentalPin4.requestFocus()
                            else -> {
                                if (parentalPin1.text.toString() == "") parentalPin1.requestFocus()
                            }
                        }
                    }
                } else if (s.isEmpty()) {
                    // Clearing this field sends focus back to field 1, ready for the next
                    // deletion.
                    parentalPin2.background = styles.drawableParentalDigitsBlank()
                    parentalPin1.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Same empty-field delete handling as field 2, stepping back to field 2.
        parentalPin3.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (parentalPin3.text.isEmpty()) parentalPin2.requestFocus()
            }
            false
        }
        // Field 3 scans 4, then wraps to 1 and then 2.
        parentalPin3.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    parentalPin3.background = styles.drawableParentalDigitsFilled()

                    // jump to next field if there is any empty
                    when (parentalPin4.text.toString()) {
                        "" -> parentalPin4.requestFocus()
                        else -> when (parentalPin1.text.toString()) {
                            "" -> parentalPin1.requestFocus()
                            else -> {
                                if (parentalPin2.text.toString() == "") parentalPin2.requestFocus()
                            }
                        }
                    }
                } else if (s.isEmpty()) {
                    parentalPin3.background = styles.drawableParentalDigitsBlank()
                    parentalPin2.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Same empty-field delete handling, stepping back to field 3.
        parentalPin4.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (parentalPin4.text.isEmpty()) parentalPin3.requestFocus()
            }
            false
        }
        // Field 4 checks 1, 2 and 3 in order, which are all the fields before it.
        parentalPin4.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    parentalPin4.background = styles.drawableParentalDigitsFilled()

                    // jump to next field if there is any empty
                    when (parentalPin1.text.toString()) {
                        "" -> parentalPin1.requestFocus()
                        else -> when (parentalPin2.text.toString()) {
                            "" -> parentalPin2.requestFocus()
                            else -> {
                                if (parentalPin3.text.toString() == "") parentalPin3.requestFocus()
                            }
                        }
                    }
                } else if (s.isEmpty()) {
                    parentalPin4.background = styles.drawableParentalDigitsBlank()
                    parentalPin3.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Marks all four fields as wrong. Each field keeps this look until its own text next
        // changes to one character or none.
        val setKoBackground = {
            parentalPin1.background = styles.drawableParentalDigitsKO()
            parentalPin2.background = styles.drawableParentalDigitsKO()
            parentalPin3.background = styles.drawableParentalDigitsKO()
            parentalPin4.background = styles.drawableParentalDigitsKO()
        }

        // Builds a long snackbar on the caller's view and paints its background red before showing
        // it.
        val showErrorMessage = { stringRes: Int ->
            if (view != null) Snackbar.make(view, stringRes, Snackbar.LENGTH_LONG).run {
                val backgroundView = getView()
                backgroundView.setBackgroundColor(view.getResources().getColor(R.color.red))
                show()
            }
        }

        acceptButton.setOnClickListener {
            // The stored PIN is read on every click, so a changed preference applies without
            // recreating the dialog. "0000" is used when nothing is stored.
            val pin = preferenceService.getPreference("PARENTAL_PIN") ?: "0000"
            val userPin = parentalPin1.text.toString() + parentalPin2.text.toString() + parentalPin3.text.toString() + parentalPin4.text.toString()

            // If any field is empty, the click does nothing: there is no message and no error
            // styling.
            if (parentalPin1.text.isNotEmpty() && parentalPin2.text.isNotEmpty() && parentalPin3.text.isNotEmpty() && parentalPin4.text.isNotEmpty()) {
                // Plain string equality. For example, stored "1234" and fields 1, 2, 3, 4 give
                // userPin "1234", which matches.
                if (pin == userPin) {
                    // The dialog is dismissed before the accept callback runs. The dismissal also
                    // triggers the close callback through the listener below.
                    dialog.dismiss()
                    onAcceptListener()
                } else {
                    showErrorMessage(R.string.wrong_pin)
                    setKoBackground()
                }
            }
        }

        // Closing skips the accept callback, but still reaches onDialogClose through the dismiss
        // listener.
        closeButton.setOnClickListener { dialog.dismiss() }

        // Runs on every dismissal: the close button, a correct PIN, or any other way the dialog is
        // dismissed.
        dialog.setOnDismissListener {
            onDialogClose?.let { it() }
        }

        // The dialog is shown here, so callers receive it already visible and do not need to call
        // show themselves.
        dialog.show()

        return dialog
    }
}
