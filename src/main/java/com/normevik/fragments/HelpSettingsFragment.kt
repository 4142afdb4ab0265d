/*
 * Shows the help sections in a vertical list whose items open a deep link when tapped. The view
 * model's state drives the screen: IDLE starts fetching the help elements, LOADING shows the
 * loading indicator and ERROR shows an error message. Each non-null helpOptions emission replaces
 * the adapter's items with its sections.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.activities.MainActivity
import com.normevik.adapters.HelpAdapter
import com.normevik.databinding.FragmentHelpBinding
import com.normevik.viewmodels.HelpFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class HelpSettingsFragment : FragmentBase<FragmentHelpBinding>() {

    companion object {
        fun newInstance() = HelpSettingsFragment()
    }

    override fun getResourceLayout() = R.layout.fragment_help

    private val viewModel: HelpFragmentViewModel by viewModel()

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: HelpAdapter

    private fun configureRecycler() {
        viewManager = LinearLayoutManager(context)
        // Each tapped item's value is passed to the navigator as a deep link.
        viewAdapter = HelpAdapter { item ->
            navigator.goToDeepLink(item.value)
        }

        requireView().findViewById<RecyclerView>(R.id.help_layout).apply {
            setHasFixedSize(true)

            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    /**
     * Sets the toolbar title, then builds the list. configureRecycler must run before helpOptions
     * delivers sections, because viewAdapter is lateinit and setItems needs it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as MainActivity).showViewDefaultToolbar(R.string.HELP)
        configureRecycler()
    }

    override fun bindViewModel() {

        binding.vm = viewModel
        binding.lifecycleOwner = this

    }

    override fun subscribe() {

        // Every state except LOADING hides the indicator, so both IDLE and ERROR clear a spinner
        // that was left showing.
        binding.vm?.state?.observe(viewLifecycleOwner, Observer { state ->

            when (state) {
                ViewState.IDLE    -> viewModel.getHelpElements()
                ViewState.LOADING -> showLoading()
                ViewState.ERROR   -> showErrorMessage(R.string.process_error)
            }

            if (state !is ViewState.LOADING)
                hideLoading()

        })

        // Null emissions are ignored, and the sections are copied into a mutable list before they
        // are handed to the adapter.
        binding.vm?.helpOptions?.observe(viewLifecycleOwner, Observer { settings ->
            settings?.let {
                viewAdapter.setItems(it.sections.toMutableList())
            }
        })
    }
}
