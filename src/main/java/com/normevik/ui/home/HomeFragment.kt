/*
 * Home screen: a collapsing toolbar with a carousel of featured items sits above a list of
 * categories, and taps on assets lead to playback, info pages or mosaic views. Data comes from a
 * HomeFragmentViewModel shared with the host activity, whose LiveData streams are observed in
 * subscribe. onViewCreated builds the carousel, recycler and toolbar, and onResume resets the view
 * state to IDLE, sends a screen-view analytics event and starts an account-migration check. The
 * MyTv menu item is shown only while a TOKEN preference is stored, both when the menu is built and
 * each time the state returns to IDLE.
 */
package com.normevik.ui.home

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.google.android.gms.cast.framework.CastButtonFactory
import com.normevik.R
import com.normevik.activities.MainActivity
import com.normevik.base.event.EventObserver
import com.normevik.chromecast.CastToDeviceDialog
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentHomeBinding
import com.normevik.databinding.HolderCarouselBinding
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.settings.ParentalRatingLevels
import com.normevik.fragments.FragmentBase
import com.normevik.platform.PreferenceService
import com.normevik.utils.ClientProvider
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.ViewState
import com.synnapps.carouselview.ViewListener

import kotlinx.android.synthetic.main.fragment_home.view.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HomeFragment : FragmentBase<FragmentHomeBinding>() {

    /**
     * Nullable so the adapter can be released in onDestroyView; configureRecycler creates a new
     * one on each onViewCreated.
     */
    private var viewAdapter: HomeAdapter? = null

    /**
     * Koin's sharedViewModel scopes this to the host activity, so its LiveData values outlive this
     * fragment's view.
     */
    private val viewModel: HomeFragmentViewModel by sharedViewModel()
    private val preferenceService : PreferenceService by inject()
    val analytics : DefaultAnalytics by inject()
    private val clientProvider : ClientProvider by inject()

    /**
     * Kept so the IDLE handler in subscribe can update visibility later; until onCreateOptionsMenu
     * runs it is null and the safe calls skip the update.
     */
    private var myTvItem : MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops items already in the menu from being duplicated by the inflate
        // below.
        menu.clear()
        inflater.inflate(R.menu.topbar, menu)
        CastButtonFactory.setUpMediaRouteButton(
            requireContext(),
            menu,
            R.id.media_route_menu_item
        )
        myTvItem = menu.findItem(R.id.mytv_item)
        // Any non-null stored token makes the item visible; without one it stays hidden.
        myTvItem?.isVisible = preferenceService.getPreference(PreferenceService.TOKEN) != null
        super.onCreateOptionsMenu(menu, inflater)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Returning true marks the click as handled, so the superclass never sees the MyTv or cast
        // items.
        if(item.itemId == R.id.mytv_item){
            navigator.goToMyTv()
            return true
        }

        if(item.itemId == R.id.media_route_menu_item){
            CastToDeviceDialog().createDialog(super.requireContext())?.show()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        // The adapter holds viewLifecycleOwner, so the reference and the RecyclerView's adapter
        // are both cleared before the view goes away.
        viewAdapter = null
        requireView().recyclerview.adapter = null
        super.onDestroyView()
    }

    override fun bindViewModel() {
        // Without this flag onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
        (activity as MainActivity).setSupportActionBar(binding.toolbarMenu.home_toolbar)

        binding.vm = viewModel
        binding.lifecycleOwner = this // binding must observe LiveData changes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureCarousel()
        configureRecycler()
        setToolbarLogo()
        setCheckedNavigation(R.id.home)
        changeTopBar("menu_home")
    }

    override fun subscribe() {
        // IDLE re-checks the token, since it may have been stored or removed while away; every
        // state except LOADING hides the spinner.
        binding.vm?.state?.observe(viewLifecycleOwner, Observer { event ->
            if( event == ViewState.IDLE) {
                myTvItem?.isVisible = preferenceService.getPreference(PreferenceService.TOKEN)!=null
            }
            if( event == ViewState.LOADING) showLoading()
            if( event !is ViewState.LOADING) hideLoading()
        })


        binding.vm?.carouselElements?.observe(viewLifecycleOwner, Observer {
            val carouselView = requireView().carouselView
            // Pages are built lazily by the listener in configureCarousel, which indexes
            // carouselElements by position; a 5-element list yields pages 0 to 4.
            carouselView.pageCount = it.size
        })

        binding.vm?.stateLiveInfo?.observe(
            viewLifecycleOwner,
            EventObserver { element ->
                if (clientProvider.isLab) {
                    element.apply {
                        // The parental level comes from the current event, or NOT_RATED when there
                        // is none.
                        setLevel(currentEvent?.prLevel ?: ParentalRatingLevels.NOT_RATED.value)
                        uri = (element as AssetLive).startOverUrl
                    }
                    navigator.goToVideo(element)
                } else {
                    if (!element.uri.isNullOrEmpty()) {
                        element.apply {
                            setLevel(currentEvent?.prLevel ?: ParentalRatingLevels.NOT_RATED.value)
                        }
                        navigator.goToVideo(element)
                    } else {
                        showMessage(R.string.not_allowed_content)
                    }
                }
            }
        )

        // The request goes out before the observer is attached; LiveData gives a new observer the
        // latest value, so the result is not missed.
        viewModel.getCategories()
        viewModel.categories.observe(viewLifecycleOwner, Observer {
            viewAdapter?.submitList(it)
            // notifyDataSetChanged after submitList forces every row to rebind, even when the list
            // diff finds no changes.
            viewAdapter?.notifyDataSetChanged()
        })

        binding.vm?.migrateAccount?.observe(viewLifecycleOwner, Observer {
            // On true, the banner is opened, a flag is saved so the migration screen is shown, and
            // the main activity is finished.
            if(it) {
                navigator.goToMigrationBanner()
                preferenceService.savePreference(PreferenceService.SHOW_MIGRATION_SCREEN, true)
                (activity as MainActivity).finish()
            }
        })

        viewModel.assetClickedEvent.observe(viewLifecycleOwner, EventObserver {

            // The pair holds the tapped asset first and its category second; types other than VOD,
            // LIVE and MORE are ignored.
            when (it.first.type) {
                "VOD" -> {
                    view?.let { _ ->
                        if(it.first is AssetVod)  {
                            val asset = it.first as AssetVod
                             // A "plain" subtype opens a mosaic of the asset's contents; any other
                             // subtype opens the info page.
                             if (asset.subtype == "plain") {
                                navigator.goToMosaicView(asset.titleAsset,asset.idAsset,asset.originTypeAsset)
                            } else {
                                navigator.goToInfoPage(asset, null)
                            }
                        } else {
                            showMessage(R.string.not_allowed_content)
                        }
                    }
                }
                "LIVE" -> {
                    // GUEST assets play at once; for others the view model fetches live info,
                    // which comes back through the stateLiveInfo observer above.
                    if (it.first.status == AssetStatus.GUEST) {
                        it.first.apply {
                            setLevel(currentEvent?.prLevel ?: ParentalRatingLevels.NOT_RATED.value)
                        }
                        navigator.goToVideo(it.first)
                    } else {
                        viewModel.getLiveInfo(it.first)
                    }
                }
                "MORE" -> {
                    // VodCategory supplies its own origin type; any other category falls back to
                    // "node".
                    navigator.goToMosaicView(it.second.title, it.second.id, if (it.second is VodCategory) (it.second as VodCategory).originType else "node")
                }
            }
        })
    }

    private fun configureCarousel() {

        requireView().carouselView.setViewListener(ViewListener { position ->

            val carouselViewBinding = HolderCarouselBinding.inflate(layoutInflater)

            viewModel.carouselElements.value?.let {
                val item = it[position]
                carouselViewBinding.carouselText.text = item.title

                // The default horizontal image is looked up by the resource name; with no URL, a
                // local thumbnail with FIT_CENTER is used instead.
                var url : String? = context?.let { AppResource.getInstance().getImage(it.getString(R.string.default_horizontal))  }

                if (!url.isNullOrEmpty()) {
                    carouselViewBinding.carouselImage.bindImageFromUrl(url) {
                        it.fitCenter()
                        it.centerCrop()
                    }
                }else{
                    carouselViewBinding.carouselImage.setBackgroundResource(R.drawable.thumbnail_default)
                    carouselViewBinding.carouselImage.scaleType = ImageView.ScaleType.FIT_CENTER
                }

                // The item's own image is then bound to the same ImageView in every case.
                carouselViewBinding.carouselImage.bindImageFromUrl(item.uri){
                    it.fitCenter()
                    it.centerCrop()
                }

            }
            styles.applyBottomGradientHomeCarousel(carouselViewBinding.overlayBottom)
            styles.applyTopGradientHomeCarousel(carouselViewBinding.overlayTop)
            // This gradient call runs each time a page is built, not once per view.
            styles.applySecondaryTopBarGradient(binding.toolbarMenu.topbar_primary_gradient, binding.toolbarMenu.topbar_secondary_gradient)
            carouselViewBinding.root
        })

        // Colour names are read from string resources and resolved through AppResource.
        context?.let { requireView().collapsing_toolbar.setContentScrimColor(AppResource.getInstance().getColor(it.getString(R.string.colorPrimary))) }
        requireView().collapsing_toolbar.carouselView.setFillColor(context?.let { AppResource.getInstance().getColor(it.getString(R.string.colorAccent)) }!!)
    }

    private fun setToolbarLogo() {
        context?.let {
            val url = AppResource.getInstance().getImage(it.getString(R.string.toolbar))
            // The remote logo loads only when a URL exists, but the padding below is applied
            // either way.
            if (!url.isNullOrEmpty()) {
                requireView().collapsing_toolbar.toolbar_logo.bindImageFromUrl(url)
            }
        }
        styles.applyLogoPadding(requireView().collapsing_toolbar.toolbar_logo,true)
    }

    private fun configureRecycler() {
        viewAdapter = HomeAdapter(
            viewModel, viewLifecycleOwner
        )

        requireView().recyclerview.apply {
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // relayout.
            setHasFixedSize(true)
            adapter = viewAdapter
        }
    }

    override fun onResume() {
        // Pushing IDLE on every resume triggers the state observer, which hides loading and
        // refreshes MyTv visibility.
        viewModel.refreshState(ViewState.IDLE)
        analytics.sendData(arrayListOf(AnalyticsRequest("screen",AnalyticsScreen.HOME.value)),AnalyticsEvents.SCREEN_VIEW)

        super.onResume()

        // The migration check runs only when an IDENTIFIER preference is stored.
        preferenceService.getPreference(PreferenceService.IDENTIFIER)?.let {
            viewModel.migrateAccount(it)
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Layout used by FragmentBase to create the binding.
     */
    override fun getResourceLayout() = R.layout.fragment_home
}
