/*
 * Lists recordings of one type in a paged recycler, with the title, type, link and series filter
 * taken from the launching intent's extras. subscribe asks the view model for assets and maps its
 * state to loading, error and reload behaviour. onResume pushes IDLE back to the view model, and
 * the state observer responds to IDLE by invalidating the current data source. Tapping an item
 * goes either to its info page or to its series, depending on whether it carries a series asset
 * id.
 */
package com.normevik.ui.recordings

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevik.R
import com.normevik.activities.ActivityBase
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.databinding.ActivityRecordingBinding
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.home.categories.Category
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordingActivity : ActivityBase<ActivityRecordingBinding>() {

    private val viewModel: RecordingActivityViewModel by viewModel()
    private lateinit var viewAdapter: RecordingAdapter

    override fun getResourceLayout(): Int {
        return R.layout.activity_recording
    }

    override fun loadTexts() {

    }

    override fun initializeView() {
        configureRecycler()
        showViewDefaultToolbar(getString(R.string.recordings))
        binding.nestedTitle.text = intent.extras?.getString(TITLE)
    }

    private fun configureRecycler() {
        viewAdapter = RecordingAdapter {
            // Items with no series id, or an empty one, open as single assets, and any other item
            // opens its series view with the same type, title and link.
            if (it.serieIDAsset.isNullOrEmpty()) {
                navigator.goToInfoPage(it, null)
            } else {
                // valueOf throws unless the stored string matches a constant name, and a missing
                // extra falls back to RECORDING.
                val type = RecordingType.valueOf(intent.extras?.getString(TYPE) ?: RecordingType.RECORDING.toString())
                navigator.goToRecordingSerie(type = type, intent.extras?.getString(TITLE), intent.extras?.getString(URL), it.serieIDAsset ?: "")
            }
        }
        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(this@RecordingActivity)
            adapter = viewAdapter
            // Turns off item animations when submitted pages replace rows.
            itemAnimator = null
        }
    }

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.lifecycleOwner = this
    }

    override fun subscribe() {
        // Uses the same type fallback as the click handler, so both send the same type to the view
        // model.
        val type = RecordingType.valueOf(intent.extras?.getString(TYPE) ?: RecordingType.RECORDING.toString())
        viewModel.getAssets(type, intent.extras?.getString(FILTER_SERIES))
        viewModel.state.observe(this) {
            when (it) {
                ViewState.IDLE -> {
                    // Invalidating makes the paged list build a fresh data source, so each IDLE
                    // reloads the recordings from the start.
                    viewModel.data?.value?.dataSource?.invalidate()
                }
                ViewState.ERROR -> {
                    showErrorMessage(R.string.process_error)
                }
                ViewState.LOADING -> {
                    showLoading()
                }
                else -> {}
            }
            // Every state except LOADING hides the spinner, including IDLE and SUCCESS.
            if (it !is ViewState.LOADING)
                hideLoading()
        }
        // If data is still null here, no observer is attached and the adapter never gets a list.
        viewModel.data?.observe(this) {
            viewAdapter.submitList(it)
        }
    }

    override fun onResume() {
        // Runs on every resume, so coming back to the screen asks for IDLE again and triggers a
        // reload.
        viewModel.refreshState(ViewState.IDLE)
        analytics.sendData(arrayListOf(AnalyticsRequest("screen", AnalyticsScreen.RECORDINGS.value)), AnalyticsEvents.SCREEN_VIEW)
        super.onResume()
    }

    companion object {
        private const val TITLE = "title"
        private const val URL = "url"
        private const val TYPE = "type"
        private const val FILTER_SERIES = "filter_series"
        /**
         * Carries no series filter, so getAssets receives null for it.
         */
        fun getIntent(context: Context, type: RecordingType, category: Category) = Intent(context, RecordingActivity::class.java).apply {
            putExtra(TITLE, category.title)
            putExtra(URL, category.uri)
            putExtra(TYPE, type.toString())
        }

        /**
         * filterSeries may be null, and subscribe then passes null on to getAssets.
         */
        fun getIntent(context: Context, type: RecordingType, title: String?, uri: String?, filterSeries: String? = null) =
            Intent(context, RecordingActivity::class.java).apply {
                putExtra(TITLE, title)
                putExtra(URL, uri)
                putExtra(TYPE, type.toString())
                putExtra(FILTER_SERIES, filterSeries)
            }
    }
}
