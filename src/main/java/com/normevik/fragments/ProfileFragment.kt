/*
 * Shows a profile in one of three modes chosen by navigation arguments: read-only, create a new
 * profile, or edit an existing one. onViewCreated sets the mode flags and seeds the view model's
 * current profile, then configureLayout and configureClickListeners adjust views and handlers for
 * that mode. subscribe observes the view model: state toggles loading and fetches ratings, profile
 * fills the name field and avatar and caches currentProfile, and delete, update and create events
 * leave the screen when the reply status is "SUCCESS". Because the view model is activity-scoped,
 * a profile set here before navigating to the avatar screen outlives this fragment's view.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.AppBarLayout
import com.normevik.R
import com.normevik.activities.MainActivity
import com.normevik.activities.ProfileSelectorActivity
import com.normevik.common.AppResource
import com.normevik.databinding.FragmentProfileBinding
import com.normevik.domain.login.ProfileDomain
import com.normevik.domain.login.UpdateProfileParams
import com.normevik.dialogs.DeleteProfileDialog
import com.normevik.platform.hideKeyboard
import com.normevik.utils.ParentalRatingUtils
import com.normevik.viewmodels.ProfileFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileFragment : FragmentBase<FragmentProfileBinding>() {

    override fun getResourceLayout() = R.layout.fragment_profile

    companion object {
        fun newInstance() = ProfileFragment()
    }

    lateinit var customToolbar: Toolbar
    /**
     * When both flags are false the screen is read-only and uses the activity's default toolbar;
     * configureLayout and getDataSuccesfully check isAdding before isEditing.
     */
    var isAdding = false
    var isEditing = false
    /**
     * Assigned only by the profile observer in subscribe; reading it before the first emission
     * throws UninitializedPropertyAccessException, which matters for the delete dialog, the avatar
     * click and saving.
     */
    lateinit var currentProfile: ProfileDomain
    /** Instance of [ProfileFragmentViewModel] shared with the host activity. */
    internal val viewModel: ProfileFragmentViewModel by sharedViewModel()
    val args: ProfileFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customToolbar = view.findViewById(R.id.topbar)

        // Without arguments the navArgs are not read and the view model falls back to its default
        // profile.
        if (arguments != null) {
            isAdding = args.profileCreate
            isEditing = args.profileEdition
            viewModel.setCurrentProfile(args.profileToEdit)

        } else {
            viewModel.setCurrentProfileDefault()
        }

        configureLayout()
        configureClickListeners()

    }

    override fun onResume() {
        super.onResume()
        // Resetting to IDLE on every resume makes the state observer call getRatings again, so
        // returning from another screen reloads the ratings.
        viewModel.refreshState(ViewState.IDLE)
    }
    override fun subscribe() {
        binding.vm?.state?.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.IDLE ->
                    viewModel.getRatings()
                is ViewState.ERROR ->
                    showErrorMessage(R.string.process_error)
                is ViewState.LOADING ->
                    showLoading()
            }
                // Any state other than LOADING, so both IDLE and ERROR, dismisses the loading
                // indicator.
                if (state !is ViewState.LOADING) hideLoading()

        }

        binding.vm?.profile?.observe(viewLifecycleOwner) { profileDomain ->
            binding.etProfile.setText(profileDomain.name)
            // profileDomain.image is used as a drawable resource id.
            binding.profileUserIcon.setImageDrawable(resources.getDrawable(profileDomain.image))
            currentProfile = profileDomain
        }

        binding.vm?.stateDelete?.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { baseResponseApi ->
                if (baseResponseApi.response.status == "SUCCESS")
                    if (ProfileDomain.ProfileLogged.instance != null) {
                        // Deleting the profile that is currently logged in clears that singleton
                        // and sends the user to the profile selector; deleting any other profile
                        // just returns to the previous screen.
                        if (ProfileDomain.ProfileLogged.instance?.id == currentProfile.id) {
                            ProfileDomain.ProfileLogged.destroy()
                            navigator.goToProfileSelector("PROFILE_LOGGED_DELETED", true, true)
                        } else
                            binding.root.findNavController().popBackStack()
                    } else binding.root.findNavController().popBackStack()
            }
        }

        binding.vm?.stateUpdate?.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { baseResponseApi ->
                if (baseResponseApi.response.status == "SUCCESS")
                    binding.root.findNavController().popBackStack()
            }
        }

        binding.vm?.stateCreate?.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { baseResponseApi ->
                if (baseResponseApi.response.status == "SUCCESS") binding.root.findNavController().popBackStack()
            }
        }
    }


    private fun configureLayout() {

        // The label comes from the view model's rating value; with no attached context the text is
        // set to null.
        binding.allowedType.text = context?.let { ParentalRatingUtils.valToLabel(viewModel.getPr(), it) }

        // Add mode sets a placeholder hint, while edit mode also reveals the delete button; both
        // hide the rating row and enable the name field.
        if (isAdding) {
            binding.allowedContent.visibility = View.GONE
            binding.editIcon.visibility = View.VISIBLE
            binding.etProfile.hint = resources.getString(R.string.new_profile_placeholder)
            binding.etProfile.isEnabled = true


        } else if (isEditing) {
            binding.allowedContent.visibility = View.GONE
            binding.editIcon.visibility = View.VISIBLE
            binding.deleteProfile.visibility = View.VISIBLE
            binding.etProfile.isEnabled = true
        }
        setTopBar()
    }

    private fun setTopBar() {
        if (isEditing || isAdding) {
            // Edit mode is titled with the profile string and add mode with the new-profile
            // string.
            val title = if(isEditing) resources.getString(R.string.PROFILE) else resources.getString(R.string.new_profile)
            requireView().findViewById<AppBarLayout>(R.id.topbar_layout)?.visibility =
                View.VISIBLE

            val tvTitle = requireView().findViewById<TextView>(R.id.toolbar_title)
            tvTitle?.let { tv ->
                tv.visibility = View.VISIBLE
                tv.text = title
            }

            val tbEditText = customToolbar.findViewById<TextView>(R.id.save_changes)
            tbEditText.visibility = View.VISIBLE
            // The Boolean returned by the save routine is not used here; success is handled by the
            // update and create observers.
            tbEditText.setOnClickListener {
                getDataSuccesfully()
            }
            requireView().findViewById<ImageButton>(R.id.backButtonToolbar)
                ?.let { imgBtn ->
                    imgBtn.visibility = View.VISIBLE
                    imgBtn.setOnClickListener {
                        imgBtn.findNavController().popBackStack()
                    }
                }
        } else {
            // Read-only mode requires the host to be MainActivity, otherwise the cast throws
            // ClassCastException.
            val mainActivity = requireActivity() as MainActivity
            mainActivity.setSupportActionBar(mainActivity.findViewById(R.id.topbar))
            mainActivity.showViewDefaultToolbar(R.string.PROFILE)
        }
    }

    private fun configureClickListeners() {
        if (isEditing || isAdding) {
            binding.profileUserIcon.setOnClickListener {
                // A blank name is not copied into the profile, so the previously stored name
                // stays; the navigation to the avatar screen happens either way.
                if (binding.etProfile.text.isNotBlank()) {
                    val currentProfile = currentProfile
                    // Writes the typed name into the cached profile and hands it back to the view
                    // model so the text survives the trip to the avatar screen.
                    currentProfile.name = binding.etProfile.text.toString()
                    viewModel.setCurrentProfile(currentProfile)
                }
                binding.root.findNavController().navigate(R.id.action_profile_in_settings_to_avatarsFragment)
            }

        }

        binding.allowedContent.setOnClickListener {
            it.findNavController().navigate(R.id.action_from_profile_to_parental_rating)
        }

        binding.deleteProfile.setOnClickListener {
            val deleteDialog = DeleteProfileDialog()
            // The dialog is shown before its accept and cancel buttons are looked up; accepting
            // calls deleteProfile, whose reply arrives through the stateDelete observer.
            val dialog = deleteDialog.createDialog(requireContext(), currentProfile.name)
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.show()
            dialog.findViewById<Button>(R.id.btAccept)
                .setOnClickListener {
                    viewModel.deleteProfile()
                    dialog.dismiss()
                }
            dialog.findViewById<Button>(R.id.btCancel)
                .setOnClickListener {
                    dialog.dismiss()
                }
        }
    }

    /**
     * Returns true only when a create or update request was sent. For example "  " is blank, so
     * the field gets the error background and false is returned; "Kids" in add mode sends a create
     * request and returns true.
     */
    private fun getDataSuccesfully(): Boolean {
        var isOK = false
        val profileName = binding.etProfile.text.toString()
        if (profileName.isBlank()) {
            binding.etProfile.background = styles.backgroundKOInputStyle()
            (requireActivity() as ProfileSelectorActivity).showErrorMessage(R.string.empty_name)
        } else if (profileName.isNotEmpty() && isAdding) {
            // Throws NullPointerException if the cached profile has no image name.
            val profileImageName = currentProfile.imageName!!
            viewModel.createProfile(UpdateProfileParams(profileImageName, profileName))
            isOK = true
        } else if (profileName.isNotEmpty() && isEditing) {
            val profileImageName = currentProfile.imageName!!
            viewModel.updateProfile(UpdateProfileParams(profileImageName, profileName))
            isOK = true
        }

        return isOK
    }


    /**
     * Associates the view model with the layout (for using DataBinding) and the current fragment as lifecycle owner
     * (for observing LiveData)
     */
    override fun bindViewModel() {
        binding.vm = viewModel
        binding.appResource = AppResource.getInstance()
        binding.lifecycleOwner = this
    }


        override fun onPause() {
            super.onPause()
            // Hides the soft keyboard when the fragment pauses so it does not stay open over the
            // next screen.
            activity?.let { it.hideKeyboard() }
        }
}
