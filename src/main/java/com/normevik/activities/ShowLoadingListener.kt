package com.normevik.activities

/**
 * Player listener of VideoActivity.addPlayerListener. Shows the loading animation while the player stalls or loads a source. The player may call it off the UI
 * thread, so the view work is posted there.
 */
class ShowLoadingListener(val activity: VideoActivity) : Function0<Unit> {
    override fun invoke() {
        activity.runOnUiThread(ShowLoadingRunnable(this))
    }
}
