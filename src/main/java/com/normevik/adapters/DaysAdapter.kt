/*
 * Lists day labels and highlights one focused position. onBindViewHolder focuses or unfocuses each
 * row as it binds, and setFocusPosition moves the highlight across rows already on screen. A
 * single click listener is shared by every row view.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.holders.DaysHolder
import com.normevik.platform.BaseRecyclerAdapter

class DaysAdapter(private val onDayClick: View.OnClickListener ) : BaseRecyclerAdapter<String,DaysHolder>() {
    /**
     * The focused index starts at 7, so with fewer than eight items no row is focused until
     * setFocusPosition is called.
     */
    private var position: Int = 7

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DaysHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_days, parent, false)
        // Every row shares one listener, which must work out the clicked day from the view it
        // receives.
        view.setOnClickListener(onDayClick)
        return DaysHolder(view)
    }

    override fun onBindViewHolder(holder: DaysHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (this.position == position) {
            holder.focus()
        } else {
            holder.unfocus()
        }
    }

    fun setFocusPosition(position: Int, recyclerView: RecyclerView) {
        // This returns null for rows not laid out. Those rows pick up the new focus when bound
        // through onBindViewHolder.
        val oldHolder = recyclerView.findViewHolderForAdapterPosition(this.position) as? DaysHolder
        oldHolder?.unfocus()
        // The index is updated between the two lookups, so later binds use the new value.
        this.position = position
        val newHolder = recyclerView.findViewHolderForAdapterPosition(position) as? DaysHolder
        newHolder?.focus()
    }

    /**
     * Gives read-only access to the current focused index.
     */
    val focusPosition get() = position
}
