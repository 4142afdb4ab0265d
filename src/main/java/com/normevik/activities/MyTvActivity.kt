/*
 * Shows the "my TV" screen: a vertical list of categories whose assets open recording, series,
 * mosaic or info pages through the navigator. The state observer and the view model drive loading.
 * onResume sets the state to IDLE, and the observer reacts by asking the view model for
 * categories. The categories observer hands the non-empty categories to the adapter. viewAdapter
 * is lateinit, so configureRecycler (run from initializeView) has to have run before any
 * categories reach that observer.
 */
package com.normevik.activities

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.CategoryAdapter
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.databinding.ActivityMytvBinding
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.home.categories.VodCategory
import com.normevik.platform.PreferenceService
import com.normevik.viewmodels.MyTvActivityViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MyTvActivity : ActivityBase<ActivityMytvBinding>() {

    private val viewModel: MyTvActivityViewModel by viewModel()

    private val preferences: PreferenceService by inject { parametersOf(this) }

    private lateinit var viewAdapter: CategoryAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager

    override fun initializeView() {
        configureRecycler()
        showViewDefaultToolbar(R.string.mytv)
    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_mytv
    }

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.lifecycleOwner = this
    }

    override fun loadTexts() {

    }

    /**
     * An IDLE state triggers a fetch, so every time onResume resets the state to IDLE, the
     * categories are reloaded.
     */
    override fun subscribe() {
        binding.vm?.state?.observe(this, Observer { state ->
            when (state) {
                ViewState.IDLE -> viewModel.getCategories()
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
            }

            // The loading indicator is hidden for every state except LOADING, including IDLE and
            // ERROR.
            if (state !is ViewState.LOADING) {
                hideLoading()
            }
        })

        binding.vm?.categories?.observe(this, Observer { categories ->
            viewAdapter.setItems(categories.filter { it.assets.isNotEmpty() }.toMutableList())
        })
    }

    private fun configureRecycler() {

        viewManager = LinearLayoutManager(this)
        // The adapter calls back with the tapped asset and the category it belongs to; the asset's
        // class decides where to go.
        viewAdapter = CategoryAdapter(onItemClick = { asset, category ->
            when (asset) {
                is AssetRecording -> {

                    // An asset of type "MORE" opens the full recordings list for its status_2 and
                    // category instead of a single item.
                    if (asset.type == "MORE") {
                        navigator.goToRecordings(asset.status_2, category)
                    } else {
                        // A recording with a null or empty serieID opens its info page; otherwise
                        // it opens the series view with status_2, title and url.
                        if (asset.serieID.isNullOrEmpty()) {
                            navigator.goToInfoPage(asset, null)
                        } else {
                            navigator.goToRecordingSerie(asset.status_2, asset.title, asset.url, asset.serieID)
                        }
                    }
                }
                is AssetVod -> {

                    if (asset.type == "MORE") {

                        // A VOD "MORE" tap navigates only when the category is a VodCategory; for
                        // any other category type the tap does nothing.
                        if (category is VodCategory) {
                            navigator.goToMosaicView(category.title, category.id, category.originType)
                        }

                    } else {
                        val viewGroup = this@MyTvActivity.window?.decorView?.findViewById<View>(R.id.frame_myTv) as ViewGroup

                        if (true) {
                            navigator.goToInfoPage(asset, null)
                        } else {
                            showMessage(R.string.not_allowed_content)
                        }
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerview).apply {
            // This tells the RecyclerView that adapter changes do not alter its own size, so it
            // skips relayout on content updates.
            setHasFixedSize(true)

            layoutManager = viewManager

            adapter = viewAdapter
        }
    }

    override fun onResume() {
        // The state is reset before super.onResume, which reloads the categories each time the
        // screen comes back to the foreground and logs a screen-view event.
        viewModel.refreshState(ViewState.IDLE)

        analytics.sendData(
            arrayListOf(AnalyticsRequest(
                "screen",
                AnalyticsScreen.MY_TV.value)
            ),
            AnalyticsEvents.SCREEN_VIEW)

        super.onResume()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, MyTvActivity::class.java)
    }
}
