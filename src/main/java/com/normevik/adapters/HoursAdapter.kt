/*
 * Builds the hour labels of the EPG time ruler from a list of strings. Positions 0 and 1 get their
 * own view types so their views can be resized once at creation. The first cell's frame takes the
 * empty_hour width, and the second label's start margin takes first_hour. All other positions
 * share the NORMAL layout unchanged.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.normevik.App
import com.normevik.R
import com.normevik.holders.HoursHolder
import com.normevik.platform.BaseRecyclerAdapter

class HoursAdapter : BaseRecyclerAdapter<String, HoursHolder>() {

    /**
     * View types; FIRST and SECOND each apply to exactly one position.
     */
    val FIRST = 0
    val SECOND = 1
    val NORMAL = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoursHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.holder_hours, parent, false)

        if (viewType == FIRST) {
            val layoutParams = view.findViewById<LinearLayout>(R.id.frameLayout).layoutParams
            layoutParams.width = view.resources.getDimension(R.dimen.empty_hour).toInt()
            view.findViewById<LinearLayout>(R.id.frameLayout).layoutParams = layoutParams
        }
        if (viewType == SECOND) {
            val layoutParams = view.findViewById<TextView>(R.id.hourText).layoutParams as LinearLayout.LayoutParams
            // Requires App.get() to be non-null when this holder is created, or the !! throws.
            layoutParams.marginStart =
                App.get()!!.applicationContext.resources.getDimension(R.dimen.first_hour).toInt()
            view.findViewById<TextView>(R.id.hourText).layoutParams = layoutParams
        }

        return HoursHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Position 1 starts as NORMAL here and is overridden to SECOND on the next line: 0 gives
        // FIRST, 1 gives SECOND, 5 gives NORMAL.
        var viewType = if (position == 0) FIRST else NORMAL
        if (1 == position) viewType = SECOND
        return viewType
    }
}
