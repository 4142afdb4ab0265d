/*
 * Drives an electronic programme guide screen: it exposes day, hour, channel, selected-asset,
 * selected-program, clock and info-window state as LiveData and fills it from use cases launched
 * in viewModelScope. Recording actions (program, series, delete) each end by calling loadProgram
 * on success, so the selected asset is re-read after every change. The loading, success and error
 * status goes through mutableState, which the LiveFiltersViewModel superclass provides and which
 * is shared with the filter logic built on the "EPG_FILTER" key. A loop started at construction
 * keeps the current-time value ticking for the lifetime of the ViewModel.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.ChannelFilter
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramType
import com.normevik.platform.PreferenceService
import com.normevik.usecases.DeleteRecordingEvent
import com.normevik.usecases.DoProgramRecordingEventUseCase
import com.normevik.usecases.DoSeriesRecordingEventUseCase
import com.normevik.usecases.GetCatchUpUseCase
import com.normevik.usecases.GetChannelUseCase
import com.normevik.usecases.GetDaysUseCase
import com.normevik.usecases.GetHoursUseCase
import com.normevik.usecases.GetLiveFiltersUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetRecordingByIdUseCase
import com.normevik.utils.DateUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EpgViewModel(
    private val getDaysUseCase: GetDaysUseCase,
    internal val getChannelUseCase: GetChannelUseCase,
    private val getHoursUseCase: GetHoursUseCase,
    getLiveInfoUseCase: GetLiveInfoUseCase,
    getLiveFiltersUseCase: GetLiveFiltersUseCase,
    val preferenceService: PreferenceService,
    internal val doProgramRecordingEventUseCase: DoProgramRecordingEventUseCase,
    internal val doSeriesRecordingEventUseCase: DoSeriesRecordingEventUseCase,
    internal val deleteRecordingEvent: DeleteRecordingEvent,
    internal val getRecordingsUseCase: GetRecordingByIdUseCase,
    internal val getCatchUpUseCase: GetCatchUpUseCase,
    analytics: DefaultAnalytics
) : LiveFiltersViewModel(
    getLiveFiltersUseCase,
    getLiveInfoUseCase,
    preferenceService,
    "EPG_FILTER",
    analytics
) {
    /**
     * Each list LiveData below is written with postValue and read through the matching getter-only
     * LiveData property further down.
     */
    private val mutableDays = MutableLiveData<MutableList<String>>()
    private val mutableHours = MutableLiveData<MutableList<String>>()
    internal val mutableChannels = MutableLiveData<MutableList<AssetLive>>()
    /**
     * Holds whatever loadProgram last fetched; removeSelected posts null here, so observers must
     * handle a null asset.
     */
    internal val mutableSelected = MutableLiveData<IAsset>()
    val selectedProgram = MutableLiveData<Program>()

    private val mutableCurrentTime = MutableLiveData<Float>()
    val currentTime: LiveData<Float> = mutableCurrentTime

    /**
     * The lazy delegate gives no deferral here, because isShowingInfo reads it during
     * construction.
     */
    private val _isShowingInfo: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val isShowingInfo: LiveData<Boolean> = _isShowingInfo

    init {
        // Publishes the seconds elapsed since midnight once per second
        viewModelScope.launch {
            while (true) {
                // Subtracting the start-of-day calendar from now gives milliseconds since
                // midnight; for example, 01:00:30.5 gives 3630500 ms, which becomes 3630.5. The
                // two getCalendarFromCurrent calls are separate readings, so they can differ by a
                // few milliseconds.
                val current =
                    (DateUtils.getCalendarFromCurrent(0).timeInMillis - DateUtils.restartDay(
                        DateUtils.getCalendarFromCurrent(
                            0
                        )
                    ).timeInMillis).toFloat() / 1000
                mutableCurrentTime.postValue(current)
                delay(1000)
            }
        }
    }

    fun updateProgram() {
        selectedProgram.value?.let {
            // isnPvr is nullable, so null counts the same as false and nothing is reloaded.
            if (it.isnPvr == true) {
                val value = preferenceService.getPreference(PreferenceService.NPVR_PROFILE)
                // A missing preference defaults to "true", so the reload happens; any value
                // containing "true" in any case, such as "TRUE", also passes, while "false" does
                // not.
                if ((value?.lowercase() ?: "true").contains("true")) {
                    loadProgram(it.id)
                }
            }
        }
    }

    fun deleteRecording(programId: String) {
        viewModelScope.launch {
            // Only success is handled, by reloading so the selected asset reflects the removed
            // recording; on failure no state is posted.
            deleteRecordingEvent(programId, onSuccess = {
                loadProgram(programId)
            })
        }
    }

    fun removeSelected() {
        mutableSelected.postValue(null)
    }

    val days: LiveData<MutableList<String>>
        get() = mutableDays

    val hours: LiveData<MutableList<String>>
        get() = mutableHours

    val channels: LiveData<MutableList<AssetLive>>
        get() = mutableChannels

    val selected: LiveData<IAsset>
        get() = mutableSelected

    fun loadSeasons(seriesRef: String) {
        // todo: what should I do here?
    }

    fun loadProgram(programId: String) {
        viewModelScope.launch {
            getRecordingsUseCase(
                programId,
                onSuccess = { asset -> mutableSelected.postValue(asset) }
            )
        }
    }

    fun programRecording(programId: String) {
        // LOADING is posted before the coroutine starts; success leaves the state to whatever
        // loadProgram and other callers post next.
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            doProgramRecordingEventUseCase(
                programId,
                onSuccess = { loadProgram(programId) },
                onError = { mutableState.postValue(ViewState.ERROR) })
        }
    }

    // programId program referent of the series eg. epg
    fun programSeries(seriesId: String, programId: String) {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // The series is recorded with the given programId, and that same program is reloaded
            // afterwards to refresh the selection.
            doSeriesRecordingEventUseCase(
                DoSeriesRecordingEventUseCase.Params(seriesId, programId),
                onSuccess = {
                    loadProgram(programId)
                }, onError = { mutableState.postValue(ViewState.ERROR) })
        }
    }

    fun fetchDays() {
        mutableDays.postValue(getDaysUseCase.execute().toMutableList())
    }

    fun fetchHours() {
        mutableHours.postValue(getHoursUseCase.execute().toMutableList())
    }

    fun fetchChannels() {
        mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // An empty ChannelFilter is passed, so no filter values are set here; on success the
            // state is marked SUCCESS before the list is posted.
            getChannelUseCase(params = ChannelFilter(), onSuccess = { channels ->
                mutableState.postValue(ViewState.SUCCESS)
                mutableChannels.postValue(channels.toMutableList())
            }, onError = {
                mutableState.postValue(ViewState.ERROR)
            })
        }
    }

    fun getCatchup(program: Program, asset: IAsset) {
        this.mutableState.postValue(ViewState.LOADING)
        viewModelScope.launch {
            // On success the fetched info is marked live only for LIVE programs before being
            // applied to the asset.
            getCatchUpUseCase(program, onSuccess = { info ->
                mutableState.postValue(ViewState.SUCCESS)
                asset.type = "LIVE_CATCHUP"
                asset.setGuardTimeUIPosition(info.guardTimeUI)
                info.live = program.programType == ProgramType.LIVE
                fillAssetWithLiveInfo(info, asset)
            }, { _ ->
                mutableState.postValue(ViewState.SUCCESS)
                // The failure path also posts SUCCESS and builds a LiveInfo locally instead of
                // showing an error.
                asset.type = "LIVE_CATCHUP"
                // An asset guard time already set to a non-zero value is kept; only a zero value
                // is replaced with the program's.
                if (asset.guardTime == 0) {
                    asset.setGuardTimeUIPosition(program.guardTimeUI)
                }
                val liveInfo: LiveInfo = if (asset is AssetLive) {
                    // Start and end are right-padded with zeros to 17 characters, so a
                    // 13-character value gets four trailing zeros; longer values stay as they are.
                    val catchupUrl = asset.catchUpUrl
                        .replace("<startTime>", program.start.toString().padEnd(17, '0'))
                        .replace("<endTime>", program.end.toString().padEnd(17, '0'))
                    LiveInfo(catchupUrl).apply {
                        live = program.programType == ProgramType.LIVE
                    }
                } else {
                    // Assets other than AssetLive have no catch-up URL template, so an empty
                    // LiveInfo is applied.
                    LiveInfo()
                }
                fillAssetWithLiveInfo(liveInfo, asset)
            })
        }
    }

    fun showMiniInfoWindow() {
        // These setters use value rather than postValue, so callers must be on the main thread.
        _isShowingInfo.value = true
    }

    fun hideMiniInfoWindow() {
        _isShowingInfo.value = false
    }

    fun getCurrentChannelProgram(selectedAsset: AssetLive): Program? {
        // Returns null when channels are not loaded yet, when no channel has the asset's id, or
        // when that channel has no LIVE event; otherwise it returns the first match.
        return channels.value?.firstOrNull { it.id == selectedAsset.id }
            ?.events?.firstOrNull { it.programType == ProgramType.LIVE }
    }
}
