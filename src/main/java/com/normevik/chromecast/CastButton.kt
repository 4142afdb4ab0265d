/*
 * Replaces the stock media route button click with this app's dialogs: a device picker when
 * ChromecastUtils.getSession() returns null, otherwise the current-session panel.
 */
package com.normevik.chromecast

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import androidx.mediarouter.app.MediaRouteButton
import com.normevik.R

class CastButton : MediaRouteButton {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.mediaRouteButtonStyle) : super(context, attrs, defStyleAttr)

    /**
     * Never calls super, so the stock route chooser is not opened; returns true even when no
     * dialog was built.
     */
    override fun performClick(): Boolean {
        val dialog: Dialog? = if(ChromecastUtils.getSession() == null) { CastToDeviceDialog().createDialog(context) } else { CastToDeviceDialog().createExitDialog(context) }
        dialog?.show()
        return true
    }
}
