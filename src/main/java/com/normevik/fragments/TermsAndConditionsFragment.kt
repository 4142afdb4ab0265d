/*
 * Shows the INFO setting as one text block. Each resume puts the view model back to IDLE, the
 * state observer turns IDLE into a call to load the terms, and the terms observer writes every
 * section into the text view. The spinner follows the same state.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.normevik.R
import com.normevik.databinding.FragmentTermsAndConditionsBinding
import com.normevik.viewmodels.TermsAndConditionsFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Legal information: each entry of the INFO setting, its title then its text.
 */
class TermsAndConditionsFragment : FragmentBase<FragmentTermsAndConditionsBinding>() {

    private val viewModel: TermsAndConditionsFragmentViewModel by viewModel()

    override fun getResourceLayout(): Int = R.layout.fragment_terms_and_conditions

    override fun bindViewModel() {
        binding.lifecycleOwner = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewDefaultToolbar(R.string.INFO)
    }

    override fun onResume() {
        // Because state returns to IDLE on every resume, coming back to this screen always reloads
        // the terms through the state observer.
        viewModel.refreshState(ViewState.IDLE)
        super.onResume()
    }

    override fun subscribe() {
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                ViewState.IDLE -> viewModel.loadTermsAndConditions()
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
            }
            if (it !is ViewState.LOADING) hideLoading()
        })
        // Sections (T1, v1) and (T2, v2) render as T1, then v1, a blank line, then T2 and v2.
        viewModel.termsAndConditions.observe(viewLifecycleOwner, Observer { info ->
            requireView().findViewById<TextView>(R.id.terms_text).text =
                info.sections.joinToString("\n\n") { it.title + "\n" + it.value }
        })
    }
}
