/*
 * Extends the Cast SDK mini controller so that its button in slot 1 acts as a volume control. The
 * icon shows mute or volume from the current session. Clicks go through CastVolumeUIController,
 * which opens VolumeDialog. The icon is set once when the view is created, and changeVolumeIcon
 * switches it afterwards when called.
 */
package com.normevik.chromecast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment
import com.normevik.R

class CustomMiniControllerFragment: MiniControllerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws if getSharedInstance returns null.
        val castContext = CastContext.getSharedInstance()!!
        // Controllo dell'icona volume in base al mute state della sessione corrente.
        val sessionManager = castContext.sessionManager
        val currentCastSession = sessionManager.currentCastSession
        val volume = getButtonImageViewAt(1)
        // Mute icon when the session volume is exactly 0.0 or muted. With no current session, the
        // volume icon shows.
        if (currentCastSession != null && (currentCastSession.volume == 0.0 || currentCastSession.isMute)) {
            changeVolumeIcon(true)
        } else {
            changeVolumeIcon(false)
        }
        val uiVolumeController = CastVolumeUIController(volume)
        val uiMediaController = uiMediaController
        // If uiMediaController is null, binding is skipped, but the click listener set in
        // CastVolumeUIController's init still opens the dialog.
        uiMediaController?.bindViewToUIController(volume, uiVolumeController)
        return view
    }

    /**
     * Cambia l'icona di Volume in "Mute" e viceversa
     */
    fun changeVolumeIcon(value: Boolean){
        // true shows the mute icon and false the volume icon. It reads slot 1 again, the same view
        // that onCreateView binds.
        val muteButton = getButtonImageViewAt(1)
        if(value){
            muteButton.setImageDrawable(resources.getDrawable(R.drawable.ic_mute))
        }else{
            muteButton.setImageDrawable(resources.getDrawable(R.drawable.ic_volume))
        }
    }
}
