package com.normevik.common.ui

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.normevik.holders.EpgViewHolder

/**
 * Keeps the EPG grid in step. The touch view lies over the channel column and the grid and takes
 * every gesture: a drag or fling across moves the hours header, whose offset every programme row
 * follows; a drag or fling down moves the grid, which the channel column follows; a tap or a long
 * press goes to the programme under the finger.
 */
@SuppressLint("ClickableViewAccessibility")
class ScrollSynchronizer(
    private val touchView: View,
    private val hoursView: RecyclerView,
    private val channelsView: RecyclerView,
    private val eventsView: VerticalRecyclerView
) {
    var hideTooltipDialog: () -> Unit = {}
    var onScrolledHorizontalAction: (Int) -> Unit = {}

    /** How far the grid is scrolled across, in pixels from the start of the day. */
    var currentScrollX = 0
        private set

    private val rows = mutableSetOf<HorizontalRecyclerView>()

    private val detector = GestureDetector(touchView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            hoursView.stopScroll()
            eventsView.stopScroll()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            hideTooltipDialog()
            hoursView.scrollBy(distanceX.toInt(), 0)
            eventsView.scrollBy(0, distanceY.toInt())
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            hideTooltipDialog()
            hoursView.fling(-velocityX.toInt(), 0)
            eventsView.fling(0, -velocityY.toInt())
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            clickAt(e, false)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            clickAt(e, true)
        }
    })

    init {
        touchView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        hoursView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0) {
                    currentScrollX += dx
                    rows.forEach { scrollToCurrent(it) }
                    onScrolledHorizontalAction(currentScrollX)
                }
            }
        })
        eventsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) channelsView.scrollBy(0, dy)
            }
        })
    }

    fun addToHorizontal(row: HorizontalRecyclerView) {
        rows.add(row)
    }

    fun addAndScroll(row: HorizontalRecyclerView) {
        rows.add(row)
        scrollToCurrent(row)
    }

    fun remove(row: HorizontalRecyclerView) {
        rows.remove(row)
    }

    /** Jumps the grid across to x (pixels from the start of the day). */
    fun abruptToNow(x: Int) {
        hoursView.stopScroll()
        hoursView.scrollBy(x - currentScrollX, 0)
    }

    /** Scrolls the grid across to x (pixels from the start of the day) with an animation. */
    fun smoothToNow(x: Int) {
        hoursView.smoothScrollBy(x - currentScrollX, 0)
    }

    private fun scrollToCurrent(row: HorizontalRecyclerView) {
        row.scrollBy(currentScrollX - row.offsetX, 0)
    }

    /** Hands a tap or a long press on the grid to the row under it, at the row's own x. */
    private fun clickAt(e: MotionEvent, isHold: Boolean) {
        val touch = IntArray(2)
        val events = IntArray(2)
        touchView.getLocationInWindow(touch)
        eventsView.getLocationInWindow(events)
        val x = e.x + touch[0] - events[0]
        val y = e.y + touch[1] - events[1]
        val child = eventsView.findChildViewUnder(x, y) ?: return
        (eventsView.findContainingViewHolder(child) as? EpgViewHolder)?.clickTo(x - child.left, isHold)
    }
}
