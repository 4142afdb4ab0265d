/*
 * Decides whether content with a given rating may be shown by comparing it with the parental limit
 * stored in preferences, and asks for a PIN or password in a dialog when needed. Each grant
 * assigns true to an observable flag, which passes the old and new values to onValueChanged.
 * onDialogClose is handed to the dialog so that its closing is reported too.
 */
package com.normevik.utils

import android.content.Context
import android.view.View
import com.normevik.dialogs.ParentalPinDialog
import com.normevik.dialogs.PasswordDialog
import com.normevik.platform.PreferenceService
import com.normevik.platform.isEktGroup
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import kotlin.properties.Delegates

/**
 * Comprueba el nivel de control parental y, si hace falta, pide el PIN o la contraseña.
 * El resultado se notifica mediante onValueChanged.
 */
class ParentalRatingCheck(
    private val onValueChanged: (oldValue: Boolean, newValue: Boolean) -> Unit,
    /**
     * Se propaga evento de cierre del popup
     */
    private val onDialogClose: (() -> Unit)?,
): KoinComponent {
    private val preferences: PreferenceService by inject { parametersOf(this) }

    /**
     * Fires on every assignment, not only on changes, so a second grant reports (true, true); no
     * shown path sets it back to false.
     */
    private var pincodeChecked: Boolean by Delegates.observable(false) { _, oldV, newV ->
        onValueChanged(oldV,newV)
    }

    constructor(onValueChanged: (oldValue: Boolean, newValue: Boolean) -> Unit) : this(onValueChanged, null)

    /**
     * Check del pincode.
     * Si se obtiene el resultado correcto, invoca al method
     */
    fun checkRating(rating: Int, changeConfig: Boolean, view: View, context: Context) {
            val parentalRating = preferences.getPreference(PreferenceService.PARENTAL_RATING)
                ?.toInt()
            if (parentalRating == null) {
                pincodeChecked = true
            } else if (parentalRating >= rating && !changeConfig) {
                // Content at or under the limit passes without a prompt, e.g. limit 16 and rating
                // 12; rating 18, or any call with changeConfig, goes to a dialog.
                pincodeChecked = true
            } else {
                if (isEktGroup("euskaltel")) {
                    // Without a stored token this group skips the password prompt and grants at
                    // once.
                    if (preferences.getPreference(PreferenceService.TOKEN) == null) {
                        pincodeChecked = true
                    } else {
                        val dialog = PasswordDialog(preferences)
                        dialog.createDialog(
                            context,
                            { pincodeChecked = true },
                            onDialogClose
                        )
                    }
                } else {
                    val dialog = ParentalPinDialog(preferences)
                    dialog.createDialog(
                        view, context,
                        { pincodeChecked = true },
                        onDialogClose)
                }
            }


    }

}
