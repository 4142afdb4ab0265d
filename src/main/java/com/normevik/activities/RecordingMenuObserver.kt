/*
 * Keeps the player's recording menu item in step with the observed asset: each change first hides
 * the item, then shows it again with an icon and click handler that fit the case. A null asset
 * while the current program is live offers a record action. An AssetRecording whose status_2 is
 * RECORDING, RECORDED or NEW offers a delete action bound to that recording. Any other asset or
 * status leaves the item hidden.
 */
package com.normevik.activities

import androidx.lifecycle.Observer
import com.normevik.R
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.ProgramType
import com.normevik.domain.channel.RecordingType

class RecordingMenuObserver (override val activity: VideoActivity): Observer<IAsset>, SubscribeMenuOwner {
    override fun onChanged(liveOrVod: IAsset?) {
        // Hiding first means an unmatched case cannot keep the icon or listener set for a previous
        // asset.
        activity.recordingItem?.isVisible = false

        val programType = activity.binding.vm?.program?.value?.programType

        // Both checks must pass, so a null asset during a non-live program leaves the item hidden.
        if (programType == ProgramType.LIVE && liveOrVod == null) {
            activity.recordingItem?.run {
                isVisible = true
                icon = activity.resources.getDrawable(R.drawable.ic_record)
                setOnMenuItemClickListener(RecordMenuItemListener(this@RecordingMenuObserver))
            }
        }
        (liveOrVod as? AssetRecording)?.run {
            when (status_2) {
                // The three handled statuses differ only in icon, and each attaches a
                // DeleteRecordingListener that holds this recording.
                RecordingType.RECORDING -> {
                    activity.recordingItem?.run {
                        isVisible = true
                        icon = activity.resources.getDrawable(R.drawable.ic_recording)
                        setOnMenuItemClickListener(
                            DeleteRecordingListener(this@RecordingMenuObserver, liveOrVod)
                        )
                    }
                }
                RecordingType.RECORDED -> {
                    activity.recordingItem?.run {
                        isVisible = true
                        icon = activity.resources.getDrawable(R.drawable.ic_recorded)
                        setOnMenuItemClickListener(
                            DeleteRecordingListener(this@RecordingMenuObserver, liveOrVod)
                        )
                    }
                }
                RecordingType.NEW -> {
                    activity.recordingItem?.run {
                        isVisible = true
                        icon = activity.resources.getDrawable(R.drawable.ic_record_new)
                        setOnMenuItemClickListener(
                            DeleteRecordingListener(this@RecordingMenuObserver, liveOrVod)
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
