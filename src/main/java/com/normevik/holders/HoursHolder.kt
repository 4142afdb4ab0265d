/*
 * Puts the bound string, unchanged, into the row's hour text view.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.platform.BaseViewHolder

class HoursHolder(private val view: View) : BaseViewHolder<String>(view) {
    override fun bind(item: String) {
        view.findViewById<TextView>(R.id.hourText).text = item
    }
}
