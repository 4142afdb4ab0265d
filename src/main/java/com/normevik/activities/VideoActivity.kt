/*
 * Runs a single player screen. initializeView sets up the controls and the injected player,
 * registers the player callbacks and gives the intent's asset to the view model. subscribe then
 * plays each asset the view model emits and turns its channels, events and programme into the
 * zapping strip, the now-and-next strip and the menu state. The player callbacks post their view
 * work to the UI thread, and the time-change callback runs updateUi on each tick. Start-over and
 * back-to-live rewrite the current asset and push it through setCurrentAsset, so every stream
 * change passes through play, which also restarts the bookmark Timer for anything not live.
 */
package com.normevik.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.normevik.R
import com.normevik.adapters.AssetAdapter
import com.normevik.adapters.AudioSelectorAdapter
import com.normevik.adapters.EventEpgAdapter
import com.normevik.base.event.EventObserver
import com.normevik.databinding.ActivityVideoBinding
import com.normevik.databinding.BottomSheetInfoplayerBinding
import com.normevik.databinding.BottomSheetSelectorAudioPlayerBinding
import com.normevik.dialogs.GenericDialog
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.ProgramType
import com.normevik.domain.explayer.AudioListener
import com.normevik.domain.explayer.AudioSelector
import com.normevik.platform.PreferenceService
import com.normevik.players.IPlayer
import com.normevik.utils.DateUtils
import com.normevik.utils.TimeUtils
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.VideoActivityViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit

/**
 * Full-screen player for live channels, VOD, catch-up, start-over and recordings. The asset comes
 * in the intent from Navigator.goToVideo; zapping and start-over go through the view model's
 * current asset, which every change plays.
 */
class VideoActivity : ActivityBase<ActivityVideoBinding>() {

    val viewModel: VideoActivityViewModel by viewModel()
    val iPlayer: IPlayer by inject()
    /**
     * Read from the player right after setupPlayer; onCreateOptionsMenu and showAudioSelector use
     * it, and reading it before initializeView would throw.
     */
    lateinit var audioListener: AudioListener

    lateinit var currentAsset: IAsset
    /**
     * Copied from the asset by play, so it names the type of the stream actually playing;
     * startOver and redirectToLive change the asset's type before it is played again.
     */
    var typeCurrentAsset: String? = null
    /**
     * Filled by the nextAsset observer and cleared by play, so a prompt never offers the episode
     * that followed the previous asset.
     */
    var nextAsset: IAsset? = null

    /**
     * End of the programme being watched from its start, in ms; BookmarkTask ends start-over there.
     */
    var timer = 0L
    /**
     * Set by play only for start-over (the guard time); null for every other type.
     */
    var peekTo: Double? = null
    var firstBackward = false
    /**
     * Cleared by play for each new asset; the info and audio menu items stay hidden while it is
     * false.
     */
    var isLoaded = false
    var recoveringProgram = false
    /**
     * Touched by every control tap and seek; updateUi hides the controls once five seconds pass
     * without a newer value.
     */
    var lastUiInteraction = System.currentTimeMillis()
    var dialog: Dialog? = null

    /**
     * All four items stay null until onCreateOptionsMenu has inflated the menu, so code that runs
     * earlier must allow for null.
     */
    var recordingItem: MenuItem? = null
    var infoItem: MenuItem? = null
    var audioItem: MenuItem? = null
    var startOverItem: MenuItem? = null

    /**
     * At most one Timer runs at a time: play cancels the previous one before it may create the
     * next.
     */
    private var bookmarkTimer: Timer? = null
    /**
     * A tap on a channel in the zapping strip asks the view model for that channel's live info;
     * the result comes back through stateLiveInfo.
     */
    private val channelsAdapter = AssetAdapter({ viewModel.getLiveInfo(it) }, true)
    private val eventsAdapter = EventEpgAdapter(0, {}, {})

    override fun getResourceLayout() = R.layout.activity_video

    override fun loadTexts() {}

    override fun bindViewModel() {
        binding.vm = viewModel
    }

    override fun initializeView() {
        hideSystemUI()
        title = ""
        setSupportActionBar(binding.videoTopbar)
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.controlContainerParent.setOnClickListener {
            lastUiInteraction = System.currentTimeMillis()
            binding.controls.visibility = View.VISIBLE
        }
        binding.playbackButton.setOnClickListener {
            lastUiInteraction = System.currentTimeMillis()
            if (iPlayer.isPlaying()) iPlayer.pause() else iPlayer.play()
        }
        binding.exoRewind.setOnClickListener { seekBy(-SEEK_STEP_MS) }
        binding.exoFforward.setOnClickListener { seekBy(SEEK_STEP_MS) }
        binding.liveButton.setOnClickListener { redirectToLive() }
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                lastUiInteraction = System.currentTimeMillis()
                iPlayer.seek(seekBar.progress.toDouble())
            }
        })
        binding.eventsView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.eventsView.adapter = eventsAdapter
        binding.eventsView.setOnTouchListener(RecyclerSwipeListener(binding.eventsView, this, this))
        binding.recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Zapping asks the live info first, which blanks the URI of a channel the user may not watch.
        binding.recyclerview.adapter = channelsAdapter

        // The player is set up before its audio listener is read and before any listener is added
        // to it.
        iPlayer.setupPlayer(this)
        audioListener = iPlayer.getAudioListener()
        addPlayerListener()

        // A live channel (the live flag, or the channel's type that Navigator passes) also loads
        // the channel strip for zapping and the day's programmes.
        currentAsset = intent.getSerializableExtra("asset") as IAsset
        if (intent.getBooleanExtra("live", false) || intent.getStringExtra("type") == "LIVE") {
            // The id and drm-token extras are passed as they come and may be null when the intent
            // lacks them.
            viewModel.getChannels(null, intent.getStringExtra("id"), intent.getStringExtra("drm-token"))
            viewModel.getChannelProgram(currentAsset)
            viewModel.getEvents(currentAsset.idAsset)
        }
        // Every asset reaches the player this way; the currentAsset observer in subscribe calls
        // play.
        viewModel.setCurrentAsset(currentAsset)
    }

    override fun subscribe() {
        // Each value, including ones set by startOver, redirectToLive and playNextEpisode, reloads
        // the player from scratch.
        viewModel.currentAsset.observe(this, Observer { play(it) })
        viewModel.channels.observe(this, Observer { channelsAdapter.setItems(it.toMutableList()) })
        // Now and next: today's programmes, from the one on air (the day's last once all have ended, as when the
        // one on air runs past midnight).
        viewModel.events.observe(this, Observer { events ->
            eventsAdapter.setItems(events.toMutableList())
            val now = DateUtils.getCurrentDateInMillis()
            // Example: events ending at 10:00 and 12:00 with now at 11:00 give index 1. An empty
            // list gives lastIndex -1, which the scroll call raises to 0.
            val onAir = events.indexOfFirst { it.end > now }.takeIf { it >= 0 } ?: events.lastIndex
            (binding.eventsView.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(onAir.coerceAtLeast(0), 0)
        })
        // EventObserver hands each live-info result to AssetClickAction once, so a configuration
        // change does not zap again.
        viewModel.stateLiveInfo.observe(this, EventObserver(AssetClickAction(this)))
        viewModel.program.observe(this, Observer { program ->
            // The record state is asked only for nPVR programmes the profile allows (unset allows).
            val npvrEnabled = preferenceService.getPreference(PreferenceService.NPVR_PROFILE)
                ?.lowercase(Locale.getDefault()) ?: "true"
            if (program.isnPvr && npvrEnabled.contains("true")) {
                viewModel.loadRecording(program.id)
            }
            // Start-over is offered on a live channel while its programme airs, if it has a URL.
            viewModel.assetLiveSelected.value?.let {
                // While start-over plays, typeCurrentAsset is LIVE_START_OVER, so start-over is
                // not offered again until redirectToLive sets the type back to LIVE.
                viewModel.setStartOverVisibility(typeCurrentAsset == "LIVE" &&
                        program.programType == ProgramType.LIVE && it.defaultStartOverUrl().isNotEmpty())
            }
        })
        viewModel.selected.observe(this, RecordingMenuObserver(this))
        viewModel.startOverVisible.observe(this, StartOverMenuObserver(this))
        // The programme airing now triggers start-over only when the channel has a start-over URL
        // and a current event; any other value is ignored.
        viewModel.currentProgram.observe(this, Observer { if (canStartOver(it)) startOver(it) })
        viewModel.nextAsset.observe(this, Observer { asset ->
            nextAsset = asset
            binding.nextEpisodeTitle.text = asset.titleAsset
            binding.nextEpisodeImage.bindImageFromUrl(asset.backgroundImage)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.video_player, menu)
        startOverItem = menu.findItem(R.id.start_over_item)
        recordingItem = menu.findItem(R.id.recording_item)
        // setOnMenuItemClickListener returns the same item, so audioItem holds it, or null when
        // the menu has no such entry.
        audioItem = menu.findItem(R.id.audio_item)?.setOnMenuItemClickListener { showAudioSelector(); true }
        infoItem = menu.findItem(R.id.info_item)?.setOnMenuItemClickListener { showInfo(); true }
        // The menu is built after the first values may have arrived, so they are applied again.
        viewModel.startOverVisible.value?.let { StartOverMenuObserver(this).onChanged(it) }
        if (viewModel.program.value != null) RecordingMenuObserver(this).onChanged(viewModel.selected.value)
        // Both items stay hidden until isLoaded is true again after play clears it.
        // onCreateOptionsMenu must run again for a later change to show them.
        infoItem?.isVisible = isLoaded && currentAsset.titleAsset.isNotEmpty()
        audioItem?.isVisible = isLoaded && audioListener.canChangeAudio()
        return true
    }

    /**
     * Loads the asset into the player: start-over plays its start-over URL and, once ready, seeks
     * to the guard time; live plays from the live point; the rest from the bookmark or guard time.
     */
    private fun play(asset: IAsset) {
        currentAsset = asset
        typeCurrentAsset = asset.type
        // Per-asset state is reset before loading, so the menus, the loading view and the
        // next-episode prompt start out as they would for a fresh asset.
        isLoaded = false
        nextAsset = null
        binding.nextEpisode.visibility = View.GONE
        binding.loading.visibility = View.VISIBLE
        binding.tvTitlePlayer.text = asset.titleAsset
        showStartOverUI(asset.type == "LIVE_START_OVER")
        // Live streams show no progress bar, and rewind and fast-forward copy its visibility, so
        // live cannot be scrubbed from these buttons.
        binding.progressBarPlayer.visibility = if (asset.type == "LIVE") View.GONE else View.VISIBLE
        binding.exoRewind.visibility = binding.progressBarPlayer.visibility
        binding.exoFforward.visibility = binding.progressBarPlayer.visibility

        // A missing, non-numeric, zero or negative bookmark falls back to the guard time. Example:
        // bookmark "0" with guard time 120000 starts at 120000.
        val start = asset.bookmarkPosition?.toLongOrNull()?.takeIf { it > 0 } ?: asset.guardTime.toLong()
        peekTo = if (asset.type == "LIVE_START_OVER") asset.guardTime.toDouble() else null
        // The end of the event airing now, or 0 when the asset has no current event.
        timer = asset.currentEvent?.end ?: 0L
        val url = if (asset.type == "LIVE_START_OVER") asset.startOverUrl() else asset.uri
        // Live and start-over load without a start position; start-over reaches its point through
        // peekTo instead.
        iPlayer.load(url, asset.titleAsset, asset.drmToken, if (asset.type == "LIVE" || asset.type == "LIVE_START_OVER") null else start)

        // Only series VOD loads seasons and episodes; this is where fetchNextAsset later looks for
        // the next one.
        if (asset is AssetVod && asset.vodInfo.seriesId.isNotEmpty()) {
            viewModel.getSeasonsAndEpisodes(asset.vodInfo.seriesId)
        }
        bookmarkTimer?.cancel()
        bookmarkTimer = null
        // Bookmarks are saved every 30 s, first after 30 s, for any type but LIVE. The TimerTask
        // runs on the Timer's own thread, not the UI thread.
        if (asset.type != "LIVE") {
            bookmarkTimer = Timer().apply { schedule(BookmarkTask(this@VideoActivity), BOOKMARK_PERIOD_MS, BOOKMARK_PERIOD_MS) }
        }
    }

    private fun addPlayerListener() {
        // The same loading listener serves both source loading and stall start; a stall end hides
        // the loading view.
        iPlayer.addSourceLoaderListener(ShowLoadingListener(this))
        iPlayer.addStallStartedListener(ShowLoadingListener(this))
        iPlayer.addStallEndedListener(HideLoadingListener(this))
        iPlayer.addReadyStateListener(PlayerReadyListener(this))
        // The player reports time changes off the UI thread, so updateUi is posted; this tick is
        // also what hides idle controls.
        iPlayer.addTimeChangeListener { runOnUiThread { updateUi() } }
        iPlayer.addEndedListener(PlayerEndedAction(this))
        // A licence error only asks the view model for a new token; playback is not retried here.
        iPlayer.addOnErrorLicenseListener { viewModel.refreshToken() }
    }

    private fun seekBy(deltaMs: Int) {
        lastUiInteraction = System.currentTimeMillis()
        // Example: at 10000 ms, rewinding by 30000 gives -20000, clamped to 0; forward moves are
        // not capped at the duration here.
        iPlayer.seek((iPlayer.getVODPosition() + deltaMs).coerceAtLeast(0).toDouble())
    }

    /**
     * Refreshes the play/pause button, the progress, the next-episode prompt and hides the
     * controls after a while without interaction.
     */
    fun updateUi() {
        val position = iPlayer.getVODPosition()
        val duration = iPlayer.getVODDuration()
        binding.playbackButton.setBackgroundResource(if (iPlayer.isPlaying()) R.drawable.ic_pause else R.drawable.ic_play)
        // No progress is drawn for live streams, or until the player reports a positive duration.
        if (typeCurrentAsset != "LIVE" && duration > 0) {
            binding.seekbar.max = duration
            binding.seekbar.progress = position
            binding.position.text = TimeUtils.milisToHourMinutesSeconds(position)
            binding.duration.text = TimeUtils.milisToHourMinutesSeconds(duration)
            val remaining = duration - position
            // Example: duration 3600000 and position 3590000 leave 10000 ms, inside 1..20000, so
            // the prompt counts down from 10 s. Until nextAsset arrives, every tick asks for it
            // again.
            if (currentAsset is AssetVod && remaining in 1..NEXT_EPISODE_MS) {
                if (nextAsset == null) viewModel.fetchNextAsset()
                if (nextAsset != null) {
                    binding.nextEpisode.visibility = View.VISIBLE
                    binding.nextEpisodeCountDown.text = getString(R.string.next_episode_countdown, remaining / 1000)
                }
            }
        }
        binding.controls.visibility =
            if (System.currentTimeMillis() - lastUiInteraction < CONTROLS_TIMEOUT_MS) View.VISIBLE else View.GONE
    }

    /**
     * Becomes true once updateUi has shown the prompt; play hides it again for each new asset.
     */
    fun isNextEpisodeDisplayed() = binding.nextEpisode.visibility == View.VISIBLE

    fun playNextEpisode() {
        // With no next asset this does nothing; otherwise the view model's observer plays it as a
        // new asset.
        nextAsset?.let { viewModel.setCurrentAsset(it) }
    }

    fun hideSystemUI() {
        // Sticky immersive full screen; it is applied again on resume and whenever a dialog or
        // bottom sheet is dismissed.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * The accept button runs onAccept before it dismisses the dialog, and dismissal restores full
     * screen. The field holds only the latest dialog.
     */
    fun showDialog(title: String, message: String, onAccept: () -> Unit = EmptyDialogCallback) {
        dialog = GenericDialog().createDialog(this, title, message).apply {
            findViewById<Button>(R.id.btAccept).setOnClickListener {
                onAccept()
                dismiss()
            }
            setOnDismissListener { hideSystemUI() }
            show()
        }
    }

    /**
     * Start-over mode shows the way back to live; otherwise start-over is offered in the menu.
     */
    fun showStartOverUI(visible: Boolean) {
        binding.liveButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A channel can start over the programme airing now when it has a start-over URL.
     */
    fun canStartOver(asset: IAsset) = asset.defaultStartOverUrl().isNotEmpty() && asset.currentEvent != null

    /**
     * Plays the programme airing now from five minutes before its start (the start-over URL takes
     * the time right-padded to 17 digits).
     */
    fun startOver(asset: IAsset) {
        // A channel with no event airing now is left as it is, and nothing is played.
        val program = asset.currentEvent ?: return
        // Example: a start of 1700000300000 ms minus 300000 gives 1700000000000, 13 digits, padded
        // with four zeros to 17.
        val startProfile = (program.start - TimeUnit.MINUTES.toMillis(5)).toString().padEnd(17, '0')
        // The placeholder is replaced in the default URL each time, so repeated start-overs do not
        // build on an earlier rewritten URL.
        asset.setNewStartOverUrl(asset.defaultStartOverUrl().replace("<startTime>", startProfile))
        asset.setGuardTimeUIPosition(program.guardTimeUI)
        // The same asset object is changed in place and then played, so play sees the start-over
        // type and reads its start-over URL.
        asset.type = "LIVE_START_OVER"
        asset.ingestType = "reverseEPG"
        viewModel.setCurrentAsset(asset)
    }

    /**
     * Back from start-over to the channel's live stream.
     */
    fun redirectToLive() {
        // The shared asset is switched back in place; play then loads its live URI from the live
        // point.
        currentAsset.type = "LIVE"
        viewModel.setCurrentAsset(currentAsset)
        // Start-over is offered again whenever the channel has a default start-over URL.
        viewModel.setStartOverVisibility(currentAsset.defaultStartOverUrl().isNotEmpty())
    }

    private fun showInfo() {
        val sheet = BottomSheetDialog(this)
        val info = BottomSheetInfoplayerBinding.inflate(layoutInflater)
        info.titleAsset.text = currentAsset.titleAsset
        info.descriptionAsset.text = currentAsset.synopsisAsset
        info.creatorsInfo.text = currentAsset.creators
        // Rows for creators and cast are hidden when their text is null or empty.
        info.creatorsLayout.visibility = if (currentAsset.creators.isNullOrEmpty()) View.GONE else View.VISIBLE
        info.castInfo.text = currentAsset.cast
        info.castLayout.visibility = if (currentAsset.cast.isNullOrEmpty()) View.GONE else View.VISIBLE
        info.close.setOnClickListener { sheet.dismiss() }
        sheet.setContentView(info.root)
        sheet.setOnDismissListener { hideSystemUI() }
        sheet.show()
    }

    private fun showAudioSelector() {
        val sheet = BottomSheetDialog(this)
        val selector = BottomSheetSelectorAudioPlayerBinding.inflate(layoutInflater)
        selector.root.findViewById<RecyclerView>(R.id.audio_list).apply {
            layoutManager = LinearLayoutManager(this@VideoActivity)
            // The adapter gets the current track and the full list from the player's audio
            // listener.
            adapter = AudioSelectorAdapter(audioListener.getSelectedAudio()!!, audioListener.getAudioList(),
                object : AudioSelectorAdapter.OnAudioSelected {
                    override fun selectAudio(audioSelector: AudioSelector) {
                        // Kept so the next load of this screen restores the same track.
                        audioListener.previousAudio = audioSelector
                        // The track is stored before the switch, and the sheet closes only after
                        // the change is requested.
                        audioListener.changeAudio(audioSelector)
                        sheet.dismiss()
                    }
                })
        }
        sheet.setContentView(selector.root)
        sheet.setOnDismissListener { hideSystemUI() }
        sheet.show()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUI()
        iPlayer.onResume()
    }

    override fun onPause() {
        super.onPause()
        iPlayer.onPause()
    }

    override fun onDestroy() {
        // The bookmark Timer is cancelled before the player is destroyed, so no later tick is
        // scheduled against it.
        bookmarkTimer?.cancel()
        iPlayer.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * One rewind or fast-forward step, in ms.
         */
        private const val SEEK_STEP_MS = 30 * 1000
        /**
         * Both the first delay and the period of the bookmark Timer, in ms.
         */
        private const val BOOKMARK_PERIOD_MS = 30 * 1000L
        /**
         * How close to the end, in ms, a VOD asset must be for the next-episode prompt to appear.
         */
        private const val NEXT_EPISODE_MS = 20 * 1000
        /**
         * How long the controls stay visible after the last interaction, in ms.
         */
        private const val CONTROLS_TIMEOUT_MS = 5 * 1000L

        fun getIntent(context: Context) = Intent(context, VideoActivity::class.java)
    }
}
