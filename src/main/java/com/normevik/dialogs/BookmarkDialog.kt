/*
 * Shows a modal that offers to continue from a bookmarked position or to start from the beginning,
 * and passes the chosen position string to onAcceptListener. The view is inflated from a layout,
 * styled through the injected StylesUtils, given three click handlers and shown at once, and
 * nothing is returned.
 */
package com.normevik.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.utils.TimeUtils

import org.koin.core.KoinComponent
import org.koin.core.inject

object BookmarkDialog : KoinComponent {

    /**
     * Resolved lazily from Koin on first access, so Koin must be started before createDialog runs.
     */
    val styles : StylesUtils by inject()

    fun createDialog(titleBookmark: String,
                     position: String,
                     context: Context,
                     onAcceptListener: (String) -> Unit) {

        val builder = AlertDialog.Builder(context)

        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root view's layout_* attributes are not applied.
        val deleteView = inflater.inflate(R.layout.dialog_bookmark, null)
        val message = deleteView.findViewById<TextView>(R.id.message)
        val bookmark = deleteView.findViewById<Button>(R.id.btnBookmark)
        val fromStart = deleteView.findViewById<Button>(R.id.btnFromStart)
        val btCancel = deleteView.findViewById<ImageView>(R.id.btCancel)
        message.text = context.resources.getString(R.string.bookmark_dialog_description,titleBookmark)
        builder.setView(deleteView)

        val dialog = builder.create()

        styles.applyButtonStyle(bookmark)
        styles.applyButtonTransparentStyle(fromStart)

        // A blank or "0" position counts as no bookmark, so only the start-over button stays
        // visible. Any other value must parse as an Int, or toInt throws.
        if(position.isNotEmpty() && position != "0"){
            bookmark.text = context.resources.getString(R.string.bookmark_btn,TimeUtils.milisToHourMinutesSeconds(position.toInt()))
            bookmark.setOnClickListener {
                dialog.dismiss()
                // Passes the original position string back unchanged.
                onAcceptListener(position)
            }
        }else {
            bookmark.visibility = View.GONE
        }

        fromStart.setOnClickListener {
            dialog.dismiss()
            // Start-over is reported as "0", the same value the check above treats as no bookmark.
            onAcceptListener("0")

        }

        // Cancel closes the dialog without calling the listener.
        btCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }

}
