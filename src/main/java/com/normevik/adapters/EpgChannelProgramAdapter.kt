/*
 * Binds one EPG row per live channel, each built by EpgViewHolder from the day offset and the
 * click, long-click, touch and row visibility callbacks. The day offset is stored here and pushed
 * to holders again on attach, so a setDay call also reaches rows created under the old day.
 * Holders are marked non-recyclable when bound. Window attach and detach are forwarded so each row
 * is told when it enters and leaves the screen.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.common.ui.HorizontalRecyclerView
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.Program
import com.normevik.holders.EpgViewHolder
import com.normevik.platform.BaseRecyclerAdapter

class EpgChannelProgramAdapter(
    private var dayDifference: Int,
    private val onItemClick: (asset: AssetLive, program: Program) -> Unit,
    private val onLongClick: (program: Program) -> Unit,
    private val touchListener: RecyclerView.SimpleOnItemTouchListener,
    private val onRowAppearing: (recyclerView: HorizontalRecyclerView) -> Unit,
    private val onRowDisappearing: (recyclerView: HorizontalRecyclerView) -> Unit
) : BaseRecyclerAdapter<AssetLive, EpgViewHolder>() {

    var x: Int = 0
        private set
    var y: Int = 0
        private set

    /**
     * Stores the offset for holders created or attached later, then rebinds all rows.
     */
    fun setDay(newDay: Int) {
        dayDifference = newDay
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.holder_epg_programs, parent, false)
        return EpgViewHolder(
            view,
            dayDifference,
            onItemClick,
            onLongClick,
            touchListener,
            onRowAppearing,
            onRowDisappearing
        )
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        // A non-recyclable holder keeps RecyclerView from reusing this row's view for another
        // channel.
        holder.setIsRecyclable(false)
        super.onBindViewHolder(holder, position)
    }

    override fun onViewAttachedToWindow(holder: EpgViewHolder) {
        // The day is set before onAttach so that a holder created before the last setDay works
        // with the current offset.
        holder.setDay(dayDifference)
        holder.onAttach()
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: EpgViewHolder) {
        holder.onDetach()
        super.onViewDetachedFromWindow(holder)
    }
}
