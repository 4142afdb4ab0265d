package com.normevik.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the EPG grid: its programmes laid out across one day. It keeps how far it has scrolled
 * across, so the ScrollSynchronizer can bring it to the grid's offset.
 */
class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    var offsetX = 0
        private set

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        offsetX += dx
    }
}
