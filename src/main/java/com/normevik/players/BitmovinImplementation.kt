/*
 * Adapts the Bitmovin player to the IPlayer interface: setupPlayer builds the view and player,
 * load turns a URL and optional token into an HLS or DASH source (with Widevine when a token is
 * given), and the add* methods forward player events to callbacks. A Youbora analytics plugin is
 * created on the first load, shares the youboraOptions object and reports through a
 * BitmovinAdapter bound to the current player. Seek reporting is split across timeShift, which
 * fires seek begin and sets isSeeking, and the time-shifted listener, which fires seek end and
 * clears it. setupPlayer must run before any listener, playback or lifecycle method, since the
 * player and view are lateinit.
 */
package com.normevik.players

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bitmovin.player.BitmovinPlayer
import com.bitmovin.player.BitmovinPlayerView
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.data.ReadyEvent
import com.bitmovin.player.api.event.data.SourceLoadedEvent
import com.bitmovin.player.api.event.data.TimeShiftedEvent
import com.bitmovin.player.api.event.listener.OnErrorListener
import com.bitmovin.player.api.event.listener.OnPausedListener
import com.bitmovin.player.api.event.listener.OnPlayListener
import com.bitmovin.player.api.event.listener.OnPlaybackFinishedListener
import com.bitmovin.player.api.event.listener.OnReadyListener
import com.bitmovin.player.api.event.listener.OnSeekListener
import com.bitmovin.player.api.event.listener.OnSourceLoadedListener
import com.bitmovin.player.api.event.listener.OnStallEndedListener
import com.bitmovin.player.api.event.listener.OnStallStartedListener
import com.bitmovin.player.api.event.listener.OnTimeChangedListener
import com.bitmovin.player.api.event.listener.OnTimeShiftedListener
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.config.drm.DRMConfiguration
import com.bitmovin.player.config.drm.WidevineConfiguration
import com.bitmovin.player.config.media.DASHSource
import com.bitmovin.player.config.media.HLSSource
import com.bitmovin.player.config.media.SourceItem
import com.npaw.youbora.lib6.bitmovin.BitmovinAdapter
import com.npaw.youbora.lib6.plugin.Options
import com.npaw.youbora.lib6.plugin.Plugin
import com.normevik.App
import com.normevik.R
import com.normevik.activities.VideoActivity
import com.normevik.domain.explayer.AudioListener
import com.normevik.domain.explayer.AudioSelector
import com.normevik.platform.PreferenceService
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.net.URLEncoder
import java.util.ArrayList

class BitmovinImplementation(private val context: Context): IPlayer, KoinComponent {
    private lateinit var bitmovinPlayerView: BitmovinPlayerView
    private lateinit var player: BitmovinPlayer
    private val preferences by inject<PreferenceService> { parametersOf(this) }
    private lateinit var activity: VideoActivity
    /**
     * Set only by timeShift and cleared by the time-shifted listener, so each timeShift call
     * produces at most one seek-end report.
     */
    private var isSeeking: Boolean = false
    /**
     * Stays null until the first load; loadYoubora creates it.
     */
    private var youboraPlugin: Plugin? = null
    private var youboraOptions: Options = Options();
    /**
     * Counts player rebuilds after error 1020; onChannelChange resets it to zero.
     */
    private var retries: Int =  0





    /**
     * Each add* call registers another listener, so calling one twice makes its callback run twice
     * per event.
     */
    override fun addTimeChangeListener(cb: () -> Unit) {
        player.addEventListener(OnTimeChangedListener { cb() });
    }

    override fun addSourceLoaderListener(cb: () -> Unit) {
        player.addEventListener(object : OnSourceLoadedListener {
            override fun onSourceLoaded(event: SourceLoadedEvent) {
                // While isJoining holds, a loaded source reports a start to the analytics adapter
                // before the callback runs; with no plugin yet the ?. chain does nothing.
                if (isJoining) {
                    youboraPlugin?.adapter?.fireStart();
                }
                cb();
            }
        });
    }

    override fun addReadyStateListener(cb: () -> Unit) {
        player.addEventListener(object : OnReadyListener {
            override fun onReady(event: ReadyEvent) {
                // Playback starts on its own once the player is ready, before the callback runs.
                player.play();
                cb();
            }
        });
    }

    override fun addPlayListener(cb: () -> Unit) {
        player.addEventListener(OnPlayListener { cb() });
    }

    override fun addPauseListener(cb: () -> Unit) {
       player.addEventListener(OnPausedListener { cb() });
    }

    override fun addStallEndedListener(cb: () -> Unit) {
        player.addEventListener(OnStallEndedListener { cb() });
    }

    override fun addStallStartedListener(cb: () -> Unit) {
        player.addEventListener(OnStallStartedListener { cb() });
    }

    override fun addSeekListener(cb: () -> Unit) {
        player.addEventListener(OnSeekListener { cb() });
    }

    override fun addEndedListener(cb: () -> Unit) {
        player.addEventListener(OnPlaybackFinishedListener { cb() });
    }

    override fun addOnErrorLicenseListener(unit: () -> Unit) {}

    /**
     * Returns a fresh listener on each call that lists no tracks, reports no selection change as
     * possible and ignores change requests.
     */
    override fun getAudioListener(): AudioListener {
        return object : AudioListener {
            override fun getAudioList(): ArrayList<AudioSelector> {
                return ArrayList<AudioSelector>()
            }

            override fun getSelectedAudio(): AudioSelector {
                return AudioSelector("", "", context)
            }

            override fun canChangeAudio(): Boolean {
                return false
            }

            override fun changeAudio(audioSelector: AudioSelector) {}

            override fun getPreviousAudio(): AudioSelector? {
                return null
            }

            override fun setPreviousAudio(audioSelector: AudioSelector) {
            }
        }
    }

    override fun addTimeShiftedListener() {
        player.addEventListener(object: OnTimeShiftedListener {
            override fun onTimeShifted(event: TimeShiftedEvent) {
                // Time shifts not started through timeShift leave isSeeking false and report
                // nothing.
                if (isSeeking) {
                    youboraPlugin?.adapter?.fireSeekEnd()
                    isSeeking = false;
                }
            }

        })
    }

    /**
     * Builds a view with a default configuration and the built-in UI turned off, then makes its
     * player the one every other method uses.
     */
    override fun setupPlayer(activity: VideoActivity): ViewGroup {
        val playerView = BitmovinPlayerView(activity, PlayerConfiguration())
        this.activity = activity;
        this.retries = 0;
        playerView.player?.config?.styleConfiguration?.isUiEnabled = false;
        playerView.player?.addEventListener(object : OnErrorListener  {
            override fun onError(event: ErrorEvent) {
                // On code 1020 with retries at most 10, the view is removed and destroyed, a new
                // one is built and put at index 0 of the control container, and the last load is
                // repeated. previousRetries is kept because setupPlayer resets retries to zero:
                // with retries at 3, setupPlayer sets 0 and the next line stores 4.
                if (event.code == 1020 && retries <= 10) {
                    //Hack to reload player
                    val previousRetries = retries;
                    (bitmovinPlayerView.parent as ViewGroup).removeView(bitmovinPlayerView);
                    bitmovinPlayerView.onDestroy();
                    // The nested setupPlayer reassigns bitmovinPlayerView and player, so the
                    // following calls see the new view.
                    this@BitmovinImplementation.activity.findViewById<RelativeLayout>(R.id.controlContainerParent).addView(setupPlayer(this@BitmovinImplementation.activity), 0);
                    this@BitmovinImplementation.activity.setPlayerView(bitmovinPlayerView)
                    this@BitmovinImplementation.activity.setPlayerLayout()
                    this@BitmovinImplementation.activity.addPlayerListener();
                    retries = previousRetries + 1;
                    load(url, title, token, bookmark);
                }
            }
        })
        playerView.setBackgroundColor(Color.BLACK)
        bitmovinPlayerView = playerView;
        playerView.player?.let { player = it }
        // Rebinds an existing plugin to the new player; on the first setup the plugin is null and
        // nothing happens.
        youboraPlugin?.adapter = BitmovinAdapter(player)
        this.youboraActivity = activity;
        return bitmovinPlayerView;
    }



    override fun isLive(): Boolean {
       return player.isLive
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying
    }

    override fun getLiveDuration(): Int {
        // maxTimeShift is a negative offset in seconds from the live edge; negating and scaling
        // gives milliseconds, so -7200.0 becomes 7200000.
        return (-player.maxTimeShift * 1000).toInt();
    }

    override fun getLivePosition(): Int {
        // Seconds behind the live edge to whole milliseconds, truncated: -12.3456 becomes -12345.
        return (player.timeShift * 1000).toInt();
    }

    override fun getVODDuration(): Int {
       // Seconds to milliseconds, truncated toward zero: 12.3456 becomes 12345.
       return (player.duration * 1000).toInt();
    }

    override fun getVODPosition(): Int {
       return (player.currentTime * 1000).toInt();
    }



    override fun seek(time: Double) {
        // Callers pass milliseconds; the player takes seconds, so 90000 becomes 90.0.
        player.seek(time / 1000);
    }

    override fun timeShift(time: Double) {
        player.timeShift(time / 1000);
        youboraPlugin?.adapter?.fireSeekBegin();
        isSeeking = true;
    }

    override fun play() {
        player.play();
    }

    override fun pause() {
        player.pause();
    }

    override fun onStart() {
        bitmovinPlayerView.onStart();
    }

    override fun onResume() {
        bitmovinPlayerView.onResume();
    }

    override fun onPause() {
        bitmovinPlayerView.onPause();
    }

    override fun onStop() {
        bitmovinPlayerView.onStop();
    }

    override fun onDestroy() {
        bitmovinPlayerView.onDestroy();
    }

    override fun onTitleChange(title: String) {
        // Writes into the same Options object the plugin was built with, once it exists.
        youboraOptions.program = title;
    }

    private var  isJoining: Boolean = true;

    override fun onChannelChange(channel: String) {
        this.retries = 0;
        youboraOptions.contentTitle = channel;
    }

    /**
     * youboraActivity receives its value in init and is overwritten by each setupPlayer call.
     */
    private var youboraActivity: VideoActivity;
    /**
     * The last load arguments are kept so the error handler can repeat the load after a rebuild.
     */
    private var url: String = "";
    private var title: String = ""
    private var token: String? = "";
    private var bookmark: Long? = 0;
    init {
        val activity: VideoActivity = VideoActivity()
        this.youboraActivity = activity;
    }

    /**
     * Always reports 0.
     */
    override fun isCurrentWindowSeekable(): Int {
        return 0;
    }

    override fun isTimeShift(): Boolean { return false }



    override fun load(url: String, title: String?, token: String?, bookmark: Long?, timeShift: Boolean) {
        // Stores the arguments before building the source, so a retry after error 1020 reloads the
        // same content.
        this.url = url;
        this.title = title ?: "";
        this.token = token;
        this.bookmark = bookmark;
        try {
            player.load(getNewConfiguration(this.url, token, title))
        } catch (error: Error) {
            Log.d("PLAYER ERROR:", error.toString());
        }
    }

    private fun getNewConfiguration(url: String, token: String?, title: String?): SourceItem {
        loadYoubora(title);
        // Any URL containing ".m3u8" is treated as HLS, anything else as DASH: "a.m3u8?x=1" is HLS
        // and "a.mpd" is DASH.
        val sourceItem = SourceItem(if (url.contains(".m3u8")) { HLSSource(url)} else { DASHSource(url) });
        // A null or empty token means no DRM; otherwise the token is URL-encoded, put in place of
        // any ":token" in the license URL, and a Widevine configuration is added.
        if (token != null && token.count() > 0) {
            val drmConfig = DRMConfiguration.Builder()
                .uuid(WidevineConfiguration.UUID)
                .licenseUrl("https://license.example/ACCOUNT_ID/wvls/contentlicenseservice/v1/licenses".replace(":token", URLEncoder.encode(token, "utf-8")))
                .build() as WidevineConfiguration
            sourceItem.addDRMConfiguration(drmConfig)
        }
        return sourceItem;
    }

    private fun loadYoubora(title: String?) {
        // Later loads stop the running analytics session and keep the plugin; the first load
        // builds options with the stored username, the account code, the application context, the
        // activity and an adapter on the current player.
        if (youboraPlugin != null) {
            youboraPlugin?.fireStop()
        } else {
            youboraOptions = Options()
            val username = preferences.getPreference(PreferenceService.USERNAME_ID)
            if (username != null) {
                youboraOptions.username = username
            }
            youboraOptions.accountCode = "YOUBORA_ACCOUNT_CODE";
            youboraPlugin = Plugin(youboraOptions, App.get()?.applicationContext)
            youboraPlugin?.setActivity(youboraActivity as Activity?)
            youboraPlugin.let {
                it?.adapter = BitmovinAdapter(player)
            }
        }
        // Set on every load, so it replaces any title set by onChannelChange since the previous
        // load.
        youboraOptions.contentTitle = title
    }
}
