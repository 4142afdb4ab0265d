/*
 * Builds and immediately shows a confirmation dialog for removing recordings, and picks its texts
 * from the recording type and a plural flag. One call to createDialog inflates the layout, fills
 * in the title, message and accept label, and hands both buttons to the injected styles helper. It
 * then wires the buttons so that only accept runs the caller's callback. Nothing is returned, so
 * the caller learns of the user's choice only through that callback.
 */
package com.normevik.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.RecordingType
import com.normevik.utils.TextUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Being an object, it needs no instance, and as a KoinComponent its styles field is injected
 * lazily on first use.
 */
object DeleteRecordingDialog : KoinComponent {

    val styles: StylesUtils by inject()

    fun createDialog(recordingType: RecordingType, plural: Boolean, context: Context, onAcceptListener: () -> Unit) {
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_delete_recording, null)

        val title = dialogView.findViewById<TextView>(R.id.title)
        val message = dialogView.findViewById<TextView>(R.id.message)
        val btCancel = dialogView.findViewById<Button>(R.id.btCancel)
        val btAccept = dialogView.findViewById<Button>(R.id.btAccept)

        // RECORDED picks the delete strings and every other type falls through to the cancel
        // strings. For example, a non-RECORDED type with plural true gets the cancel plural title,
        // message and label. In each branch the accept label reuses the title string.
        when(recordingType){
            RecordingType.RECORDED -> {
                if(plural){
                    title.text = TextUtils.getText(context, R.string.delete_recording_item_plural)
                    message.text = TextUtils.getText(context, R.string.delete_recording_item_plural_message)
                    btAccept.text = TextUtils.getText(context, R.string.delete_recording_item_plural)
                }
                else{
                    title.text = TextUtils.getText(context, R.string.delete_recording_item)
                    message.text = TextUtils.getText(context, R.string.delete_recording_item_message)
                    btAccept.text = TextUtils.getText(context, R.string.delete_recording_item)
                }
            }
            else -> {
                if(plural){
                    title.text = TextUtils.getText(context, R.string.cancel_recording_item_plural)
                    message.text = TextUtils.getText(context, R.string.cancel_recording_item_plural_message)
                    btAccept.text = TextUtils.getText(context, R.string.cancel_recording_item_plural)
                }
                else{
                    title.text = TextUtils.getText(context, R.string.cancel_recording_item)
                    message.text = TextUtils.getText(context, R.string.cancel_recording_item_message)
                    btAccept.text = TextUtils.getText(context, R.string.cancel_recording_item)
                }
            }
        }

        dialogBuilder.setView(dialogView)
        // The dialog has to exist before the listeners below are set, since both of them close
        // over it in order to dismiss it.
        val alertDialog = dialogBuilder.create()

        styles.applyButtonStyle(btAccept)
        styles.applyButtonTransparentStyle(btCancel)

        // Dismissing first means the dialog is already closed when the callback runs, whatever the
        // callback then does.
        btAccept.setOnClickListener {
            alertDialog.dismiss()
            onAcceptListener()
        }

        btCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

}
