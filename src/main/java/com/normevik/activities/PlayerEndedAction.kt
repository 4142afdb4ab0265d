/*
 * After refreshing the UI, plays the next episode if isNextEpisodeDisplayed() is true and
 * nextAsset is set; otherwise posts PlayerEndedRunnable to the UI thread.
 */
package com.normevik.activities

class PlayerEndedAction(
    val activity: VideoActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.updateUi()
        if (activity.isNextEpisodeDisplayed() && activity.nextAsset != null) {
            activity.playNextEpisode()
        } else {
            activity.runOnUiThread(PlayerEndedRunnable(this))
        }
    }
}
