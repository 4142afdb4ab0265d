/*
 * Lists the episodes of a series asset received as JSON in the arguments. On view creation it asks
 * the view model for the extended item and shows the AssetVod entries that come back. Tapping an
 * episode opens its info page for the group isEktGroup checks. Otherwise it requests live info
 * when a token is stored and goes to login when none is. A stateLiveInfo event whose item has a
 * non-empty uri opens the video player, so playback follows the earlier getLiveInfo call.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.normevik.R
import com.normevik.adapters.SeasonEpisodesAdapter
import com.normevik.base.event.EventObserver
import com.normevik.common.AppResource
import com.normevik.databinding.FragmentInfoPageSeasonBinding
import com.normevik.domain.channel.AssetVod
import com.normevik.platform.Navigator
import com.normevik.platform.PreferenceService
import com.normevik.platform.isEktGroup
import com.normevik.utils.setMaxLines
import com.normevik.viewmodels.InfoPageViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class InfoPageSeasonFragment : androidx.fragment.app.Fragment() {
    lateinit var binding: FragmentInfoPageSeasonBinding
    lateinit var adapter: SeasonEpisodesAdapter

    private val infoViewModel: InfoPageViewModel by viewModel()

    private val preferenceService: PreferenceService by inject()

    val navigator: Navigator by inject() { parametersOf(activity) }

    companion object {
        private const val ASSET_EXTRA = "asset_extra"

        fun getInstance(assetVod: AssetVod): InfoPageSeasonFragment {
            val fragment = InfoPageSeasonFragment()
            val bundle = Bundle()
            val gson = Gson()

            bundle.putString(ASSET_EXTRA, gson.toJson(assetVod))
            fragment.arguments = bundle

            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentInfoPageSeasonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gson = Gson()
        val asset = gson.fromJson(arguments?.getString(ASSET_EXTRA), AssetVod::class.java)

        // Click handler: a stored TOKEN preference counts as logged in. The user is then sent to
        // login only when it is null.
        adapter = SeasonEpisodesAdapter({
            if(isEktGroup("euskaltel")) return@SeasonEpisodesAdapter navigator.goToInfoPage(it, null)
            if (preferenceService.getPreference(PreferenceService.TOKEN) != null) {
                infoViewModel.getLiveInfo(it)
            } else {
                navigator.goToLogin(it)
            }
        }, asset, preferenceService)

        binding.recycler.adapter = adapter

        // Uses the asset's own id when originalId is null.
        infoViewModel.getExtendedItem(asset.vodInfo.type, asset.originalId ?: asset.getId())
        // Entries that are not AssetVod are dropped. The whole list is then redrawn through
        // notifyDataSetChanged.
        infoViewModel.asset.observe(viewLifecycleOwner, Observer { list ->
            adapter.setItems(list.filterIsInstance(AssetVod::class.java).toMutableList())
            adapter.notifyDataSetChanged()

        })

        // An item with an empty uri is ignored, so no player opens.
        infoViewModel.stateLiveInfo.observe(viewLifecycleOwner, EventObserver { item ->
            if (item.uri.isNotEmpty())
                navigator.goToVideo(item)
        })

    }

    /**
     * Shows a long snackbar with setMaxLines(4) applied, tinted with the colour AppResource
     * returns for the colorSuccess string. Nothing is shown without a view, and there is no tint
     * without a context.
     */
    fun showMessage(stringRes: Int) {
        view?.let {
            val snackBar = Snackbar.make(it, stringRes, Snackbar.LENGTH_LONG).setMaxLines(4)
            context?.let { ctx ->
                snackBar.view.setBackgroundColor(AppResource.getInstance().getColor(ctx.getString(R.string.colorSuccess)))
            }
            snackBar.show()
        }

    }
}
