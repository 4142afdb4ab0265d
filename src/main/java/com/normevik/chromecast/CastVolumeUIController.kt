package com.normevik.chromecast

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.cast.framework.media.uicontroller.UIController
import com.normevik.dialogs.VolumeDialog

/**
 * A UI controller that opens the volume dialog when its view is clicked.
 */
class CastVolumeUIController(private val mView: View) : UIController() {
    /**
     * A new VolumeDialog per click; the cast requires the view to live inside a FragmentActivity.
     */
    private val volumeListener = View.OnClickListener { v ->
        val volumeDialog = VolumeDialog()
        volumeDialog.show((v.context as FragmentActivity).supportFragmentManager, "VolumeDialog")
    }

    init {
        mView.setOnClickListener(volumeListener)
    }

    /**
     * Nothing to refresh on status updates; this view only opens the dialog.
     */
    override fun onMediaStatusUpdated() {}
}
