/*
 * Adapts a VOPlayer drawing into a VOSurfaceView to the IPlayer contract. setupPlayer creates both
 * objects and must run before any other member, because they are lateinit and reading them earlier
 * throws. load resets the player and then hands off to setupMediaPlayer, which sets the source and
 * Widevine license settings before preparing asynchronously. The ready-state callback then starts
 * playback. Many IPlayer members here are empty or return fixed values, and the registered
 * callbacks are wrapped in small listener classes.
 */
package com.normevik.players

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import com.normevik.App
import com.normevik.activities.VideoActivity
import com.normevik.domain.explayer.AudioListener
import com.normevik.domain.explayer.AudioSelector
import com.viaccessorca.drm.VOWidevineAgent
import com.viaccessorca.voplayer.VOPlayer
import com.viaccessorca.voplayer.VOSurfaceView
import java.net.URLEncoder

class VOPlayerImplementation(private val context: Context) : IPlayer {

    private lateinit var voView: VOSurfaceView
    private lateinit var player: VOPlayer

    /**
     * The returned view is what the caller adds to its layout; the player renders into it.
     */
    override fun setupPlayer(activity: Activity): ViewGroup? {
        voView = VOSurfaceView(activity)
        voView.setBackgroundColor(Color.BLACK)
        player = VOPlayer(activity)
        player.setVideoView(this.voView)
        return voView
    }

    override fun isLive(): Boolean {
        // With the safe call, a null session report compares null to "LIVE", so the result is
        // false.
        return player.getPlaybackSessionReport()?.getValue("session_type") == "LIVE"
    }

    /**
     * Always answers 0, whatever is playing.
     */
    override fun isCurrentWindowSeekable(): Int {
        return 0
    }

    override fun getLiveDuration(): Int {
        return player.getCurrentBufferLevel()
    }

    override fun getLivePosition(): Int {
        return player.getDuration()
    }

    override fun getVODDuration(): Int {
        return player.getDuration()
    }

    override fun getVODPosition(): Int {
        return player.getCurrentPosition()
    }

    override fun onTitleChange(title: String) {

    }

    override fun onChannelChange(channel: String) {

    }

    /**
     * Always false, so callers never see time-shift mode from this player.
     */
    override fun isTimeShift(): Boolean {
        return false
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    override fun addSeekListener(cb: () -> Unit) {
        player.setOnSeekCompleteListener(SeekListener(cb))
    }

    override fun addTimeShiftedListener() {

    }

    override fun addTimeChangeListener(cb: () -> Unit) {
        player.setOnInformationListener(TimeChangeListener(cb))
    }

    override fun addOnErrorLicenseListener(unit: () -> Unit) {

    }

    override fun addReadyStateListener(cb: () -> Unit) {
        // Playback starts as soon as the source is prepared
        player.setOnPreparedListener {
            player.start()
            cb()
        }
    }

    override fun addPlayListener(cb: () -> Unit) {

    }

    override fun addPauseListener(cb: () -> Unit) {

    }

    override fun addEndedListener(cb: () -> Unit) {
        player.setOnCompletionListener(EndedListener(cb))
    }

    override fun addSourceLoaderListener(cb: () -> Unit) {

    }

    override fun addStallStartedListener(cb: () -> Unit) {

    }

    override fun addStallEndedListener(cb: () -> Unit) {

    }

    /**
     * The Double is truncated toward zero, so the fractional part is lost: 1500.9 becomes 1500.
     */
    override fun seek(value: Double) {
        player.seekTo(value.toInt())
    }

    /**
     * Does exactly what seek does.
     */
    override fun timeShift(value: Double) {
        player.seekTo(value.toInt())
    }

    override fun play() {
        player.start()
    }

    override fun pause() {
        player.pause()
    }

    /**
     * Only url and token are used; title, bookmark and timeShift are ignored. The player is reset
     * and the view reattached before the new source is set.
     */
    override fun load(url: String, title: String?, token: String?, bookmark: Long?, timeShift: Boolean) {
        player.reset()
        player.setVideoView(voView)

        val uri = Uri.parse(url)

        setupMediaPlayer(uri, token)
    }

    override fun onResume() {
        voView.onResume()
    }

    override fun onPause() {
        voView.onPause()
    }

    override fun onDestroy() {
        // Only the player is released; voView is left to the Activity's view hierarchy.
        player.release()
    }

    override fun onStop() {

    }

    override fun onStart() {

    }

    /**
     * Returns a fixed stub: an empty track list, a selection with blank fields, and changeAudio
     * does nothing, so track switching is unavailable.
     */
    override fun getAudioListener(): AudioListener {
        return object : AudioListener {
            override fun getAudioList(): java.util.ArrayList<AudioSelector> {
                return java.util.ArrayList<AudioSelector>()
            }

            override fun getSelectedAudio(): AudioSelector {
                return AudioSelector("", "", context)
            }

            override fun canChangeAudio(): Boolean {
                return false
            }

            override fun changeAudio(audioSelector: AudioSelector) {

            }

            override fun getPreviousAudio(): AudioSelector? {
                return null
            }

            override fun setPreviousAudio(audioSelector: AudioSelector) {

            }

        }
    }

    /**
     * Fires the callback for every info event, whatever its what and extra codes, and returns
     * false each time.
     */
    private class TimeChangeListener(val unit: () -> Unit) : VOPlayer.OnInformationListener {
        override fun onInfo(mp: VOPlayer, what: Int, extra: Int): Boolean {
            unit()
            return false
        }
    }

    private class SeekListener(val unit: () -> Unit) : VOPlayer.OnSeekCompleteListener {
        override fun onSeekComplete(mp: VOPlayer) {
            unit()
        }
    }

    private class EndedListener(val unit: () -> Unit) : VOPlayer.OnCompletionListener {
        override fun onCompletion(mp: VOPlayer) {
            unit()
        }
    }

    /**
     * App.get() is null-safe, so the context passed may be null. A null token is encoded as an
     * empty string, and spaces become "+", so "a b" becomes "a+b".
     */
    fun setupMediaPlayer(uri: Uri, token: String?) {
        player.setScreenOnWhilePlaying(true)
        player.setDataSource(App.get()?.applicationContext, uri)
        val encodedToken = URLEncoder.encode(token.orEmpty(), "utf-8")
        val licenseURL = "https://drm-license.example/TENANT_ID/wvls/contentlicenseservice/v1/licenses"
            .replace(":token", encodedToken, false)
        player.agentWidevine.setLicenseAcquisitionURL(licenseURL)

        // The license is requested as TEMPORARY.
        player.agentWidevine.setLicenseAcquisitionType(VOWidevineAgent.EDrmLicenseAcquisitionType.TEMPORARY)

        player.setVideoView(voView)
        // prepareAsync returns at once; the prepared listener set in addReadyStateListener fires
        // later and starts playback.
        player.prepareAsync()

    }

}
