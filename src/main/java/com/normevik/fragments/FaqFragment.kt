/*
 * Shows the FAQ setting as one text block. Each resume resets the view model's state to IDLE, and
 * the state observer answers IDLE by asking the view model to load the FAQ. The FAQ observer then
 * writes all sections into the text view, with a blank line between sections.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.normevik.R
import com.normevik.databinding.FragmentFaqBinding
import com.normevik.viewmodels.FaqFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Frequently asked questions: each entry of the FAQ setting, its title then its text.
 */
class FaqFragment : FragmentBase<FragmentFaqBinding>() {

    private val viewModel: FaqFragmentViewModel by viewModel()

    override fun getResourceLayout(): Int = R.layout.fragment_faq

    override fun bindViewModel() {
        binding.lifecycleOwner = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewDefaultToolbar(R.string.FAQ)
    }

    override fun onResume() {
        // Resetting to IDLE on every resume makes the state observer load the FAQ again each time
        // the screen comes back.
        viewModel.refreshState(ViewState.IDLE)
        super.onResume()
    }

    override fun subscribe() {
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                ViewState.IDLE -> viewModel.loadFaq()
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
            }
            // IDLE and ERROR both hide the spinner; only LOADING keeps it shown.
            if (it !is ViewState.LOADING) hideLoading()
        })
        viewModel.getFaq().observe(viewLifecycleOwner, Observer { faq ->
            requireView().findViewById<TextView>(R.id.faq_text).text =
                faq.sections.joinToString("\n\n") { it.title + "\n" + it.value }
        })
    }
}
