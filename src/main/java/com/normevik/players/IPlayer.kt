/*
 * Defines the player contract that screens code against: setupPlayer yields the view to host, load
 * starts a source, add*Listener methods take plain callbacks for playback events, and the
 * lifecycle hooks mirror the host Activity. Durations and positions come back as Int, with
 * separate live and VOD pairs, and audio track handling is reached through getAudioListener.
 */
package com.normevik.players

import android.app.Activity
import android.view.ViewGroup
import com.normevik.domain.explayer.AudioListener

interface IPlayer {

    fun setupPlayer(activity: Activity) : ViewGroup?

    fun isLive() : Boolean

    fun isCurrentWindowSeekable(): Int

    fun getLiveDuration() : Int

    fun getLivePosition() : Int

    fun getVODDuration() : Int

    fun getVODPosition() : Int

    fun onTitleChange(title: String)

    fun onChannelChange(channel: String)

    fun isTimeShift(): Boolean

    fun isPlaying() : Boolean

    fun addSeekListener(unit: () -> Unit)

    fun addTimeShiftedListener()

    fun addTimeChangeListener(unit: () -> Unit)

    fun addOnErrorLicenseListener(unit: () -> Unit)

    fun addReadyStateListener(unit: () -> Unit)

    fun addPlayListener(unit: () -> Unit)

    fun addPauseListener(unit: () -> Unit)

    fun addEndedListener(unit: () -> Unit)

    fun addSourceLoaderListener(unit: () -> Unit)

    fun addStallStartedListener(unit: () -> Unit)

    fun addStallEndedListener(unit: () -> Unit)

    fun seek(value: Double)

    fun timeShift(value: Double)

    fun play()

    fun pause()

    /**
     * Callers may omit timeShift, which then defaults to false; title, token and bookmark may be
     * null.
     */
    fun load(url: String, title: String?, token: String?, bookmark: Long?, timeShift: Boolean = false)

    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onStop()

    fun onStart()

    fun getAudioListener(): AudioListener
}
