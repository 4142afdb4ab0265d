/*
 * Wraps an ExoPlayer behind the IPlayer interface, building a fresh player and track selector on
 * every load and attaching it to the PlayerView captured by setupPlayer. The stream type is picked
 * from the URL: DASH with a Widevine DRM session manager, Smooth Streaming, or HLS otherwise. One
 * Player.EventListener drives the callbacks registered through the add…Listener methods. On the
 * first ready state it lists the audio tracks and picks one by the stored language preference. On
 * end it releases the player, and on source errors it counts retries and asks for a token refresh,
 * while a Handler re-posts a progress tick every second during playback.
 */
package com.normevik.players

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.ViewGroup
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.normevik.App
import com.normevik.R
import com.normevik.domain.explayer.AudioListener
import com.normevik.domain.explayer.AudioSelector
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.retrofit.DevicesApi
import com.normevik.utils.LocalBroadcastComponent
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import java.util.UUID

/**
 * Also acts as its own AudioListener, which getAudioListener returns, so audio track queries and
 * changes go through the same track selector that load creates.
 */
class ExoPlayerImplementation(val context: Context) : IPlayer, KoinComponent, AudioListener {
    /**
     * Resolved through Koin with this instance as a parameter; supplies the DRM token header value
     * and the audio language preference.
     */
    private val preferences by inject<PreferenceService> { parametersOf(this) }
    private val devicesApi: DevicesApi by inject()

    private lateinit var exoPlayerView: PlayerView
    /**
     * Replaced on every load; the previous instance is released first, so references to an older
     * player must not be kept.
     */
    internal lateinit var player: ExoPlayer

    private lateinit var trackselector: DefaultTrackSelector

    /**
     * These callbacks are lateinit, so a listener event that fires before the matching
     * add…Listener call throws UninitializedPropertyAccessException.
     */
    internal lateinit var updateUnit: () -> Unit
    internal lateinit var readyUnit: () -> Unit
    internal lateinit var endedUnit: () -> Unit
    internal lateinit var refreshToken: () -> Unit

    /**
     * Kept as one Runnable instance so removeCallbacks in updateProgress can cancel the pending
     * tick before a new one is posted.
     */
    private val updateProgressAction = Runnable { updateProgress() }

    /**
     * Lets the ready branch run only on the first transition into STATE_READY per load; load
     * resets it to idle.
     */
    var lastState = ExoPlayer.STATE_IDLE
    /**
     * Pairs of (format id, language code), with no two entries sharing an id.
     */
    private val audioLanguages = mutableListOf<Pair<String, String>>()
    internal var currentLanguage: AudioSelector? = null
    override var previousAudio: AudioSelector? = null

    private var timeShift: Boolean = false

    /**
     * Source-error countdown: the third matching error resets it to 3, reports any 404 or 502 and
     * schedules a release.
     */
    internal var timesPending: Int = 3


    private val listener = object : Player.EventListener {
        override fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray
        ) {
            super.onTracksChanged(trackGroups, trackSelections)
            // Every selection whose format has a non-empty language overwrites currentLanguage, so
            // the last such renderer in the array wins.
            for (i in 0 until trackSelections.length) {
                val trackSelection = trackSelections.get(i) as ExoTrackSelection?
                if (trackSelection != null) {
                    if (!trackSelection.selectedFormat.language.isNullOrEmpty()) {
                        currentLanguage = AudioSelector(
                            trackSelection.selectedFormat.language!!,
                            trackSelection.selectedFormat.id ?: "",
                            context
                        )
                    }
                }
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            when {
                (playbackState == Player.STATE_READY && lastState != Player.STATE_READY) -> {
                    getTracks()
                    lastState = Player.STATE_READY
                    readyUnit()

                }
                playbackState == Player.STATE_ENDED -> {
                    // Released before endedUnit runs, so the callback sees a player that can no
                    // longer be used until the next load.
                    player.release()
                    endedUnit()
                }
            }
            // Runs for every state change; updateProgress may call updateUnit as well, so one
            // change can notify twice.
            updateProgress()
            updateUnit()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            error.printStackTrace()

            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    // Only errors whose message is exactly this string are counted; other source
                    // errors skip the countdown but still reach refreshToken.
                    if (error.message == "Source error") {
                        // Starting at 3, the first and second errors leave 2 and 1, and the third
                        // reaches 0 and takes this branch.
                        timesPending--
                        if (timesPending == 0) {
                            timesPending = 3
                            val causeError = error.cause
                            // Only HTTP 404 and 502 send a broadcast, each with its own key; other
                            // response codes send nothing.
                            if (causeError is HttpDataSource.InvalidResponseCodeException) {
                                val downloadError = causeError as HttpDataSource.InvalidResponseCodeException
                                when (downloadError.responseCode) {
                                    404 -> LocalBroadcastComponent.sendBroadcastMessage(
                                        "INTENT_ERROR",
                                        "player_404",
                                        ""
                                    )
                                    502 -> LocalBroadcastComponent.sendBroadcastMessage(
                                        "INTENT_ERROR",
                                        "player_502",
                                        ""
                                    )
                                }
                            }
                            // Captures the failing instance so the delayed release hits it even if
                            // load has built a new player within the 1500 ms. endedUnit then runs
                            // only when no newer player has replaced it.
                            val failedPlayer = player
                            handler.postDelayed({
                                failedPlayer.release()
                                if (failedPlayer === player) {
                                    endedUnit()
                                }
                            }, 1500)
                        }
                    }
                    // Runs for every TYPE_SOURCE error, counted or not.
                    refreshToken()
                }
            }
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object, so
     * construction must happen on a thread with a Looper.
     */
    internal val handler = Handler()

    /**
     * Clearing first keeps a single tick chain alive. The chain stops by itself once the state is
     * idle or ended, because nothing is re-posted then.
     */
    internal fun updateProgress() {
        handler.removeCallbacks(updateProgressAction)
        val playbackState = if (player == null) Player.STATE_IDLE else player.playbackState
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            updateUnit()
            handler.postDelayed(updateProgressAction, 1000)
        }
    }

    override fun addStallStartedListener(unit: () -> Unit) {

    }

    override fun addStallEndedListener(unit: () -> Unit) {

    }

    override fun onChannelChange(channel: String) {

    }

    override fun onTitleChange(title: String) {

    }

    override fun addTimeShiftedListener() {

    }

    override fun addSourceLoaderListener(unit: () -> Unit) {

    }

    override fun isCurrentWindowSeekable(): Int {
        return 8

    }

    /**
     * Only captures the view that load later binds each new player to; load fails if this has not
     * run.
     */
    override fun setupPlayer(activity: Activity): ViewGroup? {

        exoPlayerView = activity.findViewById(R.id.player_view)

        return null
    }

    override fun addPauseListener(unit: () -> Unit) {

    }

    override fun addTimeChangeListener(unit: () -> Unit) {
        this.updateUnit = unit
    }

    override fun addReadyStateListener(unit: () -> Unit) {
        this.readyUnit = unit
    }

    override fun addEndedListener(unit: () -> Unit) {
        this.endedUnit = unit
    }

    override fun isLive(): Boolean {
        if (this::player.isInitialized) {
            return player.isCurrentWindowLive
        }
        return false
    }

    override fun getAudioListener(): AudioListener {
        return this
    }

    /**
     * Reports the buffered duration in milliseconds, narrowed from Long to Int.
     */
    override fun getLiveDuration(): Int {
        return player.totalBufferedDuration.toInt()
    }

    override fun getLivePosition(): Int {
        return player.bufferedPosition.toInt()
    }


    override fun isPlaying(): Boolean {
        if (this::player.isInitialized) {
            return player.isPlaying
        }
        return false
    }

    /**
     * Returns 0 before the first load; afterwards the player's duration in milliseconds, narrowed
     * to Int.
     */
    override fun getVODDuration(): Int {
        if (this::player.isInitialized) {
            return player.duration.toInt()
        }
        return 0
    }

    override fun getVODPosition(): Int {
        if (this::player.isInitialized) {
            return player.currentPosition.toInt()
        }
        return 0
    }

    override fun addPlayListener(unit: () -> Unit) {
    }

    /**
     * Time is taken as milliseconds and truncated to a Long.
     */
    override fun seek(time: Double) {
        if (player != null) {
            player.seekTo(time.toLong())
        }
    }

    /**
     * Seeks exactly like seek and leaves the timeShift flag unchanged; only load sets that flag.
     */
    override fun timeShift(time: Double) {
        if (player != null) {
            player.seekTo(time.toLong())
        }
    }

    override fun addSeekListener(unit: () -> Unit) {

    }


    override fun onResume() {

    }

    override fun onStart() {

    }

    override fun play() {
        if (player != null) {
            player.playWhenReady = true
        }
    }

    override fun pause() {
        if (player != null) {
            player.playWhenReady = false
        }
    }

    /**
     * This callback becomes refreshToken, which onPlayerError invokes on source errors.
     */
    override fun addOnErrorLicenseListener(cb: () -> Unit) {
        refreshToken = cb
    }

    override fun isTimeShift(): Boolean {
        return timeShift
    }

    /**
     * Builds a manager whose license requests go over HTTP to licenseUrl. Each key request carries
     * the stored media token in a custom header, or an empty value when no token is stored.
     */
    private fun buildDrmSessionManager(
        uuid: UUID, licenseUrl: String,
        multiSession: Boolean
    ): DefaultDrmSessionManager {
        val userAgent = Util.getUserAgent(App.get()?.applicationContext!!, App.get()?.applicationContext!!.packageName)
        val drmCallback = HttpMediaDrmCallback(
            licenseUrl, DefaultHttpDataSourceFactory(
                userAgent
            )
        )
        drmCallback.setKeyRequestProperty(
            "nv-application-data",
            preferences.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: ""
        )
        val drmSessionManager = DefaultDrmSessionManager(
            uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, multiSession
        )
        return drmSessionManager
    }

    /**
     * Order matters: state is reset and the old player stopped and released before the new
     * selector and player exist. The bookmark seek is set before the media source is added and
     * prepared, and the view is switched to the new player last.
     */
    override fun load(url: String, title: String?, token: String?, bookmark: Long?, timeShift: Boolean) {
        currentLanguage = null
        audioLanguages.clear()
        lastState = Player.STATE_IDLE
        onStop()
        if (this::player.isInitialized) {
            player.release()
        }
        trackselector = DefaultTrackSelector(App.get()?.applicationContext!!)

        player = SimpleExoPlayer.Builder(App.get()?.applicationContext!!).setTrackSelector(trackselector).build()

        this.timeShift = timeShift

        val mediaSource = buildMediaSource(url)

        player.playWhenReady = true
        // The bookmark is a position in milliseconds within the default window.
        if (bookmark != null) {
            player.seekTo(bookmark)
        }
        player.addMediaSource(mediaSource)
        player.prepare()
        player.addListener(listener)
        exoPlayerView.player = player
    }

    override fun onPause() {
        exoPlayerView.onPause()
    }

    override fun onStop() {
        if (this::player.isInitialized) {
            player.stop()
        }
    }

    override fun onDestroy() {
        if (this::player.isInitialized) {
            player.release()
        }
    }

    /**
     * Chosen by substring with ".mpd" tested first. For example, "video.ism/manifest.mpd" contains
     * both markers and becomes DASH with Widevine in multi-session mode; a URL with neither marker
     * falls back to HLS.
     */
    private fun buildMediaSource(url: String): MediaSource {
        val userAgent = Util.getUserAgent(App.get()?.applicationContext!!, App.get()!!.getString(R.string.app_name))

        val dataSourceFactory = DefaultDataSourceFactory(App.get()?.applicationContext!!, userAgent)

        val uri = Uri.parse(url)


        return when {

            url.contains(".mpd") -> {
                val widevineUuid = Util.getDrmUuid(C.WIDEVINE_UUID.toString())
                val drmManager = buildDrmSessionManager(
                    widevineUuid!!,
                    "https://drm-license.example/contentlicenseservice/v1/licenses",
                    true
                )
                DashMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmManager).createMediaSource(uri)
            }
            url.contains(".ism") -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            else -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        }
    }

    private fun isAudioRenderer(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?, rendererIndex: Int): Boolean {
        val trackGroups = mappedTrackInfo?.getTrackGroups(rendererIndex)
        if (trackGroups != null && 0 == trackGroups.length) {
            return false
        }
        val trackType = mappedTrackInfo?.getRendererType(rendererIndex)
        return C.TRACK_TYPE_AUDIO == trackType
    }

    /**
     * Reads only the first format of each track group. A group counts when that format's MIME type
     * contains "audio" and it has both an id and a language.
     */
    internal fun getTracks() {

        audioLanguages.clear()
        val size = player.currentTrackGroups.length
        for (i in 0 until size) {
            val mimeType = player.currentTrackGroups.get(i).getFormat(0).sampleMimeType
            val language = player.currentTrackGroups.get(i).getFormat(0).language
            val id = player.currentTrackGroups.get(i).getFormat(0).id
            if (mimeType!!.contains("audio") && id != null && language != null) {
                if (audioLanguages.find { it.first == id } == null) {
                    audioLanguages.add(Pair(id, language))
                }
            }
        }

        var selectedAudio: Pair<String, String>? = null

        // Only the preference "es" (also the default) selects the first list; any other value,
        // even "ca", searches the second list. For example, with preference "en" and tracks
        // [("a1","fr"),("a2","en")], "en" comes before "fr" in that list, so a2 is chosen.
        if (preferences.getPreference(PreferenceService.AUDIO_PREFERENCE, DEFAULT_LANGUAGE) == SPAIN_LANGUAGES.first()) {
            for (s in SPAIN_LANGUAGES) {
                if (audioLanguages.firstOrNull { it.second == s } != null) {
                    selectedAudio = audioLanguages.first { it.second == s }
                    break
                }
            }
        } else {
            for (s in OTHER_LANGUAGES) {
                if (audioLanguages.firstOrNull { it.second == s } != null) {
                    selectedAudio = audioLanguages.first { it.second == s }
                    break
                }
            }
        }

        // When no listed language is present, the first collected audio track is used.
        if (selectedAudio == null && audioLanguages.isNotEmpty()) {
            selectedAudio = audioLanguages.first()
        }

        Timber.d("Selected language: LANGUAGE -> %s", selectedAudio)

        // Right after load currentLanguage is null, so any selected track triggers a change; later
        // the change is skipped when the language already matches.
        if (selectedAudio != null && selectedAudio.second != currentLanguage?.code) {
            changeAudio(AudioSelector(selectedAudio.second, selectedAudio.first, context))
        }
    }

    override fun getAudioList(): ArrayList<AudioSelector> {
        // Builds new selectors on each call, passing language first and id second, the reverse of
        // the stored pair order.
        return ArrayList(audioLanguages.map { AudioSelector(it.second, it.first, context) })
    }

    override fun changeAudio(audioSelector: AudioSelector) {
        // Only the preferred language is set, so the selector picks among tracks of that language
        // and the selector's id plays no part.
        trackselector.setParameters(trackselector.parameters.buildUpon().setPreferredAudioLanguage(audioSelector.code))
    }

    /**
     * Throws until onTracksChanged has recorded a selection with a language since the last load.
     */
    override fun getSelectedAudio(): AudioSelector {
        return currentLanguage
            ?: throw ExceptionInInitializerError("Current language not setted")
    }

    override fun canChangeAudio(): Boolean {
        return audioLanguages.isNotEmpty()
    }

    /**
     * Language codes tried in list order; the first present in the stream wins.
     */
    companion object {
        private const val DEFAULT_LANGUAGE = "es"
        private val SPAIN_LANGUAGES = listOf("es", "ca", "gl", "eu")
        private val OTHER_LANGUAGES = listOf("en", "fr", "de")
    }
}
