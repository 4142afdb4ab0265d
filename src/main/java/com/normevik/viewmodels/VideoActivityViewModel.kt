/*
 * Backs a video player screen: it loads the channel list, a channel's schedule for the current
 * day, EPG events, recordings, bookmarks, a token refresh, account migration and the episodes of a
 * series. Each public method launches a coroutine in viewModelScope that calls one use case. The
 * use case's onSuccess and onError callbacks post results to private MutableLiveData fields, which
 * are exposed as read-only LiveData, and most failures go to the inherited mutableState.
 * latestCurrentAsset is set by setCurrentAsset or getChannels, and episodes is filled by
 * getSeasonsAndEpisodes. Both must be in place before fetchNextAsset can post anything.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.asset.BookmarkAssetParams
import com.normevik.domain.asset.ExtendedAssetParams
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.ChannelFilter
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramFilter
import com.normevik.domain.channel.ProgramType
import com.normevik.domain.device.DeviceItem
import com.normevik.usecases.DeleteRecordingEvent
import com.normevik.usecases.DoBookmarkUseCase
import com.normevik.usecases.DoProgramRecordingEventUseCase
import com.normevik.usecases.GetChannelScheduleUseCase
import com.normevik.usecases.GetChannelUseCase
import com.normevik.usecases.GetEpgEventsUseCase
import com.normevik.usecases.GetExtendedInfoUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetRecordingByIdUseCase
import com.normevik.usecases.GetSeasonsUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.usecases.RefreshTokenUseCase
import com.normevik.utils.DateUtils
import com.normevik.utils.TimeUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * getLiveInfoUseCase is only handed to NavigableToVideoViewModel and is not kept as a field here.
 * The other use cases are stored under the names given.
 */
class VideoActivityViewModel constructor(
    private val getChannelUseCase: GetChannelUseCase,
    private val getChannelScheduleUseCase: GetChannelScheduleUseCase,
    getLiveInfoUseCase: GetLiveInfoUseCase,
    private val doProgramRecordingEventUseCase: DoProgramRecordingEventUseCase,
    private val deleteRecordingEvent: DeleteRecordingEvent,
    private val getRecordingsUseCase: GetRecordingByIdUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val doBookmarkUseCase: DoBookmarkUseCase,
    private val getEpgEventsUseCase: GetEpgEventsUseCase,
    private val getSeasonsUseCase: GetExtendedInfoUseCase,
    private val getEpisodesUseCase: GetSeasonsUseCase,
    private val migrateAccountUseCase: MigrateAccountUseCase
) : NavigableToVideoViewModel(getLiveInfoUseCase) {

    /**
     * Holds the asset being played. It is written by setCurrentAsset and by getChannels when that
     * call matches a channel.
     */
    private val mutableCurrentAsset = MutableLiveData<IAsset>()
    val currentAsset: LiveData<IAsset>
        get() = mutableCurrentAsset

    private val mutableMigrateAccount = MutableLiveData<Boolean>()
    val migrateAccount: LiveData<Boolean>
        get() = mutableMigrateAccount

    @Volatile
    private var latestCurrentAsset: IAsset? = null

    /**
     * postValue applies on the main thread later, so currentAsset.value still holds the old asset
     * right after this call; fetchNextAsset reads latestCurrentAsset instead.
     */
    fun setCurrentAsset(iAsset: IAsset) {
        latestCurrentAsset = iAsset
        mutableCurrentAsset.postValue(iAsset)
    }

    private val mutableNextAsset = MutableLiveData<IAsset>()
    val nextAsset: LiveData<IAsset>
        get() = mutableNextAsset

    private val mutableStartOverVisible = MutableLiveData<Boolean>()
    val startOverVisible: LiveData<Boolean>
        get() = mutableStartOverVisible

    private val mutableChannels = MutableLiveData<List<IAsset>>()
    val channels: LiveData<List<IAsset>>
        get() = mutableChannels

    private val mutableEvents = MutableLiveData<List<Program>>()
    val events: LiveData<List<Program>>
        get() = mutableEvents

    private val mutableProgram = MutableLiveData<Program>()
    val program: LiveData<Program>
        get() = mutableProgram

    /**
     * Posted by both getChannelProgram and getCurrentProgram before their schedule request starts,
     * so it changes even when that request fails.
     */
    private val mutableChannelSelected = MutableLiveData<IAsset>()
    val assetLiveSelected: LiveData<IAsset>
        get() = mutableChannelSelected

    private val mutableDialog = MutableLiveData<String>()
    val dialog: LiveData<String>
        get() = mutableDialog

    /**
     * Receives the result of loadRecording, which deleteRecording and programRecording both call
     * after their own request.
     */
    private val mutableSelected = MutableLiveData<IAsset>()
    val selected: LiveData<IAsset>
        get() = mutableSelected

    private val mutableDevices = MutableLiveData<List<DeviceItem>>()
    val devices: LiveData<List<DeviceItem>>
        get() = mutableDevices

    /**
     * Carries the channel asset itself once getCurrentProgram has set its program field, not the
     * Program alone.
     */
    private val mutableCurrentProgram = MutableLiveData<IAsset>()
    val currentProgram: LiveData<IAsset>
        get() = mutableCurrentProgram

    /**
     * Only ever appended to by getExtendedItem in this class and never cleared here.
     * fetchNextAsset sorts a copy of it.
     */
    private var episodes = mutableListOf<IAsset>()

    /**
     * The database flows of a channel's programmes run until cancelled: a zap ends the previous
     * channel's, so only the new channel's programmes are posted.
     */
    private var programJob: Job? = null
    /**
     * Follows the same cancel-then-replace pattern as programJob, but for getEvents.
     */
    private var eventsJob: Job? = null


    /**
     * Cancels any earlier schedule request, then asks for today's programmes of assetLive.idAsset
     * and keeps only the first one in the response. An empty response posts nothing and sets no
     * error, unlike getCurrentProgram.
     */
    fun getChannelProgram(assetLive: IAsset) {
        mutableChannelSelected.postValue(assetLive)
        programJob?.cancel()
        programJob = viewModelScope.launch {
            getChannelScheduleUseCase.invoke(
                params = ProgramFilter(
                    startDate = TimeUtils.getStartOfDay(),
                    endDate = TimeUtils.getEndOfDay(),
                    channelId = assetLive.idAsset
                ),
                onSuccess = { response ->
                    val program = response.firstOrNull()
                    program?.let {
                        // Sets the type on the Program instance taken from the response before it
                        // is posted.
                        program.programType = checKProgramType(it)
                        mutableProgram.postValue(program)
                    }
                },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    /**
     * After a successful delete it reloads the same id, so selected shows the new state. A failure
     * has no onError here, so nothing is posted.
     */
    fun deleteRecording(programId: String) {
        viewModelScope.launch {
            deleteRecordingEvent.invoke(
                params = programId,
                onSuccess = { loadRecording(programId) }
            )
        }
    }

    fun loadRecording(programId: String) {
        viewModelScope.launch {
            getRecordingsUseCase.invoke(
                params = programId,
                onSuccess = { asset ->
                    mutableSelected.postValue(asset)
                }
            )
        }
    }

    /**
     * Reloads the recording on both success and error, so selected shows whatever state the
     * recording has after the attempt.
     */
    fun programRecording(programId: String) {
        viewModelScope.launch {
            doProgramRecordingEventUseCase.invoke(
                params = programId,
                onSuccess = { loadRecording(programId) },
                onError = { loadRecording(programId) }
            )
        }
    }

    /**
     * Posts LOADING, then SUCCESS and the full list. When url is non-empty, the channel whose id
     * equals idCurrentChannel gets that url and DRM token, becomes the current asset and has its
     * programme loaded. With no match, or a null or empty url, the current asset is left
     * unchanged.
     */
    fun getChannels(url: String?, idCurrentChannel: String?, drmToken: String?) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            getChannelUseCase.invoke(
                params = ChannelFilter(),
                onSuccess = { response ->
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableChannels.postValue(response)
                    if (!url.isNullOrEmpty()) {
                        response.firstOrNull { it.id == idCurrentChannel }?.let { asset ->
                            asset.url = url
                            asset.tokenDRM = drmToken
                            // Written directly, as setCurrentAsset does, so fetchNextAsset sees
                            // the new asset before the postValue below is applied.
                            latestCurrentAsset = asset
                            mutableCurrentAsset.postValue(asset)
                            getChannelProgram(asset)
                        }
                    }
                },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    fun setStartOverVisibility(value: Boolean) {
        mutableStartOverVisible.postValue(value)
    }

    /**
     * Posts LOADING first. On success the device list carried in the response is posted.
     */
    fun refreshToken() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            refreshTokenUseCase.invoke(
                params = Unit,
                onSuccess = { response ->
                    mutableState.postValue(ViewState.SUCCESS)
                    mutableDevices.postValue(response.devices)
                },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    /**
     * Reports the outcome only through migrateAccount as true or false. The shared mutableState is
     * never touched.
     */
    fun migrateAccount(accountId: String) {
        viewModelScope.launch {
            migrateAccountUseCase.invoke(
                params = accountId,
                onSuccess = { mutableMigrateAccount.postValue(true) },
                onError = { mutableMigrateAccount.postValue(false) }
            )
        }
    }

    /**
     * A successful bookmark posts nothing. Only a failure changes state, to ERROR.
     */
    fun doBookmark(asset: IAsset, position: Int) {

        viewModelScope.launch {
            doBookmarkUseCase.invoke(
                params = BookmarkAssetParams(position, asset),
                onSuccess = { },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    /**
     * idCurrentChannel must be non-null. A null makes the !! throw inside the launched coroutine
     * rather than at this call. The previous events request is cancelled first.
     */
    fun getEvents(idCurrentChannel: String?) {
        eventsJob?.cancel()
        eventsJob = viewModelScope.launch {
            getEpgEventsUseCase.invoke(
                params = ProgramFilter(
                    startDate = TimeUtils.getStartOfDay(),
                    endDate = TimeUtils.getEndOfDay(),
                    channelId = idCurrentChannel!!
                ),
                onSuccess = { response ->
                    mutableEvents.postValue(response)
                },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    /**
     * Uses the millisecond value from DateUtils.getCalendarFromCurrent(0) with strict comparisons.
     * For start 1000 and end 2000, a value of 1500 gives LIVE and 500 gives FUTURE. Both 1000 and
     * 2000 give PAST, because neither strict test holds.
     */
    private fun checKProgramType(program: Program): ProgramType {
        val current = DateUtils.getCalendarFromCurrent(0).timeInMillis
        return when {
            program.start < current && current < program.end -> ProgramType.LIVE
            current < program.start -> ProgramType.FUTURE
            else -> ProgramType.PAST
        }
    }

    /**
     * Launches one getExtendedItem request for each AssetVod in the response and skips any other
     * asset type. A missing originalId is sent as an empty string. The requests run in separate
     * coroutines, so episodes may fill in any order, and errors here are ignored.
     */
    fun getSeasonsAndEpisodes(seriesId: String) {
        viewModelScope.launch {
            getSeasonsUseCase.invoke(
                params = ExtendedAssetParams("series", seriesId),
                onSuccess = { response ->
                    response.forEach { season ->
                        season.let {
                            if (season is AssetVod) {
                                getExtendedItem(
                                    "series",
                                    season.originalId ?: ""
                                )
                            }
                        }
                    }
                },
                onError = { }
            )
        }
    }

    /**
     * Adds each successful response to episodes. Nothing is posted until fetchNextAsset runs.
     */
    fun getExtendedItem(type: String, id: String) {
        viewModelScope.launch {
            getEpisodesUseCase.invoke(
                params = ExtendedAssetParams(
                    type,
                    id,
                ),
                onSuccess = { response ->
                    episodes.addAll(response)
                },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }

    // Posts the episode that follows the current one, ordered by season and episode.
    fun fetchNextAsset() {
        // With one episode or none there is nothing after the current one, so the method returns
        // without posting.
        if (episodes.size > 1) {
            // Every element must be an AssetVod, or the cast throws ClassCastException. For
            // example, (season 2, ep 1), (1, 3), (1, 1) sort to (1, 1), (1, 3), (2, 1).
            val sortedEpisodes =
                episodes.sortedWith(compareBy({ (it as AssetVod).vodInfo.season },
                    { (it as AssetVod).vodInfo.episode }))
            // Matches on season and episode numbers, not on identity. latestCurrentAsset must be a
            // non-null AssetVod, or the cast throws.
            val index = sortedEpisodes.indexOfFirst {
                with(it as AssetVod) {
                    this.vodInfo.season == (latestCurrentAsset as AssetVod).vodInfo.season &&
                            this.vodInfo.episode == (latestCurrentAsset as AssetVod).vodInfo.episode
                }
            }
            // In the sorted example, current (1, 3) is at index 1, so (2, 1) is posted. For
            // current (2, 1), getOrNull(3) returns null. If no match is found, index is -1 and
            // next is null, so nothing is posted.
            val next = if (index > -1) {
                sortedEpisodes.getOrNull(index + 1)
            } else {
                null
            }
            next?.let {
                mutableNextAsset.postValue(it)
            }
        }
    }

    /**
     * Shares programJob with getChannelProgram, so calling either one cancels the other's pending
     * request. An empty schedule posts ERROR here.
     */
    fun getCurrentProgram(assetLive: IAsset) {
        mutableChannelSelected.postValue(assetLive)
        programJob?.cancel()
        programJob = viewModelScope.launch {
            getChannelScheduleUseCase.invoke(
                params = ProgramFilter(
                    startDate = TimeUtils.getStartOfDay(),
                    endDate = TimeUtils.getEndOfDay(),
                    channelId = assetLive.idAsset
                ),
                onSuccess = { response ->
                    response.firstOrNull()?.let {
                        it.programType = checKProgramType(it)
                        // Attaches the first programme to the caller's asset object before posting
                        // that same object.
                        assetLive.program = it
                        mutableCurrentProgram.postValue(assetLive)
                    } ?: run {
                        mutableState.postValue(ViewState.ERROR)
                    }
                },
                onError = { mutableState.postValue(ViewState.ERROR) }
            )
        }
    }
}
