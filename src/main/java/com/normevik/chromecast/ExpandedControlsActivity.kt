/*
 * Customizes the Cast framework's expanded controller screen. After the base activity builds its
 * layout, onCreate hides the position text and seek bar for live streams, makes the toolbar text
 * white and binds those views, plus the button slot at index 3, to the inherited
 * uiMediaController. Hardware volume keys open a VolumeDialog instead of the default handling.
 * Entry slides down and finish slides up.
 */
package com.normevik.chromecast

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.CastSeekBar
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.normevik.R
import com.normevik.dialogs.VolumeDialog

class ExpandedControlsActivity : ExpandedControllerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val startText = findViewById<TextView>(R.id.start_text)
        val toolBar = findViewById<CastSeekBar>(R.id.cast_seek_bar)
        // Compares with != true so the views also stay visible when there is no remote client
        // (null), not only when the stream is not live.
        startText.isVisible = ChromecastUtils.getRemoteMediaClient()?.isLiveStream != true
        toolBar.isVisible = ChromecastUtils.getRemoteMediaClient()?.isLiveStream != true
        toolbar.setTitleTextColor(resources.getColor(R.color.white))
        toolbar.setSubtitleTextColor(resources.getColor(R.color.white))
        overridePendingTransition(R.anim.slide_down, R.anim.no_animation)

        // add custom volume buttons
        val buttonVolume = getButtonImageViewAt(3)
        val customVolumeController = CastVolumeUIController(buttonVolume)
        // The custom controller replaces the framework's default behaviour for that button slot.
        uiMediaController.bindViewToUIController(buttonVolume, customVolumeController)
        uiMediaController.bindTextViewToStreamPosition(startText, false)
        uiMediaController.bindSeekBar(toolBar)
        window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener(window.decorView))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controller_menu, menu)
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when(keyCode){
            // Returning true consumes both volume keys, so the system volume does not change; the
            // dialog is shown instead.
            KeyEvent.KEYCODE_VOLUME_DOWN,KeyEvent.KEYCODE_VOLUME_UP->{
                showNoticeDialog()
                true
            }else-> super.onKeyDown(keyCode, event)
        }
    }

    private class SystemUiVisibilityListener(private val decorView: View?):View.OnSystemUiVisibilityChangeListener{
        /**
         * On each system UI visibility change, the decor view's layout params are replaced with
         * ones ScreenUtils computes from the new flags; a null decorView skips this.
         */
        override fun onSystemUiVisibilityChange(visibility: Int) {
            val layoutParamsHeightScreen = ScreenUtils.getLayoutParamsHeightScreen(visibility)
            decorView?.layoutParams = layoutParamsHeightScreen
        }
    }

    fun showNoticeDialog() {
        VolumeDialog().show(supportFragmentManager, "VolumeDialog")
    }

    override fun finish() {
        // The exit animation is set after super.finish() so it applies to this closing transition.
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.slide_up)
    }
}
