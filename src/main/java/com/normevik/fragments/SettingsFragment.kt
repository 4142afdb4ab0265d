/*
 * Runs the settings screen: a list of settings entries and a horizontal rail of the account's
 * profiles, both fed by SettingsFragmentViewModel through LiveData. onViewCreated builds the two
 * adapters, and onResume posts the IDLE state. The state observer in subscribe answers IDLE by
 * calling getSettings, whose result reaches the list adapter through the settings observer. A
 * tapped entry is dispatched by its name to a navigation action, the logout dialog or a saved
 * WIFI_MODE preference. The LOG_OUT state clears the logged profile and either returns a guest to
 * home or closes the activity and opens login.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Button

import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.normevik.R
import com.normevik.activities.MainActivity
import com.normevik.adapters.ProfileSelectorAdapter
import com.normevik.adapters.SettingsAdapter
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentSettingsBinding
import com.normevik.dialogs.LogoutDialog
import com.normevik.domain.login.ProfileDomain
import com.normevik.platform.PreferenceService
import com.normevik.platform.ProfileRailDecorator
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.SettingsFragmentViewModel
import com.normevik.viewmodels.ViewState

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SettingsFragment : FragmentBase<FragmentSettingsBinding>() {

    override fun getResourceLayout(): Int {
        return R.layout.fragment_settings
    }

    /**
     * Both adapters are assigned in configureRecycler from onViewCreated, and the observers in
     * subscribe call setItems on them, so reading them before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewAdapter: SettingsAdapter
    private lateinit var viewAdapterProfiles: ProfileSelectorAdapter
    private val viewModel: SettingsFragmentViewModel by viewModel()
    /**
     * Koin resolves this lazily on first access, so the parameters lambda reads the hosting
     * activity at that moment, not at construction.
     */
    private val preferences : PreferenceService by inject { parametersOf(activity) }
    val analytics : DefaultAnalytics by inject()

    companion object {

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.appResource = AppResource.getInstance()
        binding.lifecycleOwner = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureRecycler()
        configureClickListeners()
        // The label joins the localised version string with a fixed suffix rather than reading
        // package info.
        requireView().findViewById<TextView>(R.id.versionDisplay).text = resources.getString(R.string.version) + " 4.9.8"
        setToolbarLogo()

        setCheckedNavigation(R.id.settings)
        changeTopBar("menu_settings")
        // The fragment is not yet resumed here, so this call can only hide the rail when no token
        // is stored; the profile load itself waits for onResume.
        displayProfiles()
    }

    private fun configureClickListeners() {
        with(requireView()) {
            findViewById<LinearLayout>(R.id.btn_manage_profiles).setOnClickListener {
                navigator.goToProfileSelector(
                    "PROFILE_EDITION_FROM_SETTINGS",
                    true,
                    true
                )
            }
        }
    }

    private fun configureRecycler() {
        val settingsLayoutManager = LinearLayoutManager(context)
        // Entries are matched on their name string, and an unmatched name does nothing; the second
        // argument hands the adapter the stored WIFI_MODE value.
        viewAdapter = SettingsAdapter({ settings ->
            when (settings.name) {
                "LOGIN" -> {
                    navigator.goToLogin(null)
                }
                "PROFILE" -> {
                    // PROFILE and PROFILES both lead to the same destination.
                    binding.root.findNavController().navigate(R.id.action_to_profile)
                }
                "PROFILES" -> {
                    binding.root.findNavController().navigate(R.id.action_to_profile)
                }
                "DEVICES" -> {
                    binding.root.findNavController().navigate(R.id.action_to_devices)
                }
                "LOGOUT" -> {
                    // The button listeners are attached after show(). Accept calls doLogout(), and
                    // the result comes back through the LOG_OUT state in subscribe().
                    val builder = LogoutDialog()
                    val dialog = builder.createDialog(requireContext())
                    dialog?.show()
                    dialog!!.findViewById<Button>(R.id.btCancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.findViewById<Button>(R.id.btAccept).setOnClickListener {
                        viewModel.doLogout()
                        dialog.dismiss()
                    }
                }
                "WIFI" -> {
                    // findViewById returns the first view with this id under the fragment's root,
                    // so this stores the first switch row's state as the string form of its
                    // checked flag.
                    preferences.savePreference("WIFI_MODE", requireView().findViewById<Switch>(R.id.setting_switch)?.isChecked.toString())
                }
                "INFO" -> {
                    binding.root.findNavController().navigate(R.id.action_to_terms_and_conditions)
                }
                "LANGUAGES" -> {
                    binding.root.findNavController().navigate(R.id.action_to_language)
                }
                "HELP" -> {
                    binding.root.findNavController().navigate(R.id.action_to_help)
                }
                "FAQ" -> {
                    binding.root.findNavController().navigate(R.id.action_to_faq)
                }
                "RECORDINGS" -> {
                    navigator.goToGeneralRecordings()
                }
                "ACCOUNT_CONFIG" -> {
                    binding.root.findNavController().navigate(R.id.action_to_account_settings)
                }
                "FAVOURITE_CHANNELS" -> {
                    binding.root.findNavController().navigate(R.id.action_to_favourites_channels)
                }
                "REGISTER" -> {
                    navigator.goToWebView(null)
                }
            }
        }, preferences.getPreference("WIFI_MODE"))

        // A tapped profile becomes the current one, then MainActivity's bottom icon and home
        // navigation are reset; the casts require the fragment to be hosted by MainActivity.
        viewAdapterProfiles = ProfileSelectorAdapter({ profile ->
            viewModel.setProfile(profile)
            (activity as MainActivity).navigationUtils.changeBottomIcon()
            (activity as MainActivity).navigationUtils.resetGoToHome()
        })
        requireView().findViewById<RecyclerView>(R.id.profiles_container).apply {
            addItemDecoration(
                ProfileRailDecorator(
                    15
                )
            )
            setHasFixedSize(true)
            adapter = viewAdapterProfiles
        }
        // LinearLayoutManager defaults to vertical, so settings stack top to bottom.
        requireView().findViewById<RecyclerView>(R.id.settings_container).apply {
            setHasFixedSize(true)
            layoutManager = settingsLayoutManager
            adapter = viewAdapter
        }
    }

    private fun setToolbarLogo(){
        // The logo URL is looked up in AppResource under the toolbar string's value; it stays null
        // without a context, and then no image is bound, though the padding below is applied
        // either way.
        val url = context?.getString(R.string.toolbar)?.let { AppResource.getInstance().getImage(it) }
        if(!url.isNullOrEmpty()){
            val logo = requireView().findViewById<LinearLayout>(R.id.settings_layout).findViewById<ImageView>(R.id.toolbar_logo)
            logo.bindImageFromUrl(url)
        }
        styles.applyLogoPadding(
            requireView().findViewById<LinearLayout>(R.id.settings_layout)
                .findViewById<ImageView>(R.id.toolbar_logo)
            , false
        )
    }


    override fun onResume() {
        super.onResume()

        // Posting IDLE on every resume makes the state observer fetch settings again after
        // returning from any sub-screen; displayProfiles then loads profiles because isResumed is
        // now true.
        viewModel.refreshState(ViewState.IDLE)
        displayProfiles()

        // Each resume sends one SCREEN_VIEW event carrying the SETTINGS screen name.
        val analyticRequests: ArrayList<AnalyticsRequest> = ArrayList()
        analyticRequests.add(AnalyticsRequest("screen", AnalyticsScreen.SETTINGS.value))

        analytics.sendData(analyticRequests, AnalyticsEvents.SCREEN_VIEW)

    }

    override fun subscribe() {
        // LOADING shows the spinner, and every other state hides it after its own branch runs, so
        // an ERROR message and a hidden spinner happen together.
        binding.vm?.state?.observe(viewLifecycleOwner, { state ->
            when (state) {
                ViewState.IDLE -> {
                    preferences.getPreference(PreferenceService.TOKEN)?.length
                    viewModel.getSettings()
                }
                ViewState.ERROR -> showErrorMessage(R.string.process_error)
                ViewState.LOADING -> showLoading()
                ViewState.LOG_OUT -> {
                    // The logged profile is destroyed before the branch, so both the guest and the
                    // account paths leave no profile selected, and both end with the success
                    // message.
                    ProfileDomain.ProfileLogged.destroy()
                    (activity as MainActivity).navigationUtils.changeBottomIcon()
                    // The stored value is compared as text; a missing preference makes equals
                    // return false, which takes the account path that finishes MainActivity and
                    // opens login.
                    if (preferences.getPreference(PreferenceService.GUEST_MODE).equals("true")) {
                        setCheckedNavigation(R.id.home)
                        (activity as MainActivity).navigationUtils.resetGoToHome()
                    }else{
                        val mainActivity = (requireActivity() as MainActivity)
                        mainActivity.finish()
                        navigator.goToLogin(null, true)
                    }
                    showMessage(R.string.logout_success)
                }
            }
            if (state !is ViewState.LOADING) hideLoading()
        })
        binding.vm?.settings?.observe(viewLifecycleOwner, {
            // The adapter is given a mutable copy of the emitted list.
            viewAdapter.setItems(it.toMutableList())
        })

        binding.vm?.profiles?.observe(viewLifecycleOwner, {
            viewAdapterProfiles.setItems(it.toMutableList())
            // An empty list hides the rail and its manage button in the same way as a missing
            // token does.
            if(it.isEmpty()){
                binding.profilesContainer.visibility = View.GONE
                binding.btnManageProfiles.visibility = View.GONE
            }
        })
    }

    // The rail holds the account's profiles; a guest has none, so the rail and its button hide.
    // The load is posted from onResume only: its LOADING state, posted at once or before the IDLE
    // state that onResume posts (as onViewCreated's call is, on coming back to the hub), would
    // replace that state before the observer sees it, and the settings would not load again.
    private fun displayProfiles() {
        // Without a stored token no profile request is made at all.
        if (preferences.getPreference(PreferenceService.TOKEN).isNullOrEmpty()) {
            binding.profilesContainer.visibility = View.GONE
            binding.btnManageProfiles.visibility = View.GONE
        } else if (isResumed) {
            requireView().post { viewModel.getProfiles() }
        }
    }

}
