/*
 * Builds a plain Dialog that asks the user to confirm deleting a named profile, without showing
 * it. The title is assembled as HTML from a warning string and the escaped profile name. The
 * buttons and background are then styled through the injected StylesUtils and through colors from
 * AppResource. The caller gets the Dialog back and must call show on it.
 */
package com.normevik.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.styles.StylesUtils

import org.koin.core.KoinComponent
import org.koin.core.inject

class DeleteProfileDialog() : DialogFragment(), KoinComponent {

    /**
     * Resolved lazily from Koin on first access.
     */
    val styles: StylesUtils by inject()

    fun createDialog(
        context: Context,
        name: String
    ): Dialog {
        lateinit var dialog: Dialog
        // A plain Dialog built on the passed context, not through the DialogFragment's own dialog
        // creation.
        dialog = Dialog(context)

        val warning = context.getString(R.string.delete_profile_warning)
        // Escaping keeps markup characters in the name as literal text, e.g. the name "A<b"
        // becomes "A&lt;b" inside the italic span.
        val nameProfile = name.let { "<i style=\"color:white;\">" + Html.escapeHtml(it) + "</i>"}

        val inflater = LayoutInflater.from(context)
        val deleteAllView = inflater.inflate(R.layout.dialog_delete_profile, null)

        dialog.setContentView(deleteAllView)

        val title =
            deleteAllView.findViewById<TextView>(R.id.title)
        // Example: a warning "Delete " and the name "Kids" give "Delete <i ...>Kids</i>?", which
        // renders with the name in italics.
        title.text = Html.fromHtml(warning + nameProfile + "?")

        val btn_accept = deleteAllView.findViewById<Button>(R.id.btAccept)
        styles.applyButtonStyle(btn_accept)

        val btn_cancel = deleteAllView.findViewById<Button>(R.id.btCancel)
        styles.applyButtonTransparentStyle(btn_cancel)

        // apply custom background to dialog
        val background = deleteAllView.findViewById<LinearLayout>(R.id.background)
        val layoutTitle = deleteAllView.findViewById<LinearLayout>(R.id.layoutTitle)

        styles.applyBackgroundDialog(background, layoutTitle, title)
        // These colors are set after applyBackgroundDialog, so they are the last ones applied to
        // layoutTitle and title. AppResource looks up each color by the name stored in a string
        // resource.
        layoutTitle.setBackgroundColor(AppResource.getInstance().getColor(context.getString(R.string.colorDisabledOpacity01)))
        title.setBackgroundColor(AppResource.getInstance().getColor(context.getString(R.string.colorPrimaryTransparent)))


        // Cancel only dismisses the dialog.
        btn_cancel.setOnClickListener{dialog.dismiss()}

        // Returned without being shown, so the caller must call show().
        return dialog
    }
}
