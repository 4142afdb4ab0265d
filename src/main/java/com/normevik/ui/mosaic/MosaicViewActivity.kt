/*
 * Shows one category's assets in a four-column grid, with a sorting panel that opens over a
 * blurred backdrop. getIntent packs a title, an id and an origin type into the launching intent.
 * bindViewModel reads them back and hands them to the view model, and it must run before
 * initializeView, because addHeaderTitle reads categoryTitle. The view model's LiveData drive the
 * screen: assets fills the grid, sorting fills the vertical option list, activeSorting fills the
 * horizontal chip row, and visibleSorting toggles the panel. Taps never change these views
 * directly; they call setActiveSorting or setVisibleSorting, and the observers redraw.
 */
package com.normevik.ui.mosaic

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.normevik.R
import com.normevik.activities.ActivityBase
import com.normevik.adapters.SortingVodAdapter
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.databinding.ActivityMosaicViewBinding
import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.AssetVod
import com.normevik.platform.FourColumnsGridItemDecorator
import com.normevik.platform.visible
import com.normevik.ui.home.HomeAssetAdapter
import com.normevik.viewmodels.ViewState

import eightbitlab.com.blurview.RenderScriptBlur

import kotlinx.android.synthetic.main.activity_mosaic_view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class MosaicViewActivity : ActivityBase<ActivityMosaicViewBinding>() {

    companion object {
        private const val TITLE = "title"
        private const val ID = "id"
        private const val ORIGIN_TYPE = "origin_type"
        /**
         * Stores the three strings under the keys that bindViewModel reads back. Because
         * bindViewModel casts each one with as String, a launch that lacks any of the three extras
         * throws there.
         */
        fun getIntent(
            context: Context,
            title: String,
            id: String,
            originType: String
        ): Intent {
            val intent = Intent(context, MosaicViewActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(ID, id)
            intent.putExtra(ORIGIN_TYPE, originType)
            return intent
        }
    }

    private val viewModel by viewModel<MosaicViewViewModel>()
    /**
     * The three adapters are created in configureRecycler, and the observers in subscribe use
     * them, so configureRecycler must run before any LiveData emits.
     */
    private lateinit var viewAdapter: HomeAssetAdapter
    private lateinit var activeSortingAdapter: SortingVodAdapter
    private lateinit var sortingAdapter: SortingVodAdapter
    private lateinit var categoryTitle: String
    private var defaultSorting: AssetSortingElement? = null

    override fun getResourceLayout(): Int = R.layout.activity_mosaic_view

    override fun loadTexts() {
    }

    override fun bindViewModel() {
        // A missing extra gives null here, and casting null to String throws.
        categoryTitle = intent.extras?.getString(TITLE) as String
        val categoryId = intent.extras?.getString(ID) as String
        val originType = intent.extras?.getString(ORIGIN_TYPE) as String

        viewModel.setVodFilter(categoryTitle, categoryId, originType)
        binding.vm = viewModel
        binding.appResource = AppResource.getInstance()
        // Lets the layout's binding expressions on vm follow LiveData changes for this activity's
        // lifecycle.
        binding.lifecycleOwner = this
    }

    override fun initializeView() {
        configureBlur()
        configureRecycler()
        configureListener()
        addHeaderTitle()
        // Both containers start hidden. The sorting observer shows filter_container only when
        // options exist, and the visibleSorting observer shows blur_container.
        blur_container?.visible(false)
        filter_container?.visible(false)
    }

    private fun addHeaderTitle() {
        showViewDefaultToolbar(categoryTitle)
    }

    override fun subscribe() {
        // Only LOADING shows the spinner; every other state hides it, ERROR included, after its
        // message is shown.
        viewModel.state.observe(this, {
            when (it) {
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
            }
            if (it !is ViewState.LOADING) {
                hideLoading()
            }
        })
        viewModel.assets.observe(this, {
            viewAdapter.submitList(it)
        })
        viewModel.sorting.observe(this, {
            filter_container?.visible(it.isNotEmpty())
            sortingAdapter.setItems(it.toMutableList())
            // Captures the default only once. On the first emission with a selected element, it
            // takes the first selected one; for [A, B(selected), C] that is B. If nothing is
            // selected, it stays null and the next emission tries again.
            if (defaultSorting == null) {
                if (it.any { sorting -> sorting.selected }) {
                    defaultSorting = it.first { sorting -> sorting.selected }
                } else defaultSorting = null
            }
        })
        viewModel.activeSorting.observe(this, {
            // With no active sorting, the chip row is emptied, the filter text shows, and the icon
            // gets a top margin of 4 pixels. With a sorting, one chip replaces the text and the
            // margin drops to 0.
            if (it == null) {
                activeSortingAdapter.items.clear()
                activeSortingAdapter.notifyDataSetChanged()
                filter_text.visibility = VISIBLE
                filter_icon.setImageResource(R.drawable.ic_filter)
                val layoutParams = filter_icon.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 4, 0, 0)
                filter_icon.layoutParams = layoutParams
            } else {
                activeSortingAdapter.setItems(mutableListOf(it))
                filter_text.visibility = GONE
                filter_icon.setImageResource(R.drawable.ic_filter)
                val layoutParams = filter_icon.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                filter_icon.layoutParams = layoutParams
            }
            // Each sorting change installs a fresh, empty grid adapter, so the grid stays blank
            // until assets emits again.
            resetRecycler()
        })
        viewModel.visibleSorting.observe(this, {
            blur_container?.visible(it)
            // While the panel is open, the top bar view and the action bar are hidden; closing the
            // panel brings both back.
            findViewById<View>(R.id.topbar)?.visible(!it)
            when (it) {
                true -> actionBar?.hide()
                false -> actionBar?.show()
            }
        })
    }

    private fun configureListener() {
        filter_button_layout?.setOnClickListener {
            viewModel.setVisibleSorting(true)
        }
        filter_exit?.setOnClickListener {
            viewModel.setVisibleSorting(false)
        }
        // Starts the screen with no active sorting.
        viewModel.setActiveSorting(null)
    }

    private fun configureBlur() {
        val decorView: View = window.decorView
        // The cast throws if mosaic_view_container is not in the window.
        val rootView = decorView.findViewById<View>(R.id.mosaic_view_container) as ViewGroup
        val windowBackground: Drawable = decorView.background
        // Blurs the content under rootView at radius 10 and lays the translucent grey overlay on
        // top. It clears each frame with the window background, and auto-update redraws the blur
        // as that content changes.
        blur_container.setupWith(rootView)
            .setFrameClearDrawable(windowBackground)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setBlurRadius(10f)
            .setOverlayColor(
                ResourcesCompat.getColor(resources, R.color.grayFilterOpacity80, null)
            )
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(true)
    }

    private fun resetRecycler() {
        // A VOD asset opens its info page. Any other asset opens video only when its status is
        // GUEST; otherwise the tap does nothing.
        viewAdapter = HomeAssetAdapter(
            onItemClick = { asset ->
                when (asset) {
                    is AssetVod -> navigator.goToInfoPage(asset, null)
                    else -> if (asset.status == AssetStatus.GUEST) {
                        navigator.goToVideo(asset, false)
                    }
                }
            }, isFastChannel = false, isHomeCarousel = false
        )
        mosaic_list.adapter = viewAdapter
    }

    fun configureRecycler() {
        resetRecycler()
        // The decoration belongs to the RecyclerView, not to the adapter, so it survives
        // resetRecycler's adapter swaps. Adding it inside resetRecycler would stack the spacing.
        mosaic_list.addItemDecoration(
            FourColumnsGridItemDecorator(
                spanCount = 4,
                spacing = 8,
                includeEdge = false
            )
        )

        // Tapping the one chip in the row clears the active sorting.
        activeSortingAdapter = SortingVodAdapter(
            onItemClick = {
                viewModel.setActiveSorting(null)
            }, asList = false
        )
        val activeLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        filter_list?.apply {
            adapter = activeSortingAdapter
            layoutManager = activeLayoutManager
        }

        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        // Picking an option makes it the active sorting and closes the panel in one tap.
        sortingAdapter = SortingVodAdapter(
            onItemClick = { sorting ->
                viewModel.setActiveSorting(sorting)
                viewModel.setVisibleSorting(false)
            }, asList = true
        )
        all_filter_list?.apply {
            adapter = sortingAdapter
            layoutManager = linearLayoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Jump back to the top once the first visible position is a multiple of the item count
                    val firstVisibleItemPosition =
                        linearLayoutManager.findFirstVisibleItemPosition()
                    // With 5 options, a first visible position of 5 gives 5 % 5 == 0, so the list
                    // scrolls back to 0; position 3 does not. Position 0 is left out so the check
                    // never fires at the top.
                    if (firstVisibleItemPosition != 0 && firstVisibleItemPosition % sortingAdapter.items.size == 0) {
                        recyclerView.layoutManager?.scrollToPosition(0)
                    }
                }
            })
        }
    }

    override fun onResume() {
        // Sends the mosaic screen-view event on every resume, before super.onResume.
        analytics.sendData(
            arrayListOf(
                AnalyticsRequest(
                    key = "screen",
                    value = AnalyticsScreen.MOSAIC.value
                )
            ), AnalyticsEvents.SCREEN_VIEW
        )
        super.onResume()
    }

}
