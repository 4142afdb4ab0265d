/*
 * Shows one program-guide event: its title, its formatted start–end text and a background picked
 * by comparing the current time with the event's start and end. That comparison also writes a
 * LIVE, FUTURE or PAST programType onto the Program object. bind keeps the event in program, so
 * longClick and simpleClick can fire the callbacks without a touch.
 */
package com.normevik.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramType
import com.normevik.platform.BaseViewHolder
import com.normevik.utils.DateUtils

class EpgEventViewHolder(
    val onItemClick: (Program) -> Unit,
    val onLongClick: (Program) -> Unit,
    val v: View
) : BaseViewHolder<Program>(v) {

    /**
     * Set only by bind, so calling longClick or simpleClick before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var program: Program

    override fun bind(event: Program) {
        this.program = event
        val title = v.findViewById<TextView>(R.id.eventTitle)
        title.text = event.title
        val time = v.findViewById<TextView>(R.id.eventTime)
        time.text = (event.getFormattedStartAndEnd())

        val backgroundFrameLayout = v.findViewById<FrameLayout>(R.id.eventLayout)

        // The time is read once per bind, so the highlight and programType stay as they were until
        // bind runs again.
        val currentCal = DateUtils.getCalendarFromCurrent(0)

        val currentTime = currentCal.timeInMillis

        // Both bounds are strict: with start 1000 and end 2000, a current time of 1500 is LIVE and
        // 2000 is PAST.
        if ((event.start < currentTime) && (currentTime < event.end)) {
            backgroundFrameLayout.background = v.resources.getDrawable(R.drawable.epg_event_background_highlighted)
            // This changes the Program instance itself, so any other code holding the same object
            // sees the new type.
            program.programType = ProgramType.LIVE
        } else if (currentTime < event.start) {
            program.programType = ProgramType.FUTURE
            backgroundFrameLayout.background = v.resources.getDrawable(R.drawable.epg_event_background)
        }
        else {
            program.programType = ProgramType.PAST
            backgroundFrameLayout.background = v.resources.getDrawable(R.drawable.epg_event_background)
        }

        itemView.setOnClickListener {
            onItemClick(event)
        }
        itemView.setOnLongClickListener {
            onLongClick(event)
            // Returning true marks the long press as consumed.
            true
        }
    }

    fun longClick() {
        onLongClick(program)
    }

    fun simpleClick()
    {
        onItemClick(program)
    }
}
