/*
 * Shows a programme guide as a grid: a channel column, one horizontally scrolling row of programs
 * per channel, an hour ruler, a day strip and filter chips. ScrollSynchronizer keeps the rows and
 * the ruler scrolled together and reports horizontal scrolls so the vertical "now" bar can follow
 * them. Data comes from EpgViewModel LiveData observed in subscribe(). The IDLE state triggers the
 * fetches, channels fill both list adapters, and the active filter either narrows the channels or
 * opens a channel for playback. Tapping a program opens a mini info window whose actions lead to
 * start-over, catch-up, the info page or the recording dialog. The lateinit adapters are assigned
 * in configureRecyclers, so that must run before any observer touches them.
 */
package com.normevik.fragments

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bosphere.fadingedgelayout.FadingEdgeLayout
import com.normevik.R
import com.normevik.adapters.ChannelEpgAdapter
import com.normevik.adapters.DaysAdapter
import com.normevik.adapters.EpgChannelProgramAdapter
import com.normevik.adapters.EpgFilterAdapter
import com.normevik.adapters.HoursAdapter
import com.normevik.adapters.SimpleActionAdapter
import com.normevik.base.event.EventObserver
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.common.ui.HorizontalRecyclerView
import com.normevik.common.ui.ScrollSynchronizer
import com.normevik.common.ui.VerticalRecyclerView
import com.normevik.databinding.FragmentEpgBinding
import com.normevik.dialogs.RecordProgramTypeDialog
import com.normevik.dialogs.TooltipDialog
import com.normevik.domain.SimpleAction
import com.normevik.domain.SimpleActionTypes
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramType
import com.normevik.layoutManager.CenterLayoutManager
import com.normevik.platform.PreferenceService
import com.normevik.utils.DateUtils
import com.normevik.utils.ParentalRatingUtils
import com.normevik.utils.TextUtils
import com.normevik.viewmodels.EpgViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements RecordProgramInterface so the recording dialog opened from the mini info window can
 * report back through onRecordProgram and onRecordSeason.
 */
class EpgFragment : FragmentBase<FragmentEpgBinding>(), RecordProgramTypeDialog.RecordProgramInterface {
    internal val viewModel: EpgViewModel by viewModel()
    private val preferenceService: PreferenceService by inject()

    /**
     * Shared by the channel, program and hour lists and handed to the program adapter. As an
     * anonymous subclass with no overrides, it keeps SimpleOnItemTouchListener's default of
     * intercepting nothing.
     */
    private var touchInterceptor = object : RecyclerView.SimpleOnItemTouchListener() {}

    /**
     * Index of today in the days list. A day position p maps to currentDay = p - 7, so position 7
     * gives 0 and position 5 gives -2. The days observer also writes the "today" label at this
     * index.
     */
    private val today = 7
    /**
     * Seconds per hour. Dividing a seconds-since-midnight value by it gives hours, which are then
     * scaled by hour_width into pixels.
     */
    private val hourTimeS = 3600.0f
    /**
     * 30 minutes in milliseconds. Only programs lasting at most this long get a long-press
     * tooltip.
     */
    private val maxDurationTooltip = 30 * 60 * 1000
    /**
     * Evaluated once when the fragment is created and never refreshed. Catch-up for a program
     * starting before this instant shows catch_up_limit instead of playing.
     */
    private val timeLimitInCatchUp = DateUtils.getPastDateBeforeInMillis(7)
    /**
     * Subtracted from barPosition before scrolling to now, so the scroll target stops 250 short of
     * the bar instead of at it.
     */
    private val barOffset = 250

    /**
     * Offset of the shown day from today: 0 is today and negative values are past days. moveNowBar
     * only shows the bar when this is 0.
     */
    var currentDay = 0
    /**
     * X position of the current time within a full-day row, in pixels. Recomputed in initTopBar
     * and on every currentTime update.
     */
    var barPosition = 0.0f
    /**
     * Only reset to 0 on a day change.
     */
    var currentChannelPosition = 0

    private lateinit var channelProgramsAdapter: EpgChannelProgramAdapter
    private lateinit var channelsAdapter: ChannelEpgAdapter
    private lateinit var hoursAdapter: HoursAdapter
    private lateinit var daysAdapter: DaysAdapter
    private lateinit var filterAdapter: EpgFilterAdapter

    /**
     * Set to true when playback starts from the watch-channel button or the WATCH_TV filter, and
     * to false for start-over and catch-up. The live-info observer passes it, ORed with a LIVE
     * check, as goToVideo's second argument.
     */
    private var clickedOnLive = false

    /**
     * Only one tooltip at a time: showTooltipDialog refuses to build another while this one is
     * showing, and any scroll dismisses it.
     */
    var tooltipDialog: Dialog? = null

    /**
     * Last program tapped or long-pressed. The action handlers and the live-info observer read it.
     */
    private lateinit var program: Program

    val analytics: DefaultAnalytics by inject()

    /**
     * Cleared when a filter leaves no channels; moveNowBar then hides both the bar and the now
     * button regardless of scroll.
     */
    var showVerticalBar = true

    /**
     * Lazy so the binding views already exist on first use. It ties the touch overlay, hour ruler,
     * channel list and program grid together.
     */
    private val scrollSynchronizer by lazy {
        ScrollSynchronizer(
            binding.touchView,
            binding.hoursView,
            binding.channelsView,
            binding.eventsLayout
        )
    }

    /**
     * Binds the view model, AppResource and this fragment as lifecycle owner, so LiveData
     * expressions in the layout update.
     */
    override fun bindViewModel() {
        binding.apply {
            vm = viewModel
            appResource = AppResource.getInstance()
            lifecycleOwner = this@EpgFragment
        }
    }

    override fun getResourceLayout() = R.layout.fragment_epg

    /**
     * initTopBar must set barPosition before anything scrolls to now, and configureRecyclers
     * creates the adapters the observers and listeners rely on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.nowButton).setOnClickListener(nowClick)
        initTopBar()
        configureRecyclers()
        initFadeDayView()
        focusNowButton()
        requireView().findViewById<LinearLayout>(R.id.nowButton).setOnClickListener(nowClick)
        // INVISIBLE rather than GONE: moveNowBar only turns the button VISIBLE when it is GONE, so
        // it stays hidden until the bar is shown once or a day change sets it directly.
        requireView().findViewById<LinearLayout>(R.id.nowButton).visibility = View.INVISIBLE
        setCheckedNavigation(R.id.epg)
        checkTopBar(R.id.epg)

        if (!displayTopBarImage()) {
            requireView().findViewById<View>(R.id.image_topbar).visibility = View.GONE
        }
        changeTopBar("menu_epg")

        // Scrolling in any synced view dismisses the tooltip, and every horizontal scroll
        // re-places the now bar.
        scrollSynchronizer.hideTooltipDialog = { hideTooltipDialog() }
        scrollSynchronizer.onScrolledHorizontalAction = {
            moveNowBar(it)
        }
    }

    /**
     * Places the bar at barPosition minus the grid's scroll. For example, barPosition 1800 and
     * scrollX 1500 give a margin of 300. The bar shows only while that margin lies strictly
     * between 0 and the grid's width on today. The now button is shown exactly when the bar is
     * hidden, unless showVerticalBar forces both off.
     */
    private fun moveNowBar(scrollX:Int) {
        val margin = (barPosition - scrollX).toInt()

        (requireView().findViewById<FrameLayout>(R.id.verticalBar)
            .layoutParams as ConstraintLayout.LayoutParams).apply {
            marginStart = margin
        }.also {
            // Writing the params back with setLayoutParams is what makes the view lay out again at
            // the new margin.
            requireView().findViewById<FrameLayout>(R.id.verticalBar)?.layoutParams = it
        }

        // With a grid 1000 wide, a margin of 1200 (now is off to the right) or -50 (scrolled past
        // now) hides the bar, as does any day other than today.
        if (margin > 0 && margin < requireView().findViewById<VerticalRecyclerView>(R.id.eventsLayout).width && currentDay == 0) {
            requireView().findViewById<FrameLayout>(R.id.verticalBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.verticalBar).visibility = View.GONE
        }

        if (requireView().findViewById<FrameLayout>(R.id.verticalBar).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.nowButton).visibility = View.GONE
        } else {
            // Only a GONE button is revealed; an INVISIBLE one keeps its state.
            if (requireView().findViewById<LinearLayout>(R.id.nowButton).visibility == View.GONE) requireView().findViewById<LinearLayout>(R.id.nowButton).visibility = View.VISIBLE
        }

        // Applied last so an empty filter result overrides the visibility chosen above.
        if (!showVerticalBar) {
            requireView().findViewById<FrameLayout>(R.id.verticalBar).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.nowButton).visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        unCheckTopBar(R.id.epg)
    }

    /**
     * Does nothing when no tooltip was ever created.
     */
    private fun hideTooltipDialog() {
        tooltipDialog?.dismiss()
    }

    /**
     * When the style asks for it, fades two of the layout's four edges, both using the
     * fast_channel_fade size.
     */
    private fun initFadeDayView() {
        if (styles.applyFadeEPGDaysView()) {
            requireView().findViewById<FadingEdgeLayout>(R.id.fadingDaysView)
                .setFadeEdges(false, true, false, true)
            requireView().findViewById<FadingEdgeLayout>(R.id.fadingDaysView).setFadeSizes(
                0, resources.getDimensionPixelSize(R.dimen.fast_channel_fade), 0,
                resources.getDimensionPixelSize(R.dimen.fast_channel_fade)
            )
        }
    }

    /**
     * Shows a tooltip only for programs of 30 minutes or less and only when none is showing; a
     * 45-minute program gets none. The program's channel must be among the adapter items, because
     * it is looked up there by channelId.
     */
    private fun showTooltipDialog(clickedProgram: Program) {
        program = clickedProgram
        if (program.end - program.start <= maxDurationTooltip && (tooltipDialog == null || tooltipDialog?.isShowing == false)) {
            context?.let {
                tooltipDialog = TooltipDialog().createDialog(
                    it, program, channelProgramsAdapter.items.first { item ->
                        item.id == program.channelId
                    }
                )
            }
        }
    }

    /**
     * Wires up the mini info close icon and watch button, then the channel, program, hour, day and
     * filter lists, each with its own layout manager.
     */
    private fun configureRecyclers() {
        val channelLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        channelsAdapter = ChannelEpgAdapter { }

        // Hides the mini info window on finger-up and reports the event as handled only for that
        // action.
        requireView().findViewById<ImageView>(R.id.epg_mini_info_close).setOnTouchListener(object :
                View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    var ret = false
                    when (event!!.action) {
                        MotionEvent.ACTION_UP -> {
                            requireView().findViewById<ConstraintLayout>(R.id.mini_info_window).visibility =
                                View.GONE
                            ret = true
                        }
                    }
                    return ret
                }
            })

        context.let {
            if (it != null) {
                styles.applyButtonStyle(requireView().findViewById(R.id.epg_ver_canal) as Button)
            }
        }


        // Builds currentLiveAsset from the selected channel and the program airing now on it. A
        // GUEST asset is played straight away; any other asset goes through getLiveInfo, and the
        // stateLiveInfo observer then navigates.
        requireView().findViewById<Button>(R.id.epg_ver_canal).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentChannelProgram: Program? =
                        viewModel.getCurrentChannelProgram(selectedAsset)
                    // Built by copy() with the channel's start-over URL, which it keeps as the default.
                    currentLiveAsset = AssetLive().copy(startOverUrl = selectedAsset.startOverUrl).apply {
                        assetStatus = selectedAsset.status
                        // Takes lastSelectedAsset's URL when the two URLs differ, otherwise
                        // selectedAsset's. A non-null urlChannel from the current program replaces
                        // either.
                        url = when {
                            selectedAsset.url != lastSelectedAsset.url -> lastSelectedAsset.url
                            else -> selectedAsset.url
                        }.let {
                            if (currentChannelProgram?.urlChannel !== null) {
                                currentChannelProgram?.urlChannel!!.let { url ->
                                    url
                                }
                            } else {
                                it
                            }
                        }
                        // Each field prefers the value from the currently airing program and falls
                        // back to the selected channel's own value.
                        prLevel = currentChannelProgram?.prLevel ?: selectedAsset.prLevel
                        title = currentChannelProgram?.title ?: selectedAsset.title
                        id = currentChannelProgram?.channelId ?: selectedAsset.id
                        typeAsset = "LIVE"
                        catchUpUrl = selectedAsset.catchUpUrl
                        image = currentChannelProgram?.image ?: selectedAsset.image
                    }

                    if (currentLiveAsset.assetStatus == AssetStatus.GUEST) {
                        currentLiveAsset.ingestType = "reverseEPG"
                        navigator.goToVideo(currentLiveAsset)
                    } else {
                        // Makes the live-info observer open the stream in its live mode whatever
                        // the last tapped program was.
                        clickedOnLive = true
                        viewModel.getLiveInfo(currentLiveAsset)
                    }
                }
            })


        requireView().findViewById<RecyclerView>(R.id.channelsView)?.apply {
            addOnItemTouchListener(touchInterceptor)
            layoutManager = channelLayoutManager
            adapter = channelsAdapter
        }

        val programLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The adapter gets the day at creation time (0), tap and long-press handlers, the shared
        // touch listener, and attach/detach callbacks. Those callbacks add each row's horizontal
        // list to the synchronizer and remove it, so all rows scroll as one.
        channelProgramsAdapter = EpgChannelProgramAdapter(
            currentDay, { clickedChannel, clickedProgram ->
                clickedChannel.typeAsset =
                    if (clickedProgram.programType == ProgramType.PAST) "LIVE_CATCHUP" else "LIVE"
                currentLiveAsset = clickedChannel
                program = clickedProgram
                selectedAsset = clickedChannel
                // The window is shown first, then filled and given its actions by
                // setMiniInfoWindow.
                viewModel.showMiniInfoWindow()
                setMiniInfoWindow(clickedProgram, channelProgramsAdapter.items.first { channel ->
                    channel.id == clickedProgram.channelId
                })
            }, { clickedProgram ->
                Log.e("LONG_CLICK", clickedProgram.title)
                program = clickedProgram
                showTooltipDialog(clickedProgram)
            }, touchInterceptor, {
                // Any exception from addAndScroll is ignored; that row simply isn't added.
                try {
                    scrollSynchronizer.addAndScroll(it)
                } catch (e: Exception) {
                }
            }, {
                // Dropping detached rows keeps recycled views from being scrolled as if they were
                // still on screen.
                scrollSynchronizer.remove(it)
            }
        )

        requireView().findViewById<VerticalRecyclerView>(R.id.eventsLayout)?.apply {
            setHasFixedSize(true)
            addOnItemTouchListener(touchInterceptor)
            layoutManager = programLayoutManager
            adapter = channelProgramsAdapter
        }

        val hoursLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        hoursAdapter = HoursAdapter()

        requireView().findViewById<RecyclerView>(R.id.hoursView)?.apply {
            setHasFixedSize(true)
            layoutManager = hoursLayoutManager
            adapter = hoursAdapter
            addOnItemTouchListener(touchInterceptor)
        }

        val daysLayoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Day taps go to swapDay.
        daysAdapter = DaysAdapter(swapDay)

        requireView().findViewById<RecyclerView>(R.id.daysView)?.apply {
            setHasFixedSize(true)
            layoutManager = daysLayoutManager
            adapter = daysAdapter
            // Starts with the adapter's own focus position in view.
            smoothScrollToPosition(daysAdapter.focusPosition)
        }

        val filterLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A filter tap only sets the active filter; the activeFilter observer does the filtering
        // and selection marking.
        filterAdapter = EpgFilterAdapter ({ clickedFilter ->
            viewModel.setActiveFilter(clickedFilter)
        })

        requireView().findViewById<RecyclerView>(R.id.epg_filters)?.apply {
            layoutManager = filterLayoutManager
            adapter = filterAdapter
        }
    }

    /**
     * Takes the seconds from restartDay's result to now and turns them into pixels. If that result
     * is midnight, 14:30 gives 52200 s, which is 14.5 h; with an hour_width of 200 px the bar sits
     * at 2900.
     */
    private fun initTopBar() {
        val diffToBar = (DateUtils.getCalendarFromCurrent(0).timeInMillis -
                DateUtils.restartDay(DateUtils.getCalendarFromCurrent(0)).timeInMillis).toFloat() / 1000
        barPosition = resources.getDimension(R.dimen.hour_width) * (diffToBar / hourTimeS)
    }

    /**
     * day is a position in the days list, so position 5 gives currentDay -2. The program rows are
     * reloaded from the channel column's items, which keeps any active filter. The bar's alpha is
     * changed instead of only its visibility, because moveNowBar rewrites visibility on every
     * scroll.
     */
    private fun changeDay(day: Int) {
        currentDay = day - today
        channelProgramsAdapter.items = channelsAdapter.items.toMutableList()
        channelProgramsAdapter.setDay(currentDay)

        if (currentDay == 0) {
            requireView().findViewById<FrameLayout>(R.id.verticalBar).alpha = 1.0f
            requireView().findViewById<FrameLayout>(R.id.verticalBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.verticalBar).alpha = 0.0f
        }

        // Moves the highlight, scrolls the strip to it and redraws all day cells so the old
        // highlight clears.
        daysAdapter.setFocusPosition(day, requireView().findViewById(R.id.daysView))
        requireView().findViewById<RecyclerView>(R.id.daysView).smoothScrollToPosition(daysAdapter.focusPosition)
        daysAdapter.notifyDataSetChanged()
        // A new day always starts at the first channel.
        currentChannelPosition = 0
    }

    private fun focusNowButton() {
        requireView().findViewById<LinearLayout>(R.id.nowButton).alpha = 1.0f
    }

    private var selectedAsset = AssetLive()
    private var lastSelectedAsset = AssetLive()
    private var currentLiveAsset = AssetLive()
    /**
     * Recreated each time the mini info window is filled.
     */
    private lateinit var actionManager: RecyclerView.LayoutManager

    /**
     * Placeholder until setMiniInfoWindow builds a handler for the tapped program.
     */
    private var actionsAdapter: SimpleActionAdapter = SimpleActionAdapter { }

    /**
     * Fills the mini info window and rebuilds its actions in a fixed order: StartOver, CatchUp,
     * Info, Recording. When NPVR_PROFILE is missing it defaults to "true". The stored value is
     * lowercased and tested with contains, so "TRUE" also enables recording.
     */
    private fun setMiniInfoWindow(program: Program, channel: AssetLive) {
        // postValue delivers asynchronously on the main thread, so the StartOver handler reads
        // selectedProgram.value only after this has landed.
        viewModel.selectedProgram.postValue(program)
        if(program.isnPvr) {
            val npvrEnabled = preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.lowercase(Locale.getDefault()) ?: "true"
            if (npvrEnabled.contains("true")) {
                val programId = program.id
                viewModel.loadProgram(programId)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.mini_info_window).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.epg_mini_info_title).text = program.title
        requireView().findViewById<TextView>(R.id.epg_mini_info_description).text =
            styleString(program.shortDescription)
        requireView().findViewById<Button>(R.id.epg_ver_canal).text =
            TextUtils.getText(context, R.string.ver_canal)
        // Both fields point at the channel object itself. The edits below, and later typeAsset
        // changes, therefore change the adapter's channel item too.
        selectedAsset = channel
        lastSelectedAsset = channel
        selectedAsset.title = program.title
        selectedAsset.url = program.urlChannel
        selectedAsset.id = program.channelId
        selectedAsset.prLevel = program.prLevel

        actionManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val actions = ArrayList<SimpleAction>()

        // Start-over is offered only for a program on air whose channel has a start-over URL.
        if(program.programType == ProgramType.LIVE) {
            if(!selectedAsset.startOverUrl.isNullOrEmpty()) {
                actions.add(
                    SimpleAction(
                        SimpleActionTypes.StartOver,
                        title = TextUtils.getText(context, R.string.catchup),
                        icon = R.drawable.reload_icon
                    )
                )
            }
        }

        // Catch-up needs a past program that allows it. It also marks the channel for catch-up
        // playback.
        if (program.programType == ProgramType.PAST && program.canShowCatchUp) {
            selectedAsset.typeAsset = "LIVE_CATCHUP"
            actions.add(
                SimpleAction(
                    SimpleActionTypes.CatchUp,
                    title = TextUtils.getText(context, R.string.catchup),
                    icon = R.drawable.reload_icon
                )
            )
        }

        // Info is offered only when the program has an id.
        if(program.id.isNotEmpty()) {
            actions.add(
                SimpleAction(
                    SimpleActionTypes.Info,
                    title = TextUtils.getText(context, R.string.more_info),
                    icon = R.drawable.ic_info
                )
            )
        }

        // Recording needs a stored token, a program that has not yet ended, the nPvr flag and an
        // enabled profile. A program that has already ended never gets this action.
        if (preferenceService.getPreference(PreferenceService.TOKEN) != null &&
            program.end > System.currentTimeMillis() && program.isnPvr) {
            val nPVREnabled = preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.lowercase(Locale.getDefault()) ?: "true"
            if(nPVREnabled.contains("true")) {
                actions.add(
                    SimpleAction(
                        SimpleActionTypes.Recording,
                        title = TextUtils.getText(
                            context,
                            R.string.program_recording
                        ),
                        icon = R.drawable.ic_record
                    )
                )
            }
        }

        actionsAdapter = SimpleActionAdapter { action ->
            when(action.id) {
                SimpleActionTypes.StartOver -> {
                    clickedOnLive = false
                    val startOverUrl = selectedAsset.startOverUrl
                    val startOverWindow = selectedAsset.startOverWindow
                    val guardTimeMinutes = 5
                    val guardOffsetMillis = TimeUnit.MINUTES.toMillis(guardTimeMinutes.toLong())
                    // Starts playback 5 minutes (300000 ms) early: a start of 1000000 ms becomes
                    // 700000, padded to "70000000000000000". With no selected program the value is
                    // 300000 - 300000 = 0.
                    val selectedProgramStart = (viewModel.selectedProgram.value?.start ?: guardOffsetMillis) - guardOffsetMillis
                    // The start-over URL expects the start time right-padded with zeros to 17 digits
                    val updatedStartOverTime = selectedProgramStart.toString().padEnd(17, '0')

                    // The substituted URL goes only to the copy that is played, so the channel
                    // keeps its placeholder for the next start-over.
                    selectedAsset.setGuardTimeUIPosition(viewModel.selectedProgram.value?.guardTimeUI?:0)
                    // Type and ingest type are set on the channel itself before it is copied, so
                    // they persist on the channel item after playback starts.
                    selectedAsset.typeAsset = "LIVE_START_OVER"
                    selectedAsset.ingestType = "reverseEPG"
                    navigator.goToVideo(selectedAsset.copy(startOverUrl = startOverUrl.replace("<startTime>", updatedStartOverTime)), true)
                }
                SimpleActionTypes.MyTv -> {
                    navigator.goToMyTv()
                }
                SimpleActionTypes.CatchUp -> {
                    if (program.start < timeLimitInCatchUp) {
                        showErrorMessage(R.string.catch_up_limit)
                    } else {
                        clickedOnLive = false
                        // Passes a copy so nothing the view model does to it reaches the channel
                        // item.
                        viewModel.getCatchup(program, selectedAsset.copy())
                    }
                }
                SimpleActionTypes.Info -> {
                    val currentProgram: Program? =
                        viewModel.getCurrentChannelProgram(selectedAsset)
                    // Undoes the type left by an earlier start-over so the info page gets a plain
                    // live asset.
                    if (selectedAsset.typeAsset.equals("LIVE_START_OVER")) {
                        selectedAsset.typeAsset = "LIVE"
                    }
                    // The info page gets a copy whose events list holds only the tapped program,
                    // plus the parental level of what is airing now, which may be null.
                    navigator.goToInfoPage(selectedAsset.copy(events = listOf(program)),currentProgram?.prLevel)
                }
                SimpleActionTypes.Recording -> {
                    // The dialog reports back through onRecordProgram or onRecordSeason on this
                    // fragment.
                    RecordProgramTypeDialog.createDialog(program, requireContext(), this@EpgFragment)
                }
                SimpleActionTypes.DeleteRecording -> {
                    deleteRecording()
                }
                else -> {
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.epg_mini_info_actions)?.apply {
            layoutManager = actionManager
            adapter = actionsAdapter
        }
        // Items are set after the adapter is attached, replacing any previous program's actions.
        actionsAdapter.items = actions

        val rating = program.prLevel

        // When parentalRatingLogos returns true, the image is hidden and a text label from
        // valToLabel is shown instead; otherwise the label text is left as it was.
        if (ParentalRatingUtils.parentalRatingLogos(rating, requireView().findViewById(R.id.epg_mini_info_prLevel))) {
            requireView().findViewById<ImageView>(R.id.epg_mini_info_prLevel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.epg_mini_info_prLevel_text).text =
                context?.let {
                    ParentalRatingUtils.valToLabel(
                        program.prLevel,
                        it
                    )
                }
        }
    }

    /**
     * Same rule as the watch button: GUEST channels play immediately, others wait for live info.
     */
    private fun chooseNavigation(channel: IAsset) {
        if (channel.status == AssetStatus.GUEST) {
            channel.ingestType = "reverseEPG"
            navigator.goToVideo(channel)
        } else {
            viewModel.getLiveInfo(channel)
        }
    }

    override fun subscribe() {
        // t is treated as seconds, so 3600 moves the bar one hour_width. The bar is re-placed
        // using the synchronizer's current scroll.
        viewModel.currentTime.observe(viewLifecycleOwner, Observer { t ->
            barPosition = resources.getDimension(R.dimen.hour_width) * (t / hourTimeS)
            moveNowBar(scrollSynchronizer.currentScrollX)
        })

        // An empty observer; its only effect is that selected has an active observer while the
        // view lives.
        binding.vm?.selected?.observe(viewLifecycleOwner, Observer { })

        binding.vm?.let {
            it.state?.observe(viewLifecycleOwner, Observer { state ->
                when (state) {
                    // IDLE starts all four loads; their results arrive through the observers
                    // below.
                    ViewState.IDLE -> {
                        viewModel.fetchDays()
                        viewModel.fetchHours()
                        viewModel.fetchChannels()
                        viewModel.getFilter()
                    }
                    ViewState.LOADING -> {
                        showLoading()
                    }
                    ViewState.ERROR -> {
                        showErrorMessage(R.string.process_error)
                    }
                    else -> {
                    }
                }
                // Every state except LOADING, including IDLE and ERROR, hides the spinner.
                if (state !is ViewState.LOADING) {
                    hideLoading()
                }
            })
        }

        binding.vm?.let {
            it.channels?.observe(viewLifecycleOwner, Observer { channels ->
                focusNowButton()

                // Each adapter gets its own mutable copy of the channel list.
                channelProgramsAdapter.items = channels.toMutableList()
                channelsAdapter.items = channels.toMutableList()

                // Collects the row views currently bound in the grid; unbound positions give null.
                // Only rows that are HorizontalRecyclerViews are registered with the synchronizer.
                val views = (0..channelProgramsAdapter.itemCount).map {
                    requireView().findViewById<VerticalRecyclerView>(R.id.eventsLayout)
                        .findViewHolderForAdapterPosition(it)?.itemView
                }
                views.forEach {
                    if (it is HorizontalRecyclerView) {
                        scrollSynchronizer.addToHorizontal(it as HorizontalRecyclerView)
                    }
                }

                try {
                    // The guide content becomes visible only if the jump to now completes without
                    // an exception.
                    scrollSynchronizer.abruptToNow(barPosition.toInt() - barOffset)

                    requireView().findViewById<ConstraintLayout>(R.id.cl_epg).visibility = View.VISIBLE
                } catch (e: Exception) {

                }
                focusNowButton()
            })
        }

        binding.vm?.let {
            // The days list must have more than 7 entries, because index 7 is overwritten with the
            // "today" label. The strip is then scrolled to position 6.
            it.days?.observe(viewLifecycleOwner, Observer { days ->
                daysAdapter.items = days.toMutableList().apply {
                    set(today, resources.getString(R.string.today))
                }

                requireView().findViewById<RecyclerView>(R.id.daysView).layoutManager?.scrollToPosition(
                    (today-1))
            })
        }

        binding.vm?.let {
            it.hours?.observe(viewLifecycleOwner, Observer { hours ->
                hoursAdapter.items = hours.toMutableList()
            })
        }

        binding.vm?.let {
            // An empty uri shows not_allowed_content. Otherwise the stream opens, in its live mode
            // when playback came from a live entry or the last tapped program is LIVE.
            it.stateLiveInfo?.observe(viewLifecycleOwner, EventObserver {
                if (it.uri.isNullOrEmpty()) {
                    showMessage(R.string.not_allowed_content)
                } else {
                    it.ingestType = "reverseEPG"
                    navigator.goToVideo(it, clickedOnLive ||
                            program.programType == ProgramType.LIVE)
                }
            })
        }

        binding.vm?.let {
            it.filters?.observe(viewLifecycleOwner, Observer { filters ->
                requireView().findViewById<RecyclerView>(R.id.epg_filters)?.visibility =
                    if (filters.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Runs only while no filter is active: it picks the first filter flagged selected
                // and stores the day and filter positions for analytics. At least one filter must
                // be flagged, since first throws otherwise.
                if (binding.vm?.activeFilter?.value == null && !filters.isNullOrEmpty()) {
                    viewModel.setActiveFilter(filters.first { it.selected })
                    preferenceService.savePreference(PreferenceService.LAST_ACTIVE_EPG_DAY_POS, "Hoy")
                    preferenceService.savePreference(
                        PreferenceService.LAST_ACTIVE_EPG_FILTER_POS,
                        filters.first { it.selected }.title
                    )
                }
                filterAdapter.items = filters.toMutableList()
            })
        }

        binding.vm?.let { epgViewModel ->
            epgViewModel.activeFilter?.observe(viewLifecycleOwner, Observer { activeFilter ->
                when (activeFilter.type) {
                    "FILTER" -> {
                        // Keeps channels whose id is in the filter's values; a filter titled like
                        // the "all" label, compared ignoring case, keeps every channel.
                        val filteredChannels: List<AssetLive>? = binding.vm?.channels?.value?.filter {
                            activeFilter.values.contains(it.id) || activeFilter.title.equals(
                                TextUtils.getText(context, R.string.all_filter), true
                            )
                        }

                        filteredChannels?.let {
                            channelProgramsAdapter.items = it.toMutableList()
                            channelsAdapter.items = it.toMutableList()
                            // An empty result hides the now bar and shows a message: the
                            // favourites text for the favourites filter, the generic text
                            // otherwise.
                            showVerticalBar = filteredChannels.isNotEmpty()
                            binding.verticalBar.isVisible = filteredChannels.isNotEmpty()
                            binding.msgEmptyEvents.isVisible = filteredChannels.isEmpty()
                            binding.msgEmptyEvents.text = if(activeFilter.title.equals(
                                    TextUtils.getText(context, R.string.favourites_filter), true)
                                ) resources.getString(R.string.empty_favourites_channels)
                                else resources.getString(R.string.empty_generic_filter)
                        }

                        // Flags only the active filter as selected by mutating the filter objects,
                        // and falls back to the current items when the view model has no filters.
                        filterAdapter.items = binding.vm?.filters?.value?.map {
                            it.selected = it.id == activeFilter.id
                            it
                        }?.toMutableList()?: filterAdapter.items
                    }
                    "WATCH_TV" -> {
                        binding.vm?.channels?.value?.let {
                            // Opens the last watched channel if it is still in the list, otherwise
                            // the first one; an empty list opens nothing.
                            val channel = preferenceService.getPreference(PreferenceService.LAST_CHANNEL_ID)?.let {
                                    lastChannel -> it.find { eachChannel -> eachChannel.id == lastChannel }?: it.firstOrNull()
                            }?:it.firstOrNull()
                            if (channel != null) {
                                clickedOnLive = true
                                chooseNavigation(channel)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Tapping the day already shown does nothing; with currentDay -2, position 5 returns early.
     * Otherwise the day changes, and the now button stays visible unless the tapped day is today.
     */
    private val swapDay = View.OnClickListener {
        if (requireView().findViewById<RecyclerView>(R.id.daysView)?.getChildLayoutPosition(it) == currentDay + today) {
            return@OnClickListener
        }

        focusNowButton()
        changeDay(requireView().findViewById<RecyclerView>(R.id.daysView).getChildLayoutPosition(it))
        if (requireView().findViewById<RecyclerView>(R.id.daysView)?.getChildLayoutPosition(it) == today) {
            requireView().findViewById<LinearLayout>(R.id.nowButton).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.nowButton).visibility = View.VISIBLE
        }
    }

    /**
     * Returns to today, shows the bar, hides the button and smooth-scrolls to now; an exception
     * from the scroll is ignored.
     */
    private val nowClick = View.OnClickListener {
        changeDay(today)

        requireView().findViewById<FrameLayout>(R.id.verticalBar).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.nowButton).visibility = View.GONE
        focusNowButton()
        try {
            scrollSynchronizer.smoothToNow(barPosition.toInt() - barOffset)
        } catch (e: Exception) {

        }
    }

    /**
     * Leaves the text as it is when titles are styled all-caps, otherwise lowercases it with the
     * default locale.
     */
    fun styleString(str: String): String {
        return if (styles.isTitleAllCaps()) {
            str
        } else {
            str.lowercase(Locale.getDefault())
        }
    }

    private var deleteRecording = {

    }

    /**
     * Marks the guide as active in preferences and sends a screen view carrying the last filter
     * and day positions, with "" and "Hoy" as defaults. It then asks the view model to refresh the
     * program.
     */
    override fun onResume() {
        super.onResume()
        preferenceService.savePreference(PreferenceService.EPG_IS_ACTIVE,"true")
        val params = arrayListOf(
            AnalyticsRequest("screen", AnalyticsScreen.EPG.value),
            AnalyticsRequest("last_filter_pos", preferenceService.getPreference(PreferenceService.LAST_ACTIVE_EPG_FILTER_POS, "")),
            AnalyticsRequest("last_day_pos", preferenceService.getPreference(PreferenceService.LAST_ACTIVE_EPG_DAY_POS, "Hoy"))
        )
        analytics.sendData(params, AnalyticsEvents.SCREEN_VIEW)

        viewModel.updateProgram()
    }

    /**
     * Sends the title and year to analytics, then asks the view model to record the program by its
     * id.
     */
    override fun onRecordProgram(program: Program) {
        analytics.sendData(arrayListOf(
            AnalyticsRequest("title", program.title),
            AnalyticsRequest("year", program.year.toString())
        ), AnalyticsEvents.RECORD)

        viewModel.programRecording(program.id)
    }

    /**
     * Forwards the season reference and program id to the view model for a series recording.
     */
    override fun onRecordSeason(seasonRef: String, programmeId: String) {
        viewModel.programSeries(seasonRef,programmeId)
    }

    companion object {

        fun newInstance(): EpgFragment {
            return EpgFragment()
        }
    }
}
