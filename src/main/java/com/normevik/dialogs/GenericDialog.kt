/*
 * Creates a plain Dialog that shows a caller-supplied title and question with accept and cancel
 * buttons, styled through the injected styles helper. Only cancel gets a listener, which
 * dismisses, so the caller must attach the accept action and show the returned dialog.
 */
package com.normevik.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class GenericDialog: DialogFragment(), KoinComponent{

    val styles: StylesUtils by inject()



    fun createDialog(context: Context, title:String?, question:String?): Dialog {

        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_generic, null)
        // The content view must be set before the findViewById lookups below, because they search
        // the dialog's content.
        dialog.setContentView(dialogView)

        val tvTitle : TextView = dialog.findViewById(R.id.tvTitle)
        // A null title or question leaves its text view empty.
        tvTitle.text = title

        val tvQuestion : TextView = dialog.findViewById(R.id.tvQuestion)
        tvQuestion.text = question

        styles.applyButtonStyle(dialog.findViewById(R.id.btAccept))
        styles.applyButtonTransparentStyle(dialog.findViewById(R.id.btCancel))
        styles.applyBackgroundDialog(dialog.findViewById(R.id.background), dialog.findViewById(R.id.layoutTitle), dialog.findViewById(R.id.tvTitle))

        dialog.findViewById<Button>(R.id.btCancel)
            .setOnClickListener { dialog.dismiss() }

        return dialog
    }


}
