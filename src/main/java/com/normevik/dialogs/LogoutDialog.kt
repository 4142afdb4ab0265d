/*
 * Builds a Dialog from the logout layout and styles its buttons and title area through the
 * injected styles helper, without showing it. Cancel only dismisses and accept gets no listener
 * here, so the caller adds the accept action and calls show.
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

class LogoutDialog: DialogFragment(), KoinComponent{

    val styles: StylesUtils by inject()



    fun createDialog(context: Context): Dialog {

        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_logout, null)
        // This is set before the lookups below so that findViewById can find the inflated views.
        dialog.setContentView(dialogView)

        styles.applyButtonStyle(dialog.findViewById(R.id.btAccept))
        styles.applyButtonTransparentStyle(dialog.findViewById(R.id.btCancel))
        styles.applyBackgroundDialog(dialog.findViewById(R.id.background), dialog.findViewById(R.id.layoutTitle), dialog.findViewById(R.id.title))

        dialog.findViewById<Button>(R.id.btCancel)
            .setOnClickListener { dialog.dismiss() }

        return dialog
    }


}
