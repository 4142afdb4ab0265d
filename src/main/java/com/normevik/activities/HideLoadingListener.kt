package com.normevik.activities

/**
 * Player listener of VideoActivity.addPlayerListener. Hides the loading animation once a stall ends. The player may call it off the UI
 * thread, so the view work is posted there.
 */
class HideLoadingListener(val activity: VideoActivity) : Function0<Unit> {
    override fun invoke() {
        activity.runOnUiThread(HideLoadingRunnable(this))
    }
}
