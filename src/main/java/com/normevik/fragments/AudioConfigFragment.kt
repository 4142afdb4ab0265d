/*
 * Shows the audio options in a RecyclerView and saves the user's pick through
 * AudioConfigViewModel. Each resume resets the view model state to IDLE, and the state observer
 * answers that by calling getAudio(). The audios LiveData then refills the adapter. Each resume
 * also sends a screen-view analytics event.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevik.R
import com.normevik.adapters.SelectableAudioConfigAdapter
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentAudioConfigBinding
import com.normevik.viewmodels.AudioConfigViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AudioConfigFragment : FragmentBase<FragmentAudioConfigBinding>() {
    private val viewModel by viewModel<AudioConfigViewModel>()
    /**
     * Assigned in configureRecycler. The audios observer uses it, so it must be set before audios
     * emits, or the lateinit access throws.
     */
    lateinit var adapter: SelectableAudioConfigAdapter
    val analytics: DefaultAnalytics by inject()

    override fun bindViewModel() {
        configureRecycler()
    }

    private fun configureRecycler() {
        adapter =
                SelectableAudioConfigAdapter(viewModel.getPreferenceAudio()) {
                    viewModel.setAudioPreference(it)
                }
        binding.accountLayout.layoutManager = LinearLayoutManager(requireContext())
        binding.accountLayout.adapter = adapter
    }

    override fun subscribe() {
        viewModel.state.observe(
                viewLifecycleOwner,
                Observer {
                    when (it) {
                        // IDLE is the load trigger, so every refreshState(IDLE) from onResume
                        // reloads the list.
                        ViewState.IDLE -> viewModel.getAudio()
                        ViewState.ERROR -> showErrorMessage(R.string.process_error)
                        ViewState.LOADING -> showLoading()
                    }

                    // Every state other than LOADING, including IDLE and ERROR, hides the loading
                    // indicator.
                    if (it !is ViewState.LOADING) hideLoading()
                }
        )

        viewModel.audios.observe(
                viewLifecycleOwner,
                Observer {
                    adapter.setItems(it.toMutableList())
                }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewDefaultToolbar(R.string.AUDIO_CONFIG)
        binding.titleLanguage.isAllCaps = styles.isTitleAllCaps()
    }

    override fun onResume() {
        viewModel.refreshState(ViewState.IDLE)
        analytics.sendData(ArrayList<AnalyticsRequest>().apply {
            add(AnalyticsRequest("screen", AnalyticsScreen.AUDIO_CONFIG.value))
        }, AnalyticsEvents.SCREEN_VIEW)
        super.onResume()
    }

    override fun getResourceLayout(): Int = R.layout.fragment_audio_config

    companion object {
        fun newInstance() = AudioConfigFragment()
    }
}
