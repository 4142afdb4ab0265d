/*
 * Lays out one channel's programs for a single day as blocks whose width is proportional to their
 * airtime within that day. getItemViewType computes the width in pixels and returns it as the view
 * type. onCreateViewHolder reads the view type back as the width of the event frame, so programs
 * with the same clipped length share a view type. The day bounds are fixed at construction from
 * dayDiff.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.normevik.App
import com.normevik.R
import com.normevik.domain.channel.Program
import com.normevik.holders.EpgEventViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.utils.DateUtils

class EventEpgAdapter(
    dayDiff: Int,
    private val onItemClick: (program: Program) -> Unit,
    private val onLongClick: (program: Program) -> Unit
) : BaseRecyclerAdapter<Program, EpgEventViewHolder>() {

    /**
     * Seconds in an hour (3600); combined with the division by 1000 below it turns milliseconds
     * into hours.
     */
    private val hourTimeS = 60f.times(60f)
    /**
     * Pixel width of one hour, reloaded from resources on every getItemViewType call. It stays 0
     * if the application or its resources are unavailable, which makes every width 0.
     */
    private var hourWidth = 0f
    /**
     * Start and end of the target day in epoch milliseconds, computed once; each program is
     * clipped to this window.
     */
    private val maxStartTime = DateUtils.restartDay(DateUtils.getCalendarFromCurrent(dayDiff)).timeInMillis
    private val maxEndTime = DateUtils.setLastDateOfDay(DateUtils.getCalendarFromCurrent(dayDiff)).timeInMillis

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgEventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.epg_event_layout, parent, false
        )
        // The view type carries the event width in pixels
        view?.findViewById<FrameLayout>(R.id.eventLayout)
            ?.layoutParams = ViewGroup.LayoutParams(viewType, ViewGroup.LayoutParams.MATCH_PARENT)

        return EpgEventViewHolder(onItemClick, onLongClick, view).apply {
            setIsRecyclable(false)
        }
    }

    /**
     * Forwards a long click at an adapter position to the callback; the position must lie within
     * items.
     */
    fun longClickEvent(position: Int) {
        onLongClick.invoke(items[position])
    }

    fun simpleClickEvent(position: Int) {
        onItemClick.invoke(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        App.get()?.applicationContext?.resources?.let {
            hourWidth = it.getDimension(R.dimen.hour_width)
        }
        val item = items[position] as Program
        var start = item.start
        if (start < maxStartTime) {
            start = maxStartTime
        }

        var end = item.end
        if (end > maxEndTime) {
            end = maxEndTime
        }

        // A program wholly outside the day ends with end equal to start and a width of 0.
        if (end < start) {
            end = start
        }

        // Example: a 30-minute program gives 1,800,000 ms / 3600 = 500; times an hourWidth of 200
        // px that is 100,000, and / 1000 gives 100 px. The result is truncated toward zero.
        return ((end - start).toFloat().div(hourTimeS) * hourWidth / 1000f).toInt()
    }
}
