/*
 * Shows the user's favourite channels in a three-column grid. The view model's state LiveData
 * drives loading: IDLE asks the view model to fetch, LOADING shows the host's loader, ERROR shows
 * an error snackbar, and any state other than LOADING hides the loader. The channels LiveData
 * hands each new list to the adapter, and a tap on an allowed channel asks the view model to
 * update the favourites.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.FavouriteChannelAdapter
import com.normevik.common.AppResource
import com.normevik.databinding.FragmentFavouritesChannelsBinding
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.viewmodels.FavouritesChannelsFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavouritesChannelsFragment : FragmentBase<FragmentFavouritesChannelsBinding>() {

    companion object {
        fun newInstance() = FavouritesChannelsFragment()
    }

    private val viewModel: FavouritesChannelsFragmentViewModel by viewModel()
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: FavouriteChannelAdapter

    override fun getResourceLayout(): Int {
        return R.layout.fragment_favourites_channels
    }

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.appResource = AppResource.getInstance()
        binding.lifecycleOwner = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showViewDefaultToolbar(R.string.FAVOURITE_CHANNELS)
        // FragmentBase.onCreateView has already run subscribe. LiveData only delivers to the view
        // lifecycle once it is started, so the adapter built here exists before the channels
        // observer first uses it.
        this.configureRecycler()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun subscribe() {
        binding.vm?.state?.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                ViewState.IDLE -> viewModel.getFavouriteChannelsAndFavourites()
                ViewState.LOADING -> showLoading()
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
            }

            // This runs after the first when, so an IDLE state both starts the fetch and hides the
            // loader.
            when (state) {
                is ViewState.LOADING -> {
                }
                else -> hideLoading()
            }
        })
        binding.vm?.channels?.observe(viewLifecycleOwner, Observer<List<AssetLive>> {
            // toMutableList gives the adapter its own mutable copy instead of the LiveData's list.
            viewAdapter.setItems(it.toMutableList())
        })

    }

    fun configureRecycler() {
        viewManager = GridLayoutManager(context, 3)
        viewAdapter = FavouriteChannelAdapter{
            // Taps on channels in any other status are ignored.
            if(it.status==AssetStatus.LOGGED_ALLOWED)
                viewModel.updateFavouriteList()
        }

        // view!! relies on this being called from onViewCreated, after the view exists.
        view!!.findViewById<RecyclerView>(R.id.favourite_channels_container).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

}
