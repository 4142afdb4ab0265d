/*
 * Shows account settings as a list and sends taps on its rows to other screens. On each resume it
 * sets the view model state to IDLE and reports a screen view. The state observer answers IDLE by
 * asking the view model for settings, and each config it then emits fills the adapter. LiveData
 * delivers to these observers only once the view lifecycle has started, which is after
 * onViewCreated has built the adapter.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.AccountConfigAdapter
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentAccountBinding
import com.normevik.viewmodels.AccountSettingsViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountSettingsFragment : FragmentBase<FragmentAccountBinding>() {

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: AccountConfigAdapter

    private val viewModel: AccountSettingsViewModel by viewModel()
    val analytics: DefaultAnalytics by inject()

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.lifecycleOwner = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewDefaultToolbar(R.string.ACCOUNT_CONFIG)
        configureRecycler()
    }

    private fun configureRecycler() {
        viewManager = LinearLayoutManager(this.context)
        // Rows are matched by section value, and a value other than the three listed ones does
        // nothing when tapped.
        viewAdapter = AccountConfigAdapter { section ->
            when (section.value) {
                "CHANGE_PASSWORD" -> navigator.goToNewPassword()
                "PARENTAL_RATING" -> binding.root.findNavController()
                    .navigate(R.id.action_from_account_to_parental_rating)
                "AUDIO_LANGUAGE" -> binding.root.findNavController()
                    .navigate(R.id.action_to_audio_config)
            }
        }
        // view!! throws if no view exists yet; here the call comes from onViewCreated, so the view
        // is already set.
        this.view!!.findViewById<RecyclerView>(R.id.account_layout).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    override fun onResume() {
        // Setting IDLE on every resume makes the state observer load the settings again, so coming
        // back from a sub-screen shows current values.
        viewModel.refreshState(ViewState.IDLE)
        analytics.sendData(
            arrayListOf(AnalyticsRequest("screen", AnalyticsScreen.ACCOUNT_SETTINGS.value)),
            AnalyticsEvents.SCREEN_VIEW
        )
        super.onResume()
    }

    override fun subscribe() {
        binding.vm?.state?.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                ViewState.IDLE -> viewModel.getSettings()
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
                else -> { }
            }
            // Every state except LOADING, including ERROR and any state not listed above, hides
            // the loading indicator.
            if (state !is ViewState.LOADING) {
                hideLoading()
            }
        })
        // Each emitted config replaces the adapter's rows with a mutable list of its sections.
        binding.vm?.config?.observe(viewLifecycleOwner, Observer { settings ->
            viewAdapter.setItems(settings.sections.toMutableList())
        })
    }

    override fun getResourceLayout(): Int {
        return R.layout.fragment_account
    }

    companion object {
        fun newInstance(): AccountSettingsFragment {
            return AccountSettingsFragment()
        }
    }
}
