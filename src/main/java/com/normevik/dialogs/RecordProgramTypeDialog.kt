/*
 * Asks the user how to record a program: just this program, or its whole season when the program
 * has a series reference. createDialog fills an inflated layout with texts, builds an AlertDialog
 * from it, and shows it at once. Each choice dismisses the dialog before calling the matching
 * RecordProgramInterface method. The close icon only dismisses, so no callback runs.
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
import com.normevik.domain.channel.Program
import com.normevik.utils.TextUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

object RecordProgramTypeDialog: KoinComponent {

    val styles: StylesUtils by inject()

    /**
     * Returns nothing, so the caller cannot dismiss the dialog itself, and all results arrive
     * through recordProgramInterface.
     */
    fun createDialog(
        program: Program,
        context: Context,
        recordProgramInterface: RecordProgramInterface
    ) {
        val builder = AlertDialog.Builder(context)
        val viewInflated: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_record_type, null)

        val title: TextView = viewInflated.findViewById(R.id.title)
        val messageDialog: TextView = viewInflated.findViewById(R.id.message)

        val btProgram: Button = viewInflated.findViewById(R.id.btProgram)
        val close: ImageView = viewInflated.findViewById(R.id.btCancel)

        title.text = TextUtils.getText(context, R.string.dialog_record_type_title)
        messageDialog.text = TextUtils.getText(context, R.string.dialog_record_type_message)
        btProgram.text = TextUtils.getText(context, R.string.dialog_record_type_button_program)
        styles.applyButtonStyle(btProgram)

        builder.setView(viewInflated)
        // The dialog is created before the click listeners are attached because each listener has
        // to dismiss it.
        val dialog: AlertDialog = builder.create()

        btProgram.setOnClickListener {
            dialog.dismiss()
            recordProgramInterface.onRecordProgram(program)
        }

        close.setOnClickListener {
            dialog.dismiss()
        }

        // Copying the property to a local val lets the null check smart-cast it for use inside the
        // click lambda.
        val seriesRef = program.seriesRef

        // With no seriesRef, the season button is left as the layout declares it and gets no
        // listener.
        if (seriesRef != null) {
            val btSeason: Button = viewInflated.findViewById(R.id.btSeason)
            btSeason.text = TextUtils.getText(context, R.string.dialog_record_type_button_season)
            btSeason.visibility = View.VISIBLE
            btSeason.setOnClickListener {
                dialog.dismiss()
                // The series reference is passed as the season reference, together with the
                // program's id.
                recordProgramInterface.onRecordSeason(seriesRef, program.id)
            }
        }


        dialog.show()
    }

    /**
     * Implemented by callers to receive the user's choice, and exactly one method is called for
     * each button press.
     */
    interface RecordProgramInterface {
        fun onRecordProgram(program: Program)
        fun onRecordSeason(seasonRef: String, programId: String)
    }
}
