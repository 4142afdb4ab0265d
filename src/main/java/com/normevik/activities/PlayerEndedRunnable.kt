package com.normevik.activities

/**
 * Playback ended with nothing to play next: the player screen closes.
 */
class PlayerEndedRunnable(private val owner: PlayerEndedAction) : Runnable {
    override fun run() {
        owner.activity.finish()
    }
}
