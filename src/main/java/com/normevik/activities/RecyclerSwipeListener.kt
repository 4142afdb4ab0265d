/*
 * Swipe handler that records the interaction time on the activity and slides the now-and-next
 * trickplay panel vertically. A swipe up returns the panel to zero translation, and a swipe down
 * pushes it 50 dp lower; each move is a 200 ms animation. The recycler is used only for its
 * resources.
 */
package com.normevik.activities

import android.animation.ObjectAnimator
import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.layout.OnSwipeTouchListener

class RecyclerSwipeListener(
    private val recycler: RecyclerView,
    context: Context,
    private val activity: VideoActivity
) : OnSwipeTouchListener(context) {
    override fun onSwipeTop() {
        activity.lastUiInteraction = System.currentTimeMillis()
        val px = 0F
        ObjectAnimator.ofFloat(activity.findViewById<LinearLayout>(R.id.nowAndNextTrickplay),
                "translationY", px).apply {
            duration = 200
            start()
        }
    }

    override fun onSwipeBottom() {
        activity.lastUiInteraction = System.currentTimeMillis()
        val r = recycler.context.resources
        // Converts 50 dp to pixels for the screen density, e.g. 50 × 2.0 = 100 px on a display
        // with density 2.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, r.displayMetrics)
        ObjectAnimator.ofFloat(activity.findViewById<LinearLayout>(R.id.nowAndNextTrickplay),
                "translationY", px).apply {
            duration = 200
            start()
        }
    }
}
