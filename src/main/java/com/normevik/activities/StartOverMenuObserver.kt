/*
 * Shows or hides the start-over menu item from an observed Boolean and sets its click handler
 * again on every emission. A true value also calls showStartOverUI(false). The item is visible
 * only when the value is true and the isEktGroup check passes.
 */
package com.normevik.activities

import android.view.MenuItem
import androidx.lifecycle.Observer
import com.normevik.platform.isEktGroup

class StartOverMenuObserver(val activity: VideoActivity): Observer<Boolean> {
    override fun onChanged(visible: Boolean?) {
        if (visible==true) {
            activity.showStartOverUI(false)
        }
        activity.startOverItem?.run {
            isVisible = visible==true && isEktGroup("euskaltel")
            setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    activity.binding.vm?.run {
                        assetLiveSelected?.value?.run {
                            // Without a current event, a click requests the current program
                            // instead of starting over.
                            if (currentEvent==null) {
                                activity.viewModel.getCurrentProgram(this)
                            }
                            else if (activity.canStartOver(this)) {
                                activity.startOver(this)

                            }
                        }
                    }
                    // The click is reported as handled even when neither branch acts.
                    return true
                }
            })
        }
    }
}
