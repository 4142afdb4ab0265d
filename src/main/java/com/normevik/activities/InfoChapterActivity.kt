/*
 * Shows the detail screen for one asset (VOD, recording or live program) and builds the list of
 * actions offered for it. getIntent serializes the asset to JSON under a key chosen by its runtime
 * type. bindViewModel decodes it back with getIasset and passes it to
 * infoChapterViewModel.loadAsset. The getData observer then fills the views through the private
 * loadAsset, while the getRecording observer rebuilds actionList and swaps actionsAdapter.
 * onResume pushes IDLE into viewModel's state, whose observer fetches live info and the bookmark.
 * The IDLE branch reads the lateinit asset, so bindViewModel must run before that state is
 * observed.
 */
package com.normevik.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.LayerDrawable
import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.normevik.R
import com.normevik.adapters.SimpleActionAdapter
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.databinding.ActivityChapterInfoBinding
import com.normevik.dialogs.BookmarkDialog
import com.normevik.dialogs.DeleteRecordingDialog
import com.normevik.domain.SimpleAction
import com.normevik.domain.SimpleActionTypes
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.ProgramType
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.settings.ParentalRatingLevels
import com.normevik.platform.PreferenceService
import com.normevik.utils.DateUtils
import com.normevik.utils.ParentalRatingUtils
import com.normevik.utils.TextUtils
import com.normevik.viewmodels.InfoChapterActivityViewModel
import com.normevik.viewmodels.InfoChapterViewModel
import com.normevik.viewmodels.ViewState
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class InfoChapterActivity : ActivityBase<ActivityChapterInfoBinding>(), KoinComponent {

    /**
     * Bound to the layout as binding.vm. Its state and bookmark LiveData drive loading, errors and
     * bookmark positions; asset content comes from infoChapterViewModel instead.
     */
    private val viewModel: InfoChapterActivityViewModel by viewModel()
    private val infoChapterViewModel: InfoChapterViewModel by viewModel()
    /**
     * Starts with a no-op click handler and is replaced in createOptionsMenu and in the
     * non-recording branch of subscribe. Because it is a var, binding.options.adapter has to be
     * reassigned after each replacement, which the observers do.
     */
    private var actionsAdapter = SimpleActionAdapter {}
    /**
     * The single list handed to actionsAdapter.setItems. The recording observer clears it at the
     * start of every emission, so actions never pile up across emissions.
     */
    private val actionList = ArrayList<SimpleAction>()
    /**
     * 4 * 60 * 60000 = 14,400,000, four hours when read as milliseconds. It is the upper bound
     * below which the expire banner stays visible.
     */
    private val hoursToNotify = 4 * 60 * 60000
    /**
     * today and tomorrow are the offsets passed to DateUtils.getCalendarFromCurrent to get the two
     * thresholds that pick the "today" or "tomorrow" label for the end date.
     */
    private val today = 1
    private val tomorrow = 2
    /**
     * Uses the usual date-pattern letters: short weekday, day of month, short month name. It is
     * used only when the end date falls past both day thresholds.
     */
    private val dateFormat = "EEE - d MMM"
    /**
     * Set once in bindViewModel from the launching Intent. It is read by the state and bookmark
     * observers and by the Record branch of createOptionsMenu's handler.
     */
    lateinit var asset: IAsset
    /**
     * Evaluated once when the activity is constructed, so the window does not move while the
     * screen stays open. Any program whose start is earlier than this value gets the
     * catch_up_limit error instead of catch-up playback.
     */
    private val timeLimitInCatchUp = DateUtils.getPastDateBeforeInMillis(7)

    /**
     * Filled by loadAsset from the asset's end date and compared against hoursToNotify to decide
     * whether the expire banner stays.
     */
    var timeToExpire: Long = 0

    override fun initializeView() {
        showViewDefaultToolbar("")
        styles.applyButtonStyle(binding.seeButton)
    }

    /**
     * Decoding the asset here throws if the Intent carries none of the three asset keys. loadAsset
     * on infoChapterViewModel is what later feeds the getData observer, which renders the screen.
     */
    override fun bindViewModel() {
        binding.vm = viewModel
        binding.appResource = AppResource.getInstance()
        binding.lifecycleOwner = this
        asset = getIasset()
        infoChapterViewModel.loadAsset(asset)
    }

    /**
     * Renders one asset into the views. Shared fields are set first: image, expiry, title, extra
     * info, rating and button. Then one branch per concrete type overrides them; the live branch
     * replaces image and title with its program's. Finally it attaches actionsAdapter with
     * actionList.
     */
    @SuppressLint("SetTextI18n")
    private fun loadAsset(asset: IAsset) {
        // An empty background image falls back to the "no_image" name, so initAssetImage always
        // receives a non-empty string.
        val image = if (asset.backgroundImage.isNotEmpty()) asset.backgroundImage else "no_image"
        styles.initAssetImage(binding.assetInfoImage, image)

        asset.endDate.let {
            timeToExpire = DateUtils.getTimeDiff(it)
        }
        // The banner is hidden when the difference is 0 or at least four hours. For example,
        // 3,600,000 leaves it shown and 18,000,000 hides it.
        if (timeToExpire == 0L || timeToExpire >= hoursToNotify) {
            binding.expire.visibility = View.GONE
        }

        // A null or zero end date means no expiry, so the "available until" label is hidden
        // instead of showing a bogus date.
        if (asset.endDate != null && asset.endDate != 0L) {
            val endDate = asset.endDate!!
            binding.expireDate.apply {
                // The first matching branch wins. An end date before the first threshold reads
                // "today", one before the second reads "tomorrow", and anything later is formatted
                // with dateFormat.
                text = when {
                    endDate < DateUtils.getCalendarFromCurrent(today).timeInMillis -> "${getString(R.string.available_until)}: ${getString(
                        R.string.today)}"
                    endDate < DateUtils.getCalendarFromCurrent(tomorrow).timeInMillis -> "${getString(R.string.available_until)}: ${getString(
                        R.string.tomorrow)}"
                    else -> "${getString(R.string.available_until)}:  ${DateUtils.msToString(asset.endDate, dateFormat, this@InfoChapterActivity)}"
                }
            }
        } else {
            binding.expireDate.visibility = View.GONE
        }

        binding.infoTitle.text = asset.titleAsset

        binding.infoExtra.text = asset.extraInfo

        // Made visible up front; the VOD branch hides it when the score is not positive, and the
        // recording and live branches hide it outright.
        binding.rating.visibility = View.VISIBLE
        // This default only holds for VOD; the recording branch hides the button and the live
        // branch shows it whatever the uri is.
        binding.seeButton.visibility = if (asset.uri.isEmpty()) View.GONE else View.VISIBLE

        if (asset is AssetVod) {
            binding.text.text = styleString(asset.vodInfo.synopsis)
            if (asset.vodInfo.cast.isNotEmpty()) {
                binding.cast.text = Html.fromHtml(getString(R.string.cast_placeholder, asset.vodInfo.cast.joinToString(", ")))
            }

            if (asset.vodInfo.directors.isNotEmpty()) {
                binding.director.text = Html.fromHtml(getString(R.string.director_placeholder, asset.vodInfo.directors.joinToString(", ")))
            }

            // A score of 0 or below sets zero stars and then hides the bar entirely on the next
            // check.
            binding.rating.rating = asset.vodInfo.score.toFloat()

            if (asset.vodInfo.score <= 0) {
                binding.rating.visibility = View.GONE
            }

            // This runs after infoExtra was set at the top, because setParentalRatingLevel appends
            // its label to whatever text is already there.
            setParentalRatingLevel(asset.vodInfo.rating)
            defineClickOnButton(asset)
        } else if (asset is AssetRecording) {
            binding.text.text = styleString(asset.synopsisAsset)
            binding.rating.visibility = View.GONE
            binding.seeButton.visibility = View.GONE
            // No see button or actions are set here. The action list for a recording is built by
            // the getRecording observer in subscribe.
            infoChapterViewModel.setRecording(asset)
        } else if (asset is AssetLive) {
            asset.program?.let {
                styles.initAssetImage(binding.assetInfoImage, it.image)
                binding.infoTitle.text = it.title
                // Collects up to four meta values, each included only when present: country, first
                // category, non-zero year and formatted duration.
                var elements: MutableList<String> = mutableListOf()

                if (it.country.isNotEmpty()) {
                    elements.add(it.country)
                }

                it.categories.firstOrNull()?.capitalize()?.let { category ->
                    elements.add(category)
                }

                if (it.year != 0) {
                    elements.add(it.year.toString())
                }

                if (it.formattedDuration.isNotEmpty()) {
                    elements.add(getString(R.string.duration_info, it.formattedDuration))
                }

                // Lowercasing applies to every collected element, including the localized duration
                // text, whenever the style does not use all-caps titles.
                if (!styles.isTitleAllCaps()) {
                    elements = elements.map { element -> element.toLowerCase() }.toMutableList()
                }

                // At most four elements are ever added, so limit = 4 never truncates. For example,
                // ["es","drama","2019","90 min"] gives "es | drama | 2019 | 90 min | ". The
                // trailing separator sits before the rating label appended next.
                binding.infoExtra.text = elements.joinToString(separator = " | ", postfix = " | ", limit = 4)

                setParentalRatingLevel(it.prLevel)
                binding.rating.visibility = View.GONE

                binding.seeButton.visibility = View.VISIBLE
                binding.text.text = styleString(it.shortDescription)

                it.actors?.let { actors ->
                    if (actors.isNotEmpty()) {
                        binding.cast.text = Html.fromHtml(getString(R.string.cast_placeholder, actors.joinToString(", ")))
                    }
                }

                if (!it.director.isBlank()) {
                    binding.director.text = Html.fromHtml(getString(R.string.director_placeholder, it.director))
                }

                // Only the typeAsset string decides the button label here. Catch-up assets read
                // watch_now and every other live asset reads ver_canal.
                if (asset.typeAsset == "LIVE_CATCHUP") {
                    binding.seeButton.setText(R.string.watch_now)
                }else {
                    binding.seeButton.setText(R.string.ver_canal)
                }
                infoChapterViewModel.loadProgram(it.id)
            }

            // Runs even when the live asset has no program, so the see button is always wired for
            // live assets.
            defineClickOnButton(asset)
        } else {
            binding.rating.visibility = View.VISIBLE
        }

        styles.applyStarColor(binding.rating.progressDrawable as LayerDrawable)

        binding.options.adapter = actionsAdapter
        actionsAdapter.setItems(actionList)
    }

    /**
     * Each call replaces the previous listener, so the asset given to the last call decides what
     * the button does. Disallowed content shows a message. LIVE_CATCHUP checks the catch-up
     * window, then asks infoChapterViewModel for catch-up. Other types apply the Intent's parental
     * level, then play directly or after the bookmark dialog.
     */
    private fun defineClickOnButton(iAsset: IAsset) {
        binding.seeButton.setOnClickListener {
            if (iAsset.status == AssetStatus.LOGGED_NOT_ALLOWED)
                showMessage(R.string.not_allowed_content)
            else {
                if (iAsset.type == "LIVE_CATCHUP") {
                    val program = iAsset.program
                    // With no program on a catch-up asset the click does nothing.
                    if (program != null) {
                        if (program.start < timeLimitInCatchUp) {
                            showErrorMessage(R.string.catch_up_limit)
                        } else {
                            infoChapterViewModel.getCatchup(program, iAsset)
                        }
                    }
                } else {
                    // Only live assets can carry this extra, because getIntent writes
                    // CURRENT_PR_LEVEL for AssetLive alone.
                    getCurrentPRLevel()?.let { iAsset.setLevel(it) }
                    // A bookmark of "0" or none plays from the start. Any other value opens
                    // BookmarkDialog, whose callback stores the chosen position on the asset
                    // before playing.
                    if (!iAsset.bookmarkPosition.isNullOrEmpty() && iAsset.bookmarkPosition != "0") {
                        BookmarkDialog.createDialog(iAsset.titleAsset, "${iAsset.bookmarkPosition}", this) {
                            iAsset.bookmarkPosition = it
                            navigator.goToVideo(iAsset, false, false)
                        }
                    } else {
                        // The second argument is true only for plain "LIVE" assets.
                        navigator.goToVideo(iAsset, iAsset.type == "LIVE", false)
                    }
                }
            }
        }
    }

    /**
     * The label is appended only when parentalRatingLogos returns true, so callers must set
     * infoExtra first.
     */
    private fun setParentalRatingLevel(rating: Int) {
        if (ParentalRatingUtils.parentalRatingLogos(rating, binding.infoPrLevelIcon)) {
            binding.infoExtra.text = "${binding.infoExtra.text}${ParentalRatingUtils.valToLabel(rating, applicationContext)}"
        }
    }

    /**
     * Decodes the Intent's asset, checking the live, VOD and recording keys in that order. Each
     * call builds a new object through Gson. Changes made to one result, such as setting
     * typeAsset, do not reach asset or later calls.
     */
    private fun getIasset(): IAsset {
        return when {
            intent.extras?.containsKey(ASSET_LIVE) == true -> {
                Gson().fromJson(intent.getStringExtra(ASSET_LIVE), AssetLive::class.java)
            }
            intent.extras?.containsKey(ASSET_VOD) == true -> {
                Gson().fromJson(intent.getStringExtra(ASSET_VOD), AssetVod::class.java)
            }

            intent.extras?.containsKey(ASSET_RECORDING) == true -> {

                Gson().fromJson(intent.getStringExtra(ASSET_RECORDING), AssetRecording::class.java)
            }
            else -> {
                throw Resources.NotFoundException()
            }
        }
    }

    /**
     * Returns null when the Intent lacks the extra. NOT_RATED is only the fallback getIntExtra
     * uses when the key exists without an int value.
     */
    private fun getCurrentPRLevel(): Int? {
        if (intent.extras?.containsKey(CURRENT_PR_LEVEL) == true) {
            return intent.getIntExtra(CURRENT_PR_LEVEL, ParentalRatingLevels.NOT_RATED.value)
        }
        return null
    }

    /**
     * Replaces actionsAdapter with one whose handler captures these two assets. The Record branch
     * reads the asset field instead, and acts only when it is live. Callers must reattach
     * binding.options.adapter afterwards.
     */
    private fun createOptionsMenu(assetLive: AssetLive, assetRecording: AssetRecording) {
        actionsAdapter = SimpleActionAdapter {
            when (it.id) {
                SimpleActionTypes.Record -> {
                    if (asset is AssetLive) {
                        // An asset with no events sends an empty id to recordProgram, and no
                        // analytics event is sent.
                        infoChapterViewModel.recordProgram((asset as AssetLive).events.firstOrNull()?.id ?: "")
                        (asset as AssetLive).events.firstOrNull()?.let { program ->
                            analytics.sendData(
                                arrayListOf(
                                    AnalyticsRequest("title", program.title),
                                    AnalyticsRequest("year", program.year.toString())
                                ), AnalyticsEvents.RECORD
                            )
                        }
                        // Clears the adapter's own items, not actionList, so the Record entry
                        // disappears until the next rebuild.
                        actionsAdapter.items.clear()
                    }
                }
                SimpleActionTypes.DeleteRecording -> {
                    // The second argument tells the dialog whether the recording belongs to a
                    // series (non-empty serieIDAsset). actionList is cleared only after the user
                    // confirms.
                    DeleteRecordingDialog.createDialog(RecordingType.NEW, !assetRecording.serieIDAsset.isNullOrEmpty(), this) {
                        infoChapterViewModel.deleteRecording(assetRecording.contentId ?: "")
                        actionList.clear()
                    }
                }
                SimpleActionTypes.CatchUp -> {
                    if (asset is AssetLive) {
                        infoChapterViewModel.getCatchup((asset as AssetLive).events.firstOrNull()!!, (asset as AssetLive).copy())
                    }
                }
                SimpleActionTypes.StartOver -> {
                    assetLive.program?.let { item ->
                        val word = "<startTime>"

                        // Starts five minutes before the program and pads the millisecond number
                        // to 17 digits with trailing zeros. For example, 1,000,000,000,000 −
                        // 300,000 = 999,999,700,000 becomes "99999970000000000".
                        val startProfile =
                            (item.start - TimeUnit.MINUTES.toMillis(5)).toString().padEnd(17, '0')

                        // Works on a copy so the captured assetLive keeps its template URL with
                        // the <startTime> token for later clicks.
                        val live = assetLive.copy()
                        val startOverUrl = live.startOverUrl.replace(word, startProfile)

                        live.startOverUrl = startOverUrl
                        live.setGuardTimeUIPosition(item.guardTimeUI)
                        live.typeAsset = "LIVE_START_OVER"

                        navigator.goToVideo(live, true)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Registers every observer. The recording observer rebuilds the actions, state and bookmark
     * drive loading and resume positions, and the catch-up and data observers play or render
     * assets.
     */
    override fun subscribe() {
        // A recording emission clears actionList and, for a live Intent asset, installs the
        // delete/record/start-over handler. It then adds one DeleteRecording entry labelled by
        // status_2.
        infoChapterViewModel.getRecording().observe(this, Observer { iasset ->
            actionList.clear()
            iasset.let {
                if (it is AssetRecording) {

                    if (getIasset() is AssetLive) {
                        createOptionsMenu((getIasset() as AssetLive), it)
                    }
                    when (it.status_2) {
                        RecordingType.NEW -> {

                            binding.seeButton.visibility = View.GONE
                            val item = getIasset()

                            actionList.add(
                                SimpleAction(
                                    SimpleActionTypes.DeleteRecording,
                                    TextUtils.getText(this, R.string.record_new),
                                    R.drawable.ic_record_new
                                )
                            )
                            if (item is AssetLive) {
                                // Elvis binds tighter than ">", so a missing first event compares
                                // 0 and fails. A missing NPVR_PROFILE preference counts as "true",
                                // while a stored "False" fails once lowercased.
                                if (item.events.firstOrNull()?.isnPvr == true && (preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.toLowerCase()
                                        ?: "true").contains("true")
                                    && item.events.firstOrNull()?.end ?: 0L > System.currentTimeMillis()
                                ) {

                                    // Here the button is rebound to a freshly decoded live asset
                                    // rather than the recording. StartOver is offered only with a
                                    // token, a LIVE program type and typeAsset "LIVE".
                                    defineClickOnButton(item)
                                    binding.seeButton.visibility = View.VISIBLE
                                    binding.options.adapter = actionsAdapter
                                    if (preferenceService.getPreference(PreferenceService.TOKEN) != null && item.events.firstOrNull()?.programType == ProgramType.LIVE
                                        && item.typeAsset == "LIVE"
                                    ) {
                                        actionList.add(
                                            SimpleAction(
                                                SimpleActionTypes.StartOver,
                                                TextUtils.getText(this, R.string.catchup),
                                                R.drawable.reload_icon
                                            )
                                        )
                                    }

                                }
                            }

                            actionsAdapter.setItems(actionList)
                            binding.options.adapter = actionsAdapter
                        }
                        // Same as NEW, except StartOver does not require the first event's program
                        // type to be LIVE.
                        RecordingType.RECORDING -> {
                            binding.seeButton.visibility = View.GONE
                            actionList.add(
                                SimpleAction(
                                    SimpleActionTypes.DeleteRecording,
                                    TextUtils.getText(this, R.string.recording),
                                    R.drawable.ic_recording
                                )
                            )
                            val item = getIasset()

                            if (item is AssetLive) {
                                if (item.events.firstOrNull()?.isnPvr == true && (preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.toLowerCase()
                                        ?: "true").contains("true")
                                    && item.events.firstOrNull()?.end ?: 0L > System.currentTimeMillis()
                                ) {

                                    defineClickOnButton(item)
                                    binding.seeButton.visibility = View.VISIBLE
                                    binding.options.adapter = actionsAdapter
                                    if (preferenceService.getPreference(PreferenceService.TOKEN) != null
                                        && item.typeAsset == "LIVE"
                                    ) {
                                        actionList.add(
                                            SimpleAction(
                                                SimpleActionTypes.StartOver,
                                                TextUtils.getText(this, R.string.catchup),
                                                R.drawable.reload_icon
                                            )
                                        )
                                    }

                                }
                            }

                            actionsAdapter.setItems(actionList)
                            binding.options.adapter = actionsAdapter
                        }
                        RecordingType.RECORDED -> {
                            binding.seeButton.visibility = View.VISIBLE
                            // The button first plays the recording itself. If the live conditions
                            // below hold, it is rebound to the live asset, because the last
                            // defineClickOnButton call wins.
                            defineClickOnButton(it)
                            val item = getIasset()
                            actionList.add(
                                SimpleAction(
                                    SimpleActionTypes.DeleteRecording,
                                    TextUtils.getText(this, R.string.recorded),
                                    R.drawable.ic_recorded
                                )
                            )
                            if (item is AssetLive) {
                                if (item.events.firstOrNull()?.isnPvr == true && (preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.toLowerCase()
                                        ?: "true").contains("true")
                                    && item.events.firstOrNull()?.end ?: 0L > System.currentTimeMillis()
                                ) {

                                    defineClickOnButton(item)
                                    binding.seeButton.visibility = View.VISIBLE
                                    binding.options.adapter = actionsAdapter
                                    if (preferenceService.getPreference(PreferenceService.TOKEN) != null
                                        && item.typeAsset == "LIVE"
                                    ) {
                                        actionList.add(
                                            SimpleAction(
                                                SimpleActionTypes.StartOver,
                                                TextUtils.getText(this, R.string.catchup),
                                                R.drawable.reload_icon
                                            )
                                        )
                                    }

                                }
                            }
                            actionsAdapter.setItems(actionList)
                            binding.options.adapter = actionsAdapter
                        }
                        else -> {
                        }
                    }
                } else {

                    val item = getIasset()

                    if (item is AssetLive) {
                        actionsAdapter = SimpleActionAdapter {
                            when (it.id) {
                                SimpleActionTypes.Record -> {
                                    infoChapterViewModel.recordProgram(
                                        (item as AssetLive).events.firstOrNull()?.id ?: ""
                                    )
                                    (item as AssetLive).events.firstOrNull()?.let { program ->
                                        analytics.sendData(
                                            arrayListOf(
                                                AnalyticsRequest("title", program.title),
                                                AnalyticsRequest("year", program.year.toString())
                                            ), AnalyticsEvents.RECORD
                                        )
                                    }
                                    // Clears the adapter's items after requesting the recording,
                                    // so the Record entry is gone until the next emission.
                                    actionsAdapter.items.clear()
                                }
                                SimpleActionTypes.CatchUp -> {
                                    // Playback is requested only when the first event starts at or
                                    // after timeLimitInCatchUp; earlier programs show
                                    // catch_up_limit.
                                    if (item is AssetLive?) {
                                        (item as? AssetLive)?.events?.firstOrNull()?.let { program ->
                                            if (program.start < timeLimitInCatchUp) {
                                                showErrorMessage(R.string.catch_up_limit)
                                            } else {
                                                infoChapterViewModel.getCatchup(
                                                    (item as AssetLive).events.firstOrNull()!!,
                                                    (item as AssetLive).copy()
                                                )
                                            }
                                        }
                                    }
                                }
                                SimpleActionTypes.StartOver -> {
                                    // Builds the start-over URL the same way as createOptionsMenu,
                                    // five minutes before start and padded to 17 digits, on a copy
                                    // of the live asset.
                                    item.program?.let { program ->
                                        val word = "<startTime>"

                                        val startProfile =
                                            (program.start - TimeUnit.MINUTES.toMillis(5)).toString()
                                                .padEnd(
                                                    17,
                                                    '0'
                                                )

                                        val live = (item as AssetLive).copy()
                                        val startOverUrl = live.startOverUrl.replace(word, startProfile)

                                        live.startOverUrl = startOverUrl
                                        live.setGuardTimeUIPosition(program.guardTimeUI)
                                        live.typeAsset = "LIVE_START_OVER"

                                        navigator.goToVideo(live, true)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }

                    if (item is AssetLive) {
                        defineClickOnButton(item)
                        binding.seeButton.visibility = View.VISIBLE
                        // All record, catch-up and start-over actions need a token preference.
                        // Without one the live asset gets only the see button.
                        if (preferenceService.getPreference(PreferenceService.TOKEN) != null) {
                            // Record is offered only while the first event has not ended and is
                            // network-recordable, with NPVR_PROFILE missing or containing "true".
                            if ((item.events.firstOrNull()?.end ?: 0L) > System.currentTimeMillis()) {
                                if (item.events.firstOrNull()?.isnPvr == true && (preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.toLowerCase() ?: "true").contains("true")) {
                                    actionList.add(SimpleAction(SimpleActionTypes.Record, TextUtils.getText(this, R.string.program_recording), R.drawable.ic_record))
                                }
                            }

                            if (item.events.firstOrNull()?.programType == ProgramType.PAST && item.events.firstOrNull()?.canShowCatchUp == true) {
                                // Only this decoded copy's typeAsset changes. The StartOver check
                                // below then fails for it, and a PAST program can never also be
                                // LIVE, so at most one of CatchUp and StartOver is added.
                                item.typeAsset = "LIVE_CATCHUP"
                                actionList.add(SimpleAction(SimpleActionTypes.CatchUp, resources.getString(R.string.catchup), R.drawable.reload_icon))

                            }
                            if (preferenceService.getPreference(PreferenceService.TOKEN) != null
                                && item.events.firstOrNull()?.programType == ProgramType.LIVE
                                && item.typeAsset == "LIVE"
                            ) {
                                actionList.add(SimpleAction(SimpleActionTypes.StartOver, TextUtils.getText(this, R.string.catchup), R.drawable.reload_icon))
                            }
                        }
                    }
                    // Reattach, set items and notify; the adapter may be a new instance built just
                    // above.
                    binding.options.adapter = actionsAdapter
                    actionsAdapter.setItems(actionList)
                    actionsAdapter.notifyDataSetChanged()
                }
            }
        })
        // IDLE comes from onResume. It requests live info and the bookmark: recordings use
        // idAsset, other assets only when bookmarkId is non-empty. Every state except LOADING
        // hides the spinner.
        binding.vm?.state?.observe(this, Observer { state ->
            when (state) {
                ViewState.IDLE -> {
                    viewModel.getLiveInfo(asset)

                    if (asset is AssetRecording) {
                        viewModel.getBookmark(asset.idAsset!!)
                    } else {
                        if (!asset.bookmarkId.isNullOrEmpty())
                            viewModel.getBookmark(asset.bookmarkId!!)
                    }
                }
                ViewState.ERROR -> {
                    showErrorMessage(R.string.process_error)
                }
                ViewState.LOADING -> {
                    showLoading()
                }
            }

            if (state !is ViewState.LOADING) {
                hideLoading()
            }
        })
        // The position is stored as a string on asset. A stored "0" is treated by the see-button
        // handler as no bookmark.
        binding.vm?.bookmark?.observe(this, Observer {
            it.apply {
                if (position != null) {
                    asset.bookmarkPosition = position.toString()
                }
            }
        })

        // An empty or null uri in the catch-up result shows not_allowed_content instead of opening
        // the player.
        infoChapterViewModel.getStateCatchUpInfo().observe(this, Observer {
            if (it.uri.isNullOrEmpty())
                showMessage(R.string.not_allowed_content)
            else
                navigator.goToVideo(it, false)
        })

        // Null emissions are ignored; each non-null asset re-renders the whole screen through
        // loadAsset.
        infoChapterViewModel.getData().observe(this, Observer {
            it?.let { iAsset -> loadAsset(iAsset) }
        })
    }

    /**
     * Returns the text unchanged for all-caps styles and lowercased otherwise, for example "The
     * Movie" becomes "the movie".
     */
    fun styleString(text: String): String {
        return when {
            styles.isTitleAllCaps() -> text
            else -> text.toLowerCase()
        }
    }

    /**
     * Setting IDLE before super runs makes every resume repeat the live-info and bookmark requests
     * through the state observer.
     */
    override fun onResume() {
        viewModel.refreshState(ViewState.IDLE)
        super.onResume()
    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_chapter_info
    }

    override fun loadTexts() {
    }

    /**
     * These keys are shared by getIntent and getIasset. Exactly one asset key is written per
     * Intent, and the PR level is written only with the live key.
     */
    companion object {
        private const val ASSET_VOD = "asset_vod"
        private const val ASSET_LIVE = "asset_live"
        private const val ASSET_RECORDING = "asset_recording"
        private const val CURRENT_PR_LEVEL = "current_pr_level"
        /**
         * Serializes the asset under the key matching its runtime type. The parental level is
         * attached only for live assets and only when not null. Any other IAsset type throws
         * NotFoundException, which matches getIasset's three accepted keys.
         */
        fun getIntent(context: Context, assetVod: IAsset, currentPRLevel: Int?): Intent {
            val intent = Intent(context, InfoChapterActivity::class.java)

            when (assetVod) {
                is AssetVod -> {
                    intent.putExtra(ASSET_VOD, Gson().toJson(assetVod))
                }
                is AssetRecording -> {
                    intent.putExtra(ASSET_RECORDING, Gson().toJson(assetVod))
                }
                is AssetLive -> {
                    intent.putExtra(ASSET_LIVE, Gson().toJson(assetVod))
                    currentPRLevel?.let { intent.putExtra(CURRENT_PR_LEVEL, it) }
                }
                else -> throw Resources.NotFoundException("This asset cant be here")
            }

            return intent
        }
    }
}
