/*
 * Runs the video-on-demand screen: a filter list and a list of categories, both fed by a
 * VodFragmentViewModel shared with the host activity. When the view is created, the fragment
 * builds both recyclers and sets the toolbar logo. It then resets the view model state to IDLE,
 * and the state observer reacts by requesting the filters. When filters arrive, they fill the
 * filter adapter, the first title is stored as the active filter if none is saved yet, and a
 * screen-view analytics event is sent. Item clicks are routed by asset type to the mosaic view, to
 * the info page, or through a parental rating check before the info page.
 */
package com.normevik.ui.videoclub

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.FilterVodAdapter
import com.normevik.base.event.EventObserver
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentVodBinding
import com.normevik.domain.channel.AssetVod
import com.normevik.fragments.FragmentBase
import com.normevik.platform.PreferenceService
import com.normevik.utils.ParentalRatingCheck
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VodFragment : FragmentBase<FragmentVodBinding>() {
    /**
     * Nullable so onDestroyView can release it; submitList goes through a safe call.
     */
    private var viewAdapter: VodAdapter? = null

    /**
     * sharedViewModel scopes the view model to the host activity, so filters and categories
     * outlive this fragment's view.
     */
    private val viewModel: VodFragmentViewModel by sharedViewModel()

    override fun getResourceLayout() = R.layout.fragment_vod

    private val preferenceService: PreferenceService by inject()

    private lateinit var viewFiltersAdapter: FilterVodAdapter

    val analytics: DefaultAnalytics by inject()

    /**
     * Clears both references to the category adapter so it is not held after the view is gone.
     */
    override fun onDestroyView() {
        viewAdapter = null
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = null
        super.onDestroyView()
    }

    override fun bindViewModel() {
        binding.vm = viewModel
        // Needed so the layout's binding expressions can observe LiveData on vm.
        binding.lifecycleOwner = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureRecycler()
        configureFiltersRecycler()
        setToolbarLogo()
        setCheckedNavigation(R.id.vod)
        // Setting IDLE makes the state observer fetch filters, so this runs again each time the
        // view is recreated.
        viewModel.refreshState(ViewState.IDLE)
        changeTopBar("menu_vod")
    }

    private fun setToolbarLogo() {
        // The logo name comes from a string resource; without a context the apply block receives
        // null and skips binding.
        context?.let { AppResource.getInstance().getImage(it.getString(R.string.toolbar)) }.apply {
            if (!this.isNullOrEmpty()) {
                requireView().findViewById<Toolbar>(R.id.home_toolbar).findViewById<ImageView>(R.id.toolbar_logo)
                    .bindImageFromUrl(this)
            }
        }

        // Padding is applied whether or not a logo image was bound.
        styles.applyLogoPadding(
            requireView().findViewById<Toolbar>(R.id.home_toolbar).findViewById<ImageView>(R.id.toolbar_logo),
            false
        )
    }

    override fun subscribe() {
        binding.vm?.state?.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                ViewState.IDLE -> {
                    // Skips fetching if the fragment is no longer attached.
                    if (activity != null && isAdded) {
                        viewModel.getFiltersVod()
                    }
                }
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
            }
            // Every state except LOADING hides the progress indicator, including IDLE and ERROR.
            if (state !is ViewState.LOADING) {
                hideLoading()
            }
        })

        viewModel.categories.observe(viewLifecycleOwner, Observer {
            viewAdapter?.submitList(it)
        })

        viewModel.filtersReadyEvent.observe(viewLifecycleOwner, Observer { filters ->
            if (filters.isEmpty()) {
                // An empty list only hides the filter bar; the steps below still run, saving an
                // empty title and reporting an empty filter name.
                binding.filtersRecyclerView.visibility = View.GONE
            }
            // Remember the first filter as the active one when none is stored yet
            if (preferenceService.getPreference(PreferenceService.LAST_ACTIVE_VOD_FILTER_NAME)
                    .isNullOrEmpty()
            ) {
                preferenceService.savePreference(
                    PreferenceService.LAST_ACTIVE_VOD_FILTER_NAME,
                    filters.firstOrNull()?.title ?: ""
                )
            }

            // Reports the first filter's title, not the title stored in preferences.
            analytics.sendData(
                arrayListOf(
                    AnalyticsRequest("screen", AnalyticsScreen.VOD.value),
                    AnalyticsRequest("last_vod_filter", filters.firstOrNull()?.title ?: "")
                ), AnalyticsEvents.SCREEN_VIEW
            )

            viewFiltersAdapter.setItems(filters.toMutableList())
        })

        viewModel.itemClickedEvent.observe(viewLifecycleOwner, EventObserver {
            // The type string picks the route: MORE opens the matching category in mosaic view,
            // VOD opens the info page directly, and any other type must be an AssetVod and passes
            // the parental rating check before opening the info page.
            when (it.first.type) {
                "MORE" -> {
                    // idAsset is matched against the ids of the currently loaded categories; with
                    // no match, nothing is sent or opened.
                    val category = binding.vm?.categories?.value?.firstOrNull { cat ->
                        cat.id == (it.first.idAsset)
                    }
                    category?.let { cat ->
                        analytics.sendData(
                            arrayListOf(
                                AnalyticsRequest("screen", AnalyticsScreen.VOD.value),
                                AnalyticsRequest(
                                    "last_vod_filter",
                                    preferenceService.getPreference(PreferenceService.LAST_ACTIVE_VOD_FILTER_NAME, "")
                                ),
                                AnalyticsRequest("title", cat.title)
                            ), AnalyticsEvents.SCREEN_VIEW
                        )

                        navigator.goToMosaicView(cat.title, cat.id, cat.originType)
                    }
                }
                "VOD" -> {
                    // The click is dropped unless the view still exists and the asset is an
                    // AssetVod.
                    it.first.takeIf { _ ->
                        view != null && it.first is AssetVod
                    }?.let { vod ->
                        navigator.goToInfoPage(vod, null)
                    }
                }
                else -> {
                    (it.first as? AssetVod)?.also { assetVod ->
                        ParentalRatingCheck { _, _ ->
                            navigator.goToInfoPage(assetVod, null)
                        }.also { parentalRatingUtils ->
                            view?.let { v ->
                                parentalRatingUtils.checkRating(assetVod.vodInfo.rating, false, v, requireContext())
                            }
                        }
                    }
                }
            }
        })

        // Every change of the current filter sends another screen view carrying that filter's
        // title.
        viewModel.currentFilter.observe(viewLifecycleOwner, Observer {
            analytics.sendData(
                arrayListOf(
                    AnalyticsRequest("screen", AnalyticsScreen.VOD.value),
                    AnalyticsRequest("last_vod_filter", it.title)
                ), AnalyticsEvents.SCREEN_VIEW
            )
        })
    }

    private fun configureRecycler() {
        val viewManager = LinearLayoutManager(context)
        viewAdapter = VodAdapter(viewModel)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    private fun configureFiltersRecycler() {
        viewFiltersAdapter = FilterVodAdapter(viewModel) {
            // The tapped filter position becomes the active one in the shared view model.
            viewModel.setActivePosition(it)
        }
        requireView().findViewById<RecyclerView>(R.id.filtersRecycler_view).adapter =
            viewFiltersAdapter
    }

    override fun onResume() {
        // Runs on every resume, so returning to the screen re-reads the active filter.
        viewModel.getActiveFilter()
        super.onResume()
    }

    companion object {
        fun newInstance() = VodFragment()
    }
}
