/*
 * Builds an unshown Dialog from the no-wifi layout with a single styled accept button whose only
 * action is to dismiss it, so the caller just calls show on the result.
 */
package com.normevik.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class NoWifiDialog: DialogFragment(), KoinComponent{

    val styles: StylesUtils by inject()

    fun createDialog(context: Context): Dialog {

        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.no_wifi_dialog, null)
        dialog.setContentView(dialogView)

        styles.applyButtonStyle(dialog.findViewById(R.id.btAccept))

        // Accept is the only button wired here, and all it does is close the dialog.
        dialog.findViewById<Button>(R.id.btAccept)
            .setOnClickListener { dialog.dismiss() }

        return dialog
    }


}
