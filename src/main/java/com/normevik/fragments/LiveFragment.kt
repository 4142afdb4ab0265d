/*
 * Shows the live channel list and a horizontal row of EPG filters, driven by
 * LiveFragmentViewModel's observable streams. Each resume resets the view model state to IDLE, and
 * the state observer answers IDLE by requesting channels and filters. The filters stream picks the
 * active filter, sends a screen-view analytics event and refills the filter row. The
 * channelsAndFilters stream then either narrows the channel list to that filter or, for WATCH_TV,
 * opens a channel directly. Tapping a channel opens video at once for guest assets; otherwise it
 * requests live info, and that result either opens the player or shows a message.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.AssetAdapter
import com.normevik.adapters.EpgFilterAdapter
import com.normevik.base.event.EventObserver
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentLiveBinding
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.EpgFilter
import com.normevik.domain.channel.IAsset
import com.normevik.domain.settings.ParentalRatingLevels
import com.normevik.platform.PreferenceService
import com.normevik.platform.visible
import com.normevik.utils.TextUtils
import com.normevik.viewmodels.LiveFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LiveFragment : FragmentBase<FragmentLiveBinding>() {

    /**
     * The adapters and managers are assigned in configureRecycler, and the observers in subscribe
     * read them, so configureRecycler has to run before any of those observers fires.
     */
    private lateinit var filterAdapter: EpgFilterAdapter
    private lateinit var filterManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: AssetAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager
    private val viewModel by viewModel<LiveFragmentViewModel>()
    private val preferenceService by inject<PreferenceService>()
    val analytics: DefaultAnalytics by inject()

    companion object {
        fun newInstance() = LiveFragment()
    }

    override fun getResourceLayout() = R.layout.fragment_live

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.lifecycleOwner = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureRecycler()
        setCheckedNavigation(R.id.live)
        checkTopBar(R.id.live)

        if (!displayTopBarImage()) {
            requireView().findViewById<View>(R.id.live_toolbar)?.visibility = View.GONE
        }
        // The filter row stays hidden until the filters observer receives a non-empty list.
        requireView().findViewById<RecyclerView>(R.id.epg_filters)?.visible(false)
        changeTopBar("menu_live")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reverses the checkTopBar call made in onViewCreated.
        unCheckTopBar(R.id.live)
    }

    override fun subscribe() {
        // Every state except LOADING hides the spinner, so ERROR shows its message and also clears
        // loading.
        binding.vm?.state?.observe(viewLifecycleOwner, Observer {
            when (it) {
                ViewState.IDLE -> {
                    viewModel.getChannels()
                    viewModel.getFilter()
                }
                ViewState.ERROR -> this@LiveFragment.showErrorMessage(R.string.process_error)
                ViewState.LOADING -> this@LiveFragment.showLoading()
            }
            if (it !is ViewState.LOADING) this@LiveFragment.hideLoading()
        })

        binding.vm?.stateLiveInfo?.observe(viewLifecycleOwner, EventObserver {
            view?.let { _ ->
                if (!it.uri.isNullOrEmpty()) {
                    // The level comes from the current event's rating and falls back to NOT_RATED
                    // when there is no current event or it has no prLevel.
                    it.setLevel(it.currentEvent?.prLevel
                        ?: ParentalRatingLevels.NOT_RATED.value)
                    navigator.goToVideo(it)
                } else showMessage(R.string.not_allowed_content)
            }
        })

        binding.vm?.filters?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.epg_filters)?.visible(!it.isNullOrEmpty())
            if (!it.isNullOrEmpty()) {
                // A non-empty list must contain a selected filter, because first throws when
                // nothing matches.
                viewModel.setActiveFilter(it.first { filter -> filter.selected })
                analytics.sendData(
                    arrayListOf(
                        AnalyticsRequest(
                            "screen",
                            AnalyticsScreen.LIVE.value
                        ),
                        AnalyticsRequest("title", it.first { filter -> filter.selected }.title)
                    ),
                    AnalyticsEvents.SCREEN_VIEW
                )

            }
            filterAdapter.items = it.toMutableList()
        })

        binding.vm?.channelsAndFilters?.observe(viewLifecycleOwner, Observer {
            val (channels, epgFilter) = it
            // Shows the full list first; a FILTER type then replaces it with the filtered subset.
            viewAdapter.items = channels.toMutableList()
            when (epgFilter.type) {
                "FILTER" -> {
                    // Filters the view model's current channels value, not the channels in the
                    // pair. A channel is kept if its id is in the filter's values, or every
                    // channel is kept when the title case-insensitively matches the localized
                    // "all" string. Example: values [5, 7] and channel ids 5, 6, 7 leave channels
                    // 5 and 7.
                    val filterList: MutableList<IAsset>? = binding.vm?.channels?.value
                        ?.filter {
                            epgFilter.values.contains(it.id) ||
                                    (epgFilter.title.equals(
                                        TextUtils.getText(context, R.string.all_filter), true
                                    ))
                        }
                        ?.toMutableList()
                    // The result is null only when the channels value is unset, and then the
                    // unfiltered list stays on screen.
                    if (filterList != null) {
                        viewAdapter.items = filterList
                        binding.liveList.scrollToPosition(0)
                        binding.textMsg.visibility =
                            if (filterList.isEmpty()) View.VISIBLE else View.GONE

                        // An empty result shows favourites-specific text when the filter title
                        // matches the favourites string, and a generic text otherwise.
                        binding.textMsg.text = if (
                            epgFilter.title.equals(
                                TextUtils.getText(context, R.string.favourites_filter), true
                            )
                        )
                            resources.getString(R.string.empty_favourites_channels)
                        else
                            resources.getString(R.string.empty_generic_filter)
                    }
                    // Marks only the filter whose id matches as selected by changing the filter
                    // objects in place. The current items are kept when filters has no value.
                    filterAdapter.items = binding.vm?.filters?.value
                        ?.map {
                            it.selected = (it.id == epgFilter.id)
                            it
                        }?.toMutableList() ?: filterAdapter.items
                }
                "WATCH_TV" -> {
                    // WATCH_TV skips the list and opens a channel right away.
                    val lastChannelId =
                        preferenceService.getPreference(PreferenceService.LAST_CHANNEL_ID)
                    val lastChannel = if (lastChannelId != null) {
                        channels.firstOrNull { lastChannelId == it.id }
                    } else {
                        null
                    }
                    // Uses the saved last channel if it is still listed, else the first channel;
                    // an empty list opens nothing.
                    val nextChannel = lastChannel ?: channels.firstOrNull()
                    if (nextChannel != null) chooseNavigation(nextChannel)
                }
            }
        })
    }

    private fun chooseNavigation(asset: IAsset) {
        // Guest assets go straight to the player without the uri or parental level check. Other
        // statuses fetch live info, which the stateLiveInfo observer handles.
        if (asset.status == AssetStatus.GUEST) navigator.goToVideo(asset)
        else viewModel.getLiveInfo(asset)
    }

    private fun configureRecycler() {
        viewManager = LinearLayoutManager(context)
        viewAdapter = AssetAdapter({
            chooseNavigation(it)
        }, false)

        requireView().findViewById<RecyclerView>(R.id.live_list)?.apply {
            layoutManager = viewManager
            adapter = viewAdapter
        }

        // Horizontal layout so the filters form a single scrollable row.
        filterManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterAdapter = EpgFilterAdapter {
            // A tapped filter becomes active and sends the same screen-view event as the filters
            // observer, using the tapped title.
            viewModel.setActiveFilter(it)
            analytics.sendData(
                arrayListOf(
                    AnalyticsRequest("screen", AnalyticsScreen.LIVE.value),
                    AnalyticsRequest("title", it.title)
                ),
                AnalyticsEvents.SCREEN_VIEW
            )
        }

        requireView().findViewById<RecyclerView>(R.id.epg_filters)?.apply {
            layoutManager = filterManager
            adapter = filterAdapter
        }
    }

    override fun onResume() {
        // Resetting to IDLE makes the state observer reload channels and filters on every resume.
        // The flag below is saved as the string "false".
        viewModel.refreshState(ViewState.IDLE)
        preferenceService.savePreference(PreferenceService.EPG_IS_ACTIVE, "false")
        super.onResume()
    }
}
