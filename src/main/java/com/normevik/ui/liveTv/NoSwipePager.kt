/*
 * ViewPager that hands touch events to ViewPager only while isPagingEnabled is true. The flag
 * starts false, so by default swipes neither move pages nor get intercepted.
 */
package com.normevik.ui.liveTv

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoSwipePager(context: Context, attrs: AttributeSet): ViewPager(context,attrs) {

    /**
     * Read and written only through getPagingEnabled and setPagingEnabled.
     */
    private var isPagingEnabled: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isPagingEnabled) {
            super.onTouchEvent(event);
        } else {
            false
        }
    }

    /**
     * Returning false here lets child views still receive touches while paging is off.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isPagingEnabled) {
            super.onInterceptTouchEvent(event);
        } else {
            false
        }
    }


    fun getPagingEnabled(): Boolean {
        return isPagingEnabled
    }

    // Setup a method to enableOrDisable pager swipe
    fun setPagingEnabled(enabled: Boolean) {
        isPagingEnabled = enabled
    }


}
