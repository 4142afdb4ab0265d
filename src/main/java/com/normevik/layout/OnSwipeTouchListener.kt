/*
 * Feeds each touch event to a GestureDetector and turns a fling that is mostly vertical into
 * onSwipeTop or onSwipeBottom. Subclasses override these hooks, and both do nothing by default.
 */
package com.normevik.layout

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Touch listener that reports vertical flings as swipes up or down; the touch is not consumed, so
 * the view still scrolls and clicks.
 */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // When there is no down event, e1 stands in as e2, which makes both distances zero, so
            // the fling is ignored.
            val diffY = e2.y - (e1?.y ?: e2.y)
            // For example, a 150 px drop at 300 px/s with 40 px sideways passes all three tests
            // and calls onSwipeBottom. An 80 px drop fails the distance test.
            if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD && abs(diffY) > abs(e2.x - (e1?.x ?: e2.x))) {
                if (diffY > 0) onSwipeBottom() else onSwipeTop()
                return true
            }
            return false
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return false
    }

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
