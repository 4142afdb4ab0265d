/*
 * Lists the stored profiles and routes each tap to one of two paths: selecting that profile and
 * opening the main screen, or opening profile creation. onStart pushes the view model to IDLE, and
 * the state observer turns IDLE into a profile fetch, so the list reloads each time the screen
 * starts. The profiles observer uses viewAdapter and backCallBack, which are set in onViewCreated,
 * so both must exist before the first list arrives.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.normevik.BuildConfig
import com.normevik.R
import com.normevik.activities.ProfileSelectorActivity
import com.normevik.adapters.ProfileSelectorAdapter
import com.normevik.common.AppResource
import com.normevik.databinding.FragmentProfileSelectorBinding
import com.normevik.domain.login.ProfileDomain
import com.normevik.viewmodels.ProfileSelectorFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileSelectorFragment : FragmentBase<FragmentProfileSelectorBinding>() {

    private val viewModel: ProfileSelectorFragmentViewModel by viewModel()

    /**
     * Set in onViewCreated; being lateinit, reading it before then throws.
     */
    lateinit var backCallBack: OnBackPressedDispatcher

    /**
     * Kept so each new list can remove the previous back handler before adding its own; otherwise
     * handlers would pile up.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun getResourceLayout(): Int = R.layout.fragment_profile_selector

    private lateinit var viewAdapter: ProfileSelectorAdapter

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.appResource = AppResource.getInstance()
        binding.lifecycleOwner = this
    }

    override fun subscribe() {
        // The loader is hidden for every state except LOADING, so after IDLE or ERROR it is
        // cleared.
        binding.vm?.state?.observe(viewLifecycleOwner, Observer { state ->
            if (state == ViewState.IDLE) {
                viewModel.getProfiles()
            } else if (state == ViewState.ERROR) {
                showErrorMessage(R.string.process_error)
            } else if (state == ViewState.LOADING) {
                showLoading()
            }

            if (state !is ViewState.LOADING)
                hideLoading()
        })

        binding.vm?.profiles?.observe(viewLifecycleOwner, Observer { profiles ->
            val items = profiles.toMutableList()
            // For example, with three default avatars and two profiles, the list shows both
            // profiles plus one add-more entry; with three profiles no such entry is added.
            if (profiles.size < BuildConfig.DEFAULT_PROFILE_AVATARS.size) {
                items.add(ProfileDomain.ProfileLogged.buildAddMoreProfilesItem(profiles))
            }
            viewAdapter.setItems(items)
            viewAdapter.notifyDataSetChanged()

            // Back closes the selector unless the logged profile was deleted, then a profile must be chosen
            backPressedCallback?.remove()
            // Tied to this fragment's lifecycle, so the dispatcher drops the handler when the
            // fragment is destroyed. Both finishing branches apply whenever profileLoggedDeleted
            // is false, whatever the list size; when it is true, back only shows a warning.
            backPressedCallback = backCallBack.addCallback(
                this,
                onBackPressed = {
                    ProfileSelectorActivity.profileLoggedDeleted
                    if (profiles.isEmpty() && !ProfileSelectorActivity.profileLoggedDeleted) {
                        (requireActivity() as ProfileSelectorActivity?)?.finish()
                    } else if (!ProfileSelectorActivity.profileLoggedDeleted && profiles.isNotEmpty()) {
                        (requireActivity() as ProfileSelectorActivity?)?.finish()
                    } else {
                        (requireActivity() as ProfileSelectorActivity?)?.showErrorMessage(R.string.warning_need_to_choose_profile)
                    }

                }
            )
        })
    }

    override fun onStart() {
        super.onStart()
        // Resetting to IDLE here makes a return from the create or edit screens reload the list.
        viewModel.refreshState(ViewState.IDLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureRecycler()
        configureListeners()
        // Stored for the profiles observer, which registers the back handler on it.
        backCallBack = requireActivity().onBackPressedDispatcher
    }

    private fun configureListeners() {

        binding.btnManageProfiles.setOnClickListener {
            (requireActivity() as ProfileSelectorActivity).navController.navigate(
                R.id.action_selector_to_edition
            )
        }
    }

    private fun configureRecycler() {
        viewAdapter = ProfileSelectorAdapter { profile: ProfileDomain ->
            if (!profile.addMore) {
                // The profile is stored before navigating, and the selector then finishes, so back
                // from the main screen does not return here.
                viewModel.setSingleton(profile)
                viewModel.setProfileId(profile)
                (requireActivity() as ProfileSelectorActivity).navController.navigate(
                    R.id.action_selector_to_main
                )
                (requireActivity() as ProfileSelectorActivity).finish()
            } else {
                // The add-more entry itself is passed as profileToEdit, with profileCreate set to
                // true.
                val navigationTo =
                    ProfileSelectorFragmentDirections.actionSelectorToCreateProfile(
                        profileCreate = true,
                        profileToEdit = profile
                    )
                this.findNavController().navigate(navigationTo)
            }
        }

        binding.profileContainer
            .also {
                // The list is declared fixed size, so item changes do not trigger a fresh size
                // measurement.
                it.setHasFixedSize(true)
                it.adapter = viewAdapter
            }
    }

    companion object {

        fun newInstance() = ProfileSelectorFragment()
    }
}
