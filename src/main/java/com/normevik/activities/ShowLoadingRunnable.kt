/*
 * When run, makes the owner activity's loading animation visible; like any Android view change, it
 * has to run on the UI thread.
 */
package com.normevik.activities

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.normevik.R

class ShowLoadingRunnable(
    private val owner: ShowLoadingListener
) : Runnable {
    override fun run() {
        owner.activity.findViewById<LottieAnimationView>(R.id.loading).visibility = View.VISIBLE
    }
}
