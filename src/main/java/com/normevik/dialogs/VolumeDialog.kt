/*
 * Builds a dialog whose only content is a seek bar tied to the current Cast session's volume. The
 * bar starts at the volume × 100, and each user drag writes progress / 100 back to the session.
 */
package com.normevik.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import com.normevik.R
import com.normevik.chromecast.ChromecastUtils

/**
 * Volume of the current Cast session, 0 to 100 on a seek bar.
 */
class VolumeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.setTitle(R.string.volume)
        val seekBar = SeekBar(requireContext())
        seekBar.max = 100
        // With no session the bar starts at 0. For example, a volume of 0.35 starts the bar at 35,
        // and toInt drops any fraction.
        seekBar.progress = ((ChromecastUtils.getSession()?.volume ?: 0.0) * 100).toInt()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags write back, so setting the starting progress never touches the
                // session, and with no session the write is skipped.
                if (fromUser) ChromecastUtils.getSession()?.volume = progress / 100.0
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        dialog.setContentView(seekBar)
        return dialog
    }
}
