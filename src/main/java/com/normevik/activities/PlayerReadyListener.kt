package com.normevik.activities

/**
 * Player listener of VideoActivity.addPlayerListener. Runs the ready steps once the player can play. The player may call it off the UI
 * thread, so the view work is posted there.
 */
class PlayerReadyListener(val activity: VideoActivity) : Function0<Unit> {
    override fun invoke() {
        activity.runOnUiThread(PlayerReadyRunnable(this))
    }
}
