package com.normevik.activities

import android.os.Handler
import android.os.Looper
import com.normevik.utils.DateUtils
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class BookmarkTask(val activity: VideoActivity) : TimerTask() {
    private var stopBookmarkTask = false

    override fun run() {
        // Start-over stops once the timer is at or before the current time.
        if (
            (activity.timer == DateUtils.getCurrentDateInMillis() ||
            activity.timer < DateUtils.getCurrentDateInMillis()) &&
            activity.typeCurrentAsset == "LIVE_START_OVER"
        ) {
            stopBookmarkTask = true
            cancel()
        }

        // The VOD position is saved only while playback is running; the player is read on its own (main) thread.
        activity.runOnUiThread {
            if (activity.iPlayer.isPlaying()) {
                activity.viewModel.doBookmark(activity.currentAsset, activity.iPlayer.getVODPosition())
            }
        }
    }

    override fun cancel(): Boolean {
        // Shared between the confirm callback and the delayed dismiss runnable, both run on the
        // main thread.
        val accepted = Ref.BooleanRef()
        accepted.element = false
        if (stopBookmarkTask) {
            activity.runOnUiThread(StartOverEndsRunnable(this, accepted))
        }
        // Redirects to live if the dialog has not been confirmed within five seconds
        Handler(Looper.getMainLooper()).postDelayed(
            StartOverDismissRunnable(this, accepted), 5 * 1000L
        )
        return super.cancel()
    }
}
