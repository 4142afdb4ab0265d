/*
 * Shows the user's profiles as an editable list and opens the profile settings screen to edit a
 * tapped profile or create a new one. Each resume sets the view model state to IDLE, and the state
 * observer then calls getProfiles. The profiles observer may append an add-more item, turns on
 * edit icons and hands the list to the adapter. The tap handler builds directions from the tapped
 * item and navigates with them.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.normevik.BuildConfig
import com.normevik.R
import com.normevik.activities.ProfileSelectorActivity
import com.normevik.adapters.ProfileSelectorAdapter
import com.normevik.common.AppResource
import com.normevik.databinding.FragmentProfilesEditionBinding
import com.normevik.domain.login.ProfileDomain
import com.normevik.viewmodels.ProfileSelectorFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfilesEditionFragment : FragmentBase<FragmentProfilesEditionBinding>(), ProfileSelectorActivity.LoginToCompassListener {
    private val viewModel by viewModel<ProfileSelectorFragmentViewModel>()
    private lateinit var viewAdapter: ProfileSelectorAdapter
    /**
     * Reassigned on every tap and read straight away by navigate, so it only holds the most recent
     * tap's directions.
     */
    lateinit var directions: NavDirections

    override fun getResourceLayout() = R.layout.fragment_profiles_edition


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureRecycler()
        showViewDefaultToolbar("")

    }

    override fun onResume() {
        super.onResume()
        // Setting IDLE here makes the state observer fetch profiles again, so the list reloads
        // whenever the screen comes back, such as after returning from settings.
        viewModel.refreshState(ViewState.IDLE)
    }

    private fun configureRecycler() {
        // The cast requires the host activity to be ProfileSelectorActivity; any other host throws
        // ClassCastException here.
        val root = requireActivity() as ProfileSelectorActivity
        root.showViewDefaultToolbar("")


        // A real profile is stored in the view model and opened in edit mode (edition true, create
        // false). The add-more item opens create mode (edition false, create true) and does not
        // touch the view model's profile id.
        viewAdapter = ProfileSelectorAdapter { profileDomain: ProfileDomain ->

            if (!profileDomain.addMore) {
                viewModel.setProfileId(profileDomain)
                directions =
                    ProfilesEditionFragmentDirections.actionEditionToProfileInSettings( true,false,profileDomain)
            } else {
                directions = ProfilesEditionFragmentDirections.actionEditionToProfileInSettings(
                    false,true,profileDomain)
            }

            findNavController().navigate(directions)

        }

        binding.profileContainerEdition.apply {
            setHasFixedSize(true)
            adapter = viewAdapter
        }

    }

    override fun bindViewModel() {
        binding.apply {
            this.vm = viewModel
            this.appResource = AppResource.getInstance()
            this.lifecycleOwner = this@ProfilesEditionFragment
        }

    }

    override fun subscribe() {

        this.binding.vm?.state?.observe(viewLifecycleOwner, androidx.lifecycle.Observer { state ->
            when (state) {
                ViewState.IDLE -> {

                    viewModel.getProfiles()
                }

                ViewState.ERROR -> {
                    showErrorMessage(R.string.process_error)
                }

                ViewState.LOADING -> {
                    showLoading()
                }
            }

            // IDLE and ERROR both hide the loading indicator, so it is only shown while the state
            // is LOADING.
            if (state !is ViewState.LOADING) hideLoading()

        })

        this.binding.vm?.profiles?.observe(viewLifecycleOwner, Observer { data ->

            var listProfile = data.toMutableList()
            // Append the "add more" item while there are free avatar slots
            if (data.size < BuildConfig.DEFAULT_PROFILE_AVATARS.size) {
                // For example, 3 profiles and 5 default avatars give 4 rows, ending with add-more.
                // With 5 profiles no row is added.
                listProfile.add(ProfileDomain.ProfileLogged.buildAddMoreProfilesItem(data))
            }

            viewAdapter.setItems(listProfile)
            viewAdapter.showEditIcon(true)
            // Redraws the whole list so that the new items and the edit icons appear together.
            viewAdapter.notifyDataSetChanged()


        })
    }

    override fun loginToCompass() {
        // The !! throws NullPointerException if no logged profile instance is set when this
        // callback runs.
        viewModel.setProfileId(ProfileDomain.ProfileLogged.instance!!)
    }
}
