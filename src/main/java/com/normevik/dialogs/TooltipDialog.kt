/*
 * Shows a tooltip for a program, with the asset's image, the program title and its start and end
 * times. createDialog inflates the layout into a plain Dialog, applies the tooltip background
 * style, fills the views, and shows and returns the dialog. When the title contains the season
 * marker, it is split into a title and a subtitle with the brackets removed.
 */
package com.normevik.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.Program
import com.normevik.utils.bindImageFromUrl
import org.koin.core.KoinComponent
import org.koin.core.inject

class TooltipDialog: DialogFragment(), KoinComponent {

    val styles: StylesUtils by inject()

    /**
     * The marker searched for in titles, and the point where they are split.
     */
    private val delimiterSeason = "(Temp."

    fun createDialog(
        context: Context,
        program: Program,
        asset: AssetLive
        ): Dialog {
        val dialog = Dialog(context)

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_tooltip, null)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)

        styles.applyBackgroundTooltip(dialog.findViewById(R.id.background))
        dialog.findViewById<ImageView>(R.id.tooltip_image)
            .bindImageFromUrl(asset.image)

        // A title carrying season info is shown as title plus season subtitle
        if(program.title.contains(delimiterSeason)) {
            // For example "Show (Temp. 2)" splits into "Show " and " 2)", and the first part
            // becomes the title with its trailing space kept.
            val titles = program.title.split(delimiterSeason)
            // Re-adding the marker and removing every bracket gives "Temp. 2" for the example
            // above.
            val subtitle = (delimiterSeason + titles[1]).replace("(","").replace(")","")
            dialog.findViewById<TextView>(R.id.tooltip_title).text = titles[0]
            dialog.findViewById<TextView>(R.id.tooltip_subtitle).text = subtitle
            dialog.findViewById<TextView>(R.id.tooltip_subtitle).visibility = View.VISIBLE
        }
        else {
            // Without the marker, the subtitle view is not made visible here.
            dialog.findViewById<TextView>(R.id.tooltip_title).text = program.title
        }

        dialog.findViewById<TextView>(R.id.tooltip_time).text = program.getFormattedStartAndEnd()

        dialog.show()
        return dialog
    }

}
