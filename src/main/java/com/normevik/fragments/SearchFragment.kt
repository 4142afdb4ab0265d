/*
 * Drives the search screen: text typed into search_input goes to SearchViewModel once it reaches
 * three characters. The results come back through LiveData observers that fill three horizontal
 * lists (events, channels, recordings) and toggle their titles and the no-result message.
 * onViewCreated builds the adapters, applies styling and wires the input, cancel and editor-action
 * listeners, while subscribe registers the observers; those observers read the adapters, so the
 * adapters must exist first. Clicking a result either opens a screen directly or asks the view
 * model for live info, whose answer arrives through stateLiveInfo and leads to playback or a
 * not-allowed message. The channel list cached in assetLives is shared state that lets live events
 * borrow a channel's background image.
 */
package com.normevik.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.AssetAdapter
import com.normevik.base.event.EventObserver
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentSearchBinding
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.domain.settings.ParentalRatingLevels
import com.normevik.platform.PreferenceService
import com.normevik.platform.hideKeyboard
import com.normevik.platform.isEktGroup
import com.normevik.platform.visible
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.SearchViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchFragment : FragmentBase<FragmentSearchBinding>() {

    override fun getResourceLayout(): Int = R.layout.fragment_search

    private val viewModel: SearchViewModel by viewModel()
    /**
     * The three adapters are lateinit and assigned in configureRecycler. The text watcher and
     * every observer in subscribe read them, and reading them before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channelsAdapter: AssetAdapter
    private lateinit var eventsAdapter: AssetAdapter
    private lateinit var recordingAdapter: AssetAdapter
    /**
     * Resolved through Koin with the hosting activity as parameter; it is read only in the
     * stateLiveInfo observer, to check whether a TOKEN preference exists.
     */
    private val preferences: PreferenceService by inject() { parametersOf(activity) }
    val analytics: DefaultAnalytics by inject()
    /**
     * Holds the latest list from the view model's channels LiveData and is empty until that
     * observer fires, so events arriving before then keep their own images.
     */
    private var assetLives : List<IAsset> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureRecycler()
        setToolbarLogo()
        setStyles()

        // The layout changes below run only when the isEktGroup check passes; otherwise the XML
        // order and colors stay as they are.
        if (isEktGroup("euskaltel")) {
            // Move the section at index 2 behind the next two sections
            val view1 =requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.getChildAt(2)
            val view2 = requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.getChildAt(3)
            val view3 = requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.getChildAt(4)
            // Children are removed from the highest index down so the lower indices stay valid
            // while removing. With children A, B, C, D, E the list after re-adding is A, B, D, E,
            // C.
            requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.removeViewAt(4)
            requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.removeViewAt(3)
            requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.removeViewAt(2)

            requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.addView(view2, 2)
            requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.addView(view3, 3)
            requireView()?.findViewById<LinearLayout>(R.id.search_layout)?.addView(view1, 4)

            // Under the same check, the empty-state text changes and the three section titles are
            // colored white.
            requireView()?.findViewById<TextView>(R.id.no_result_message)?.text = view?.resources?.getText(R.string.no_searchs)
            requireView()?.findViewById<TextView>(R.id.channels_title)?.setTextColor(view?.resources?.getColor(R.color.white)!!)
            requireView()?.findViewById<TextView>(R.id.events_title)?.setTextColor(view?.resources?.getColor(R.color.white)!!)
            requireView()?.findViewById<TextView>(R.id.recording_title)?.setTextColor(view?.resources?.getColor(R.color.white)!!)
        }



        requireView().findViewById<EditText>(R.id.search_input).addTextChangedListener(object : TextWatcher {
            // Runs on every edit, including the programmatic setText("") from the cancel button,
            // so clearing the field also goes through the else branch below.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val term : String = s.toString();
                requireView().findViewById<LinearLayout>(R.id.cancel_button).visible(s.isNotEmpty())
                requireView().findViewById<TextView>(R.id.no_result_message).visible(s.isEmpty())
                requireView().findViewById<LinearLayout>(R.id.cancel_button).visible(s.isNotEmpty())

                // Three characters is the minimum. Typing "new" sends one analytics event and two
                // searches at the third letter, and each further keystroke sends them again. With
                // "ne" the lists are emptied and their titles hidden.
                if(term.count() >= 3){

                    analytics.sendData(arrayListOf(AnalyticsRequest("sequence",term)), AnalyticsEvents.SEARCH)

                    // Event and channel results arrive later through searchEvent and
                    // searchAssetLive, which are observed in subscribe.
                    viewModel.getSearchEvents(term)
                    viewModel.searchChannels(term)

                } else{
                    // Only the adapters' backing item lists are cleared here; the recordings list
                    // is cleared too, even though no recording search is started above.
                    channelsAdapter.items.clear()
                    eventsAdapter.items.clear()
                    recordingAdapter.items.clear()
                    requireView().findViewById<TextView>(R.id.channels_title).visible(false)
                    requireView().findViewById<TextView>(R.id.events_title).visible(false)
                    requireView().findViewById<TextView>(R.id.recording_title).visible(false)
                }




            }
            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }
            override fun afterTextChanged(s: Editable) {
            }
        })

        requireView().findViewById<LinearLayout>(R.id.cancel_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Setting empty text fires onTextChanged, which takes the short-term branch and
                // clears all three adapters; the title hiding that follows repeats what that
                // branch already does.
                requireView().findViewById<EditText>(R.id.search_input).setText("")
                requireView().findViewById<TextView>(R.id.channels_title).visible(false)
                requireView().findViewById<TextView>(R.id.events_title).visible(false)
                requireView().findViewById<TextView>(R.id.recording_title).visible(false)
            }
        })

        requireView().findViewById<EditText>(R.id.search_input).setOnEditorActionListener(object: TextView.OnEditorActionListener{
            // For action code 3 the field loses focus and the keyboard is hidden. Returning false
            // leaves the action unconsumed, so the default editor handling still runs.
            override fun onEditorAction(tv: TextView, action: Int, p2: KeyEvent?): Boolean {
                if(action == 3){
                    requireView().findViewById<EditText>(R.id.search_input).clearFocus()
                    requireActivity().hideKeyboard()
                }
                return false
            }

        })

        setCheckedNavigation(R.id.search)
        changeTopBar("menu_search")
    }

    private fun clearAll() {
        requireView().findViewById<EditText>(R.id.search_input).setText("")
        channelsAdapter.items.clear()
        eventsAdapter.items.clear()
        recordingAdapter.items.clear()
        requireView().findViewById<TextView>(R.id.channels_title).visible(false)
        requireView().findViewById<TextView>(R.id.events_title).visible(false)
        requireView().findViewById<TextView>(R.id.recording_title).visible(false)
    }

    private fun setToolbarLogo(){
        // The toolbar string resource is used as a key into the AppResource images. When context
        // is null or no image is found, binding is skipped, but the logo padding below is still
        // applied.
        val toolbarLogo = context?.let { AppResource.getInstance().getImage(it.getString(R.string.toolbar)) }
        if(!toolbarLogo.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.toolbar_logo).bindImageFromUrl(toolbarLogo)

        }
        this.styles.applyLogoPadding(requireView().findViewById(R.id.toolbar_logo) , false)
    }

    private fun setStyles(){
        // The EditText is made transparent so that the background from backgroundInputStyle on its
        // container is what shows.
        requireView().findViewById<EditText>(R.id.search_input).background = ColorDrawable(Color.TRANSPARENT)
        requireView().findViewById<LinearLayout>(R.id.search_input_container).background = this.styles.backgroundInputStyle()
    }

    private fun configureRecycler(){
        val eventsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Events mix asset types. VOD items open the info page only when they are AssetVod, and
        // MORE tiles open the mosaic view with their title, id and origin type. Anything else is
        // played directly for GUEST status or resolved through getLiveInfo.
        eventsAdapter = AssetAdapter(
            { search ->
                when (search.type) {
                    "VOD" -> {
                        // The VOD branch does nothing when the fragment currently has no view.
                        view?.let {
                            if(search is AssetVod) {
                                navigator.goToInfoPage(search, null)
                            } else{
                                showMessage(R.string.not_allowed_content) }
                            }
                        }
                    "MORE" -> {
                        navigator.goToMosaicView(search.titleAsset, search.idAsset, search.originTypeAsset)
                    }
                    else -> when {
                        search.status == AssetStatus.GUEST -> {
                            navigator.goToVideo(search)
                        }
                        else -> {
                            // getLiveInfo answers through stateLiveInfo, whose observer in
                            // subscribe decides between playback and the not-allowed message.
                            viewModel.getLiveInfo(search)
                        }
                    }
                }
            }, false, false, true)
        val channelsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Channel clicks skip the type check and decide only on status, with the same split
        // between GUEST playback and getLiveInfo as events.
        channelsAdapter = AssetAdapter({ search ->
            when (search.status) {
                AssetStatus.GUEST -> {
                    navigator.goToVideo(search)
                }
                else -> {
                    viewModel.getLiveInfo(search)
                }
            }
        }, false, true, true);

        val recordingsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Recording clicks follow the same status rule as channels.
        recordingAdapter = AssetAdapter({ asset ->
            when (asset.status) {
                AssetStatus.GUEST -> {
                    navigator.goToVideo(asset)
                }
                else -> {
                    viewModel.getLiveInfo(asset)
                }
            }
        }, false, true, true);

        // Each RecyclerView gets its own LayoutManager because one manager can be attached to only
        // one RecyclerView. eventsAdapter holds the search events shown under events_title, and
        // channelsAdapter holds the channel results shown under channels_title.
        requireView().findViewById<RecyclerView>(R.id.recyclerview_test).apply {
            setHasFixedSize(true)
            this.layoutManager = eventsLayoutManager
            adapter = eventsAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recording_recycler).apply {
            setHasFixedSize(true)
            this.layoutManager = recordingsLayoutManager
            adapter = recordingAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.channel_recycler).apply {
            setHasFixedSize(true)
            this.layoutManager = channelsLayoutManager
            adapter = channelsAdapter
        }
    }

    /**
     * subscribe reads binding.vm, so if vm is not set here first, every ?. chain there skips
     * registering its observer. Setting lifecycleOwner lets LiveData expressions in the layout
     * refresh when their values change.
     */
    override fun bindViewModel() = binding.run {
        vm = viewModel
        appResource = AppResource.getInstance()
        this.lifecycleOwner = this@SearchFragment
    }

    override fun subscribe(){
        binding.vm?.state?.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ViewState> {
            override fun onChanged(state: ViewState?) {
                // IDLE triggers loadChannels, ERROR shows the process error and LOADING shows the
                // loader; other states change nothing in this when.
                when (state) {
                    ViewState.IDLE -> viewModel.loadChannels()
                    ViewState.ERROR -> showErrorMessage(R.string.process_error)
                    ViewState.LOADING -> showLoading()
                    else -> {}
                }

                // Every non-loading state hides the loader, including ERROR and IDLE.
                if (state !is ViewState.LOADING) {
                    hideLoading()
                }

                // The empty message counts only events and channels; recordings are not checked
                // here.
                if (state !is ViewState.LOADING &&
                    eventsAdapter.items.isEmpty() && channelsAdapter.items.isEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.no_result_message).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.no_result_message).visibility = View.GONE
                }
            }
        });

        binding.vm?.searchEvent?.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<List<IAsset>> {
            override fun onChanged(events: List<IAsset>?) {
                // Live events take the background image of the matching channel when there is one
                eventsAdapter.setItems(events!!.map {
                    return@map if (it is AssetLive) {
                        AssetLive(
                            it.title,
                            it.url,
                            assetLives.filter { asset -> it.id == asset.idAsset }
                                .map { asset -> asset.backgroundImage }
                                .firstOrNull() ?: it.image,
                            it.carouselImage,
                            it.id,
                            it.events,
                            it.prLevel,
                            it.assetStatus,
                            it.typeAsset,
                            assetLives.filter { asset -> it.id == asset.idAsset }
                                .map { asset -> asset.backgroundImage }
                                .firstOrNull() ?: it.posterImage,
                            "",
                            it.startOverUrl,
                            it.catchUpUrl,
                            it.startOverWindow
                        )
                    } else {
                        it
                    }
                }.toMutableList())
                // events_title follows the new list. When events exist, the empty message is
                // hidden and, under the group check, the title is set to the results string. With
                // no events, the empty message shows only if channels are empty too.
                requireView().findViewById<TextView>(R.id.events_title).visible(events.isNotEmpty())
                if(eventsAdapter.items.isNotEmpty()){
                    requireView().findViewById<TextView>(R.id.no_result_message).visible(false)

                    if (isEktGroup("euskaltel")) {
                        requireView().findViewById<TextView>(R.id.events_title).text  = view?.resources?.getString(R.string.results)

                    }
                } else{
                    if(channelsAdapter.items.isEmpty()){
                        requireView().findViewById<TextView>(R.id.no_result_message).visibility = View.VISIBLE
                    }
                }

            }
        });

        binding.vm?.recordings?.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<List<IAsset>> {
            override fun onChanged(recordings: List<IAsset>?) {
                // Recordings fill their own list and title. The empty message then follows the
                // same events-and-channels rule as the searchEvent observer, so recordings never
                // hide it.
                recordingAdapter.setItems(recordings!!.toMutableList())
                requireView().findViewById<TextView>(R.id.recording_title).visible(recordings.isNotEmpty())

                if(eventsAdapter.items.isNotEmpty()){
                    if (isEktGroup("euskaltel")) {
                        requireView().findViewById<TextView>(R.id.events_title).text  = view?.resources?.getString(R.string.results)

                    }
                } else{
                    if(channelsAdapter.items.isEmpty()){
                        requireView().findViewById<TextView>(R.id.no_result_message).visibility = View.VISIBLE
                    }
                }

            }
        });

        binding.vm?.searchAssetLive?.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<List<IAsset>> {
            override fun onChanged(channels: List<IAsset>?) {
                // After a channel search, the empty message is recomputed from both events and
                // channels, so whichever of the two result lists arrives last decides it.
                channelsAdapter.setItems(channels!!.toMutableList())
                requireView().findViewById<TextView>(R.id.channels_title).visible(channelsAdapter.items.isNotEmpty())
                requireView().findViewById<TextView>(R.id.no_result_message).visible(eventsAdapter.items.isEmpty() && channelsAdapter.items.isEmpty())
            }
        });

        binding.vm?.stateLiveInfo?.observe(viewLifecycleOwner, EventObserver<IAsset> {
            // With no uri and a TOKEN preference present, the content is refused. With no uri and
            // no token, the code still falls through to navigation.
            if(it.uri.isNullOrEmpty() && preferences.getPreference(PreferenceService.TOKEN) != null) {
                showMessage(R.string.not_allowed_content)
            } else{
                // Before the video opens, the asset takes the parental level of its current event,
                // or the NOT_RATED value when it has no current event.
                it.setLevel(it.currentEvent?.prLevel ?: ParentalRatingLevels.NOT_RATED.value)
                navigator.goToVideo(it)
            }
        });
        binding.vm?.channels?.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<List<IAsset>> {
            override fun onChanged(channels: List<IAsset>) {
                // Caches the channel list for the image lookup in the searchEvent observer. It is
                // read only when events arrive, so it does not change events already shown.
                assetLives = channels
            }
        });
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends a screen-view analytics event and calls updateSearch on the view
        // model, not only the first time the screen opens.
        analytics.sendData(arrayListOf(AnalyticsRequest("screen", AnalyticsScreen.SEARCH.value)), AnalyticsEvents.SCREEN_VIEW)

        viewModel.updateSearch()
    }
    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }
}
