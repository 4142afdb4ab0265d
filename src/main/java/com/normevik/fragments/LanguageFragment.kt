/*
 * Shows the list of app languages and switches the app's locale when one is picked. The view
 * model's state drives loading: IDLE starts loadLanguages, LOADING shows the spinner, and ERROR
 * shows an error message. Loaded sections fill the adapter. A tap sets the new locale and calls
 * refresh. The languageSelected event then clears the activity's saved state and redraws the
 * visible text in the new language.
 */
package com.normevik.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.normevik.App
import com.normevik.R
import com.normevik.activities.MainActivity
import com.normevik.adapters.LanguageAdapter
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentLanguageBinding
import com.normevik.utils.LocaleHelper
import com.normevik.viewmodels.LanguageFragmentViewModel
import com.normevik.viewmodels.ViewState

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LanguageFragment : FragmentBase<FragmentLanguageBinding>() {

    companion object {
        fun newInstance(): LanguageFragment = LanguageFragment()
    }

    private val viewModel by viewModel<LanguageFragmentViewModel>()
    val analytics: DefaultAnalytics by inject()

    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Assigned in configureRecycler; the languages observer calls setItems on it, so items must
     * not arrive before onViewCreated has run.
     */
    private lateinit var viewAdapter: LanguageAdapter

    override fun getResourceLayout(): Int = R.layout.fragment_language

    override fun bindViewModel() {
        binding.apply {
            vm = viewModel
            appResource = AppResource.getInstance()
            // Lets LiveData used in the layout's bindings update with this fragment's lifecycle.
            this.lifecycleOwner = this@LanguageFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewDefaultToolbar(R.string.LANGUAGES)
        configureRecycler()
    }

    private fun configureRecycler() {
        viewManager = LinearLayoutManager(context)
        // Selecting a language applies the new locale and refreshes the list
        viewAdapter = LanguageAdapter {
            // The locale is applied only when App.get() returns non-null, but refresh still runs
            // in both cases.
            if (App.get() != null)
                LocaleHelper.setNewLocale(activity as Context, it)
            viewModel.refresh(it)

        }
        // Uses the non-null view, which exists once onViewCreated is running.
        view!!.findViewById<RecyclerView>(R.id.languageRecycler).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    override fun subscribe() {
        binding.vm?.state?.observe(viewLifecycleOwner, {
            if (it == ViewState.IDLE) {
                viewModel.loadLanguages()
            } else if (it == ViewState.ERROR) {
                showErrorMessage(R.string.process_error)
            } else if (it == ViewState.LOADING) {
                showLoading()
            }
            // Every state but LOADING hides the spinner, so after IDLE it stays hidden until
            // LOADING arrives.
            if (it !is ViewState.LOADING)
                hideLoading()
        })

        binding.vm?.languages?.observe(viewLifecycleOwner, {
            it?.let {
                // The adapter is given a mutable copy of the sections.
                viewAdapter.setItems(it.sections.toMutableList())
            }
        })

        binding.vm?.languageSelected?.observe(viewLifecycleOwner, {
            (activity as MainActivity).clearStateInstance()
            reloadText()
        })
    }

    override fun reloadText() {
        super.reloadText()
        // The title is set by hand here, so it picks up the new locale's string.
        view!!.findViewById<TextView>(R.id.titleLanguage).setText(R.string.select_language)
        showViewDefaultToolbar(R.string.LANGUAGES)
    }

    override fun onResume() {
        // Sends a screen-view event on every resume, not only the first.
        analytics.sendData(arrayListOf(AnalyticsRequest("screen", AnalyticsScreen.LANGUAGES.value)), AnalyticsEvents.SCREEN_VIEW)
        super.onResume()
    }
}
