/*
 * Shows the parental rating levels as radio buttons in a RecyclerView and lets the user change the
 * allowed level only after a PIN check through ParentalRatingCheck. onViewCreated builds the list
 * and sets the view state to IDLE. The state observer reacts by calling loadRatings. The ratings
 * observer then fills the adapter and writes the message for the saved rating, or for the
 * DEFAULT-type rating, into infoParental. That observer writes to the lateinit viewAdapter, so
 * configureRecycler must run before any ratings arrive. The chosen rating goes to the view model
 * through setRating.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.ParentalRatingAdapter
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.database.model.RRating
import com.normevik.databinding.FragmentParentalRatingBinding
import com.normevik.domain.settings.ParentalRatingTypeValues
import com.normevik.utils.ParentalRatingCheck
import com.normevik.utils.ParentalRatingUtils
import com.normevik.viewmodels.RatingsFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ParentalRatingFragment : FragmentBase<FragmentParentalRatingBinding>() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: ParentalRatingAdapter
    /**
     * Remembers the radio button that is currently checked, so that the next confirmed choice can
     * uncheck it. The adapter's setDefaultButton callback sets it, and so does each successful PIN
     * check.
     */
    var selectedBtn: RadioButton? = null
    internal val viewModel: RatingsFragmentViewModel by viewModel()
    val analytics: DefaultAnalytics by inject()


    override fun bindViewModel() {
        binding.apply {
            vm = viewModel
            appResource = AppResource.getInstance()
            lifecycleOwner = this@ParentalRatingFragment
        }
    }

    private fun configureRecycler() {
        viewManager = LinearLayoutManager(context)
        // A tap first unchecks the tapped button, so nothing changes visually unless the PIN
        // callback runs.
        viewAdapter = ParentalRatingAdapter(
            onItemClick = { rating: RRating, btn: RadioButton, i: Int ->
                btn.isChecked = false
                // Selection is applied only after the PIN check succeeds
                ParentalRatingCheck { _: Boolean, _: Boolean ->
                    viewAdapter.pressedPosition = i
                    // The old button is unchecked before the new one is stored, which keeps at
                    // most one button checked.
                    selectedBtn?.isChecked = false
                    viewModel.setRating(rating)
                    selectedBtn = btn
                    refreshRating(rating.level, btn)
                }.checkRating(
                    rating = -1,
                    changeConfig = true,
                    view = requireView(),
                    context = requireContext() )
            },
            defaultValue = viewModel.selectedRating,
            setDefaultButton = {
                selectedBtn = it
                selectedBtn?.isChecked = true
            },
            pressedPosition = null
        )

        // view!! relies on this running from onViewCreated, where the view already exists.
        view!!.findViewById<RecyclerView>(R.id.radio_button_wrapper).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    override fun getResourceLayout() = R.layout.fragment_parental_rating

    override fun subscribe() {
        // IDLE starts loading and ERROR shows the error text. Every state other than LOADING hides
        // the spinner, so an ERROR also clears it.
        binding.vm?.state?.observe(viewLifecycleOwner, Observer {
            when (it) {
                ViewState.IDLE -> viewModel.loadRatings()
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
            }

            if (it !is ViewState.LOADING) {
                hideLoading()
            }
        })



        binding.vm?.ratings?.observe(viewLifecycleOwner, Observer { it ->
            viewAdapter.items = it.toMutableList()

            // A saved rating takes priority. When it is null, the message comes from the first
            // rating whose type equals DEFAULT. If there is no such rating, the text stays
            // unchanged.
            viewModel.selectedRating?.toInt()?.let {
                refreshRating(it, null)
            } ?: run {
                viewModel.ratings.value?.firstOrNull { it.type == ParentalRatingTypeValues.DEFAULT.value }?.level?.let {
                    refreshRating(it, null)
                }
            }
        })

    }

    override fun onResume() {
        // The screen-view event is sent on every resume, including a return from the PIN dialog or
        // from another screen.
        analytics.sendData(arrayListOf(
            AnalyticsRequest(
                key = "screen",
                value = AnalyticsScreen.PARENTAL_RATING.value
            )),
            AnalyticsEvents.SCREEN_VIEW)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureRecycler()
        showViewDefaultToolbar(R.string.allowed_content)
        // IDLE makes the state observer call loadRatings.
        viewModel.refreshState(ViewState.IDLE)
    }

    /**
     * The button passed in, if any, is checked. The observer passes null and leaves the buttons to
     * the adapter. The info text is then rebuilt from the level. this.view!! throws if the view
     * has already been destroyed.
     */
    internal fun refreshRating(ratingSelected: Int, btn: RadioButton?) {
        btn?. apply { isChecked = true }
        val view = this.view!!.findViewById<TextView>(R.id.infoParental)
        view?.apply { text = ParentalRatingUtils.valToMessage(ratingSelected, requireContext()) }
    }

    companion object {
        fun newInstance() = ParentalRatingFragment()
    }
}
