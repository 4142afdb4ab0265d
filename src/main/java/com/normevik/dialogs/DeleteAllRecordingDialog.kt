/*
 * Shows a confirmation dialog for deleting all recordings and runs onAcceptListener only when the
 * accept button is pressed. The title, message and button styles come from TextUtils and the
 * injected StylesUtils, and are set before the dialog is created and shown.
 */
package com.normevik.dialogs

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.utils.TextUtils

import org.koin.core.KoinComponent
import org.koin.core.inject

object DeleteAllRecordingDialog : KoinComponent {

    val styles : StylesUtils by inject()

    fun createDialog(
        context: Context,
        onAcceptListener: () -> Unit) {

        val builder = AlertDialog.Builder(context)

        val inflater = LayoutInflater.from(context)
        // The lint warning is suppressed because the view is inflated without a parent, and
        // AlertDialog provides the container.
        @SuppressLint("InflateParams")
        val deleteAllView = inflater.inflate(R.layout.dialog_delete_recording, null)
        val title = deleteAllView.findViewById<TextView>(R.id.title)
        title.text = TextUtils.getText(context, R.string.delete_all)
        // Whether the title is in capitals follows the current style, not the layout.
        title.isAllCaps = styles.isTitleAllCaps()

        val message = deleteAllView.findViewById<TextView>(R.id.message)
        message.text = TextUtils.getText(context, R.string.delete_all_recordings)

        val btCancel = deleteAllView.findViewById<Button>(R.id.btCancel)
        val btAccept = deleteAllView.findViewById<Button>(R.id.btAccept)
        styles.applyButtonStyle(btAccept)
        styles.applyButtonTransparentStyle(btCancel)
        builder.setView(deleteAllView)

        // Created after setView, so the built dialog contains the inflated view, and the click
        // handlers below refer to it.
        val dialog = builder.create()

        // Dismisses first and then calls back, so the listener runs while the dialog is already
        // closing.
        btAccept.setOnClickListener {
            dialog.dismiss()
            onAcceptListener()
        }

        // Cancel only dismisses, and the listener is not called.
        btCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
