/*
 * Marks the activity as loaded and no longer recovering, and shows the info and audio menu items
 * when there is a title and audio can change. It then reselects the previous audio track by code,
 * applies at most one pending seek and hides the loading animation.
 */
package com.normevik.activities

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.normevik.R

class PlayerReadyRunnable(
    private val owner: PlayerReadyListener
) : Runnable {
    override fun run() {
        owner.activity.isLoaded = true
        owner.activity.recoveringProgram = false

        owner.activity.infoItem?.setVisible(owner.activity.currentAsset.titleAsset.isNotEmpty())

        owner.activity.audioItem?.setVisible(owner.activity.audioListener.canChangeAudio())

        val audioList = owner.activity.audioListener.getAudioList()

        // Each track whose code matches the previous audio is applied in turn, so with several
        // matches the last one is the one left selected.
        if (!audioList.isNullOrEmpty() && owner.activity.audioListener.previousAudio != null) {
            audioList.forEach { audio ->
                if (audio.code == owner.activity.audioListener.previousAudio!!.code) {
                    owner.activity.audioListener.changeAudio(audio)
                }
            }
        }
        if (owner.activity.firstBackward) {
            // Seeks 20 * 1000 before the VOD duration, e.g. a duration of 600000 gives 580000;
            // clearing the flag makes this happen only once.
            owner.activity.iPlayer.seek((owner.activity.iPlayer.getVODDuration() - 20 * 1000).toDouble())
            owner.activity.firstBackward = false
        } else {
            // Only for start-over live content, a pending peekTo position is used once and then
            // reset to null.
            if (owner.activity.typeCurrentAsset == "LIVE_START_OVER" && owner.activity.peekTo != null) {
                owner.activity.iPlayer.seek(owner.activity.peekTo!!)
                owner.activity.peekTo = null
            }
        }

        owner.activity.findViewById<LottieAnimationView>(R.id.loading).visibility = View.GONE
    }
}
