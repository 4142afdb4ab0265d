/*
 * Lets the user pick an avatar from a list and writes the choice into a ProfileFragmentViewModel
 * shared with the host activity, then navigates back. onViewCreated builds the recycler and top
 * bar from the inflated view. Setting the state to IDLE makes the state observer call
 * getAvatars(), and the avatars LiveData then refills the adapter.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.normevik.R
import com.normevik.adapters.ProfileSelectorAdapter
import com.normevik.common.AppResource
import com.normevik.databinding.FragmentAvatarsBinding
import com.normevik.viewmodels.ProfileFragmentViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AvatarsFragment : FragmentBase<FragmentAvatarsBinding>() {
  /**
   * Obtained with sharedViewModel, so the avatar chosen here is visible to other fragments that
   * get this view model from the same activity.
   */
  private val viewModel: ProfileFragmentViewModel by sharedViewModel()
  private lateinit var viewAdapter: ProfileSelectorAdapter
  lateinit var customToolbar: Toolbar

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    customToolbar = view.findViewById(R.id.topbar)
    configureRecycler()
    setTopBar()
  }

  override fun onResume() {
    super.onResume()
    // Setting IDLE makes the state observer call getAvatars(), reloading the avatars on every
    // resume.
    viewModel.refreshState(ViewState.IDLE)
  }

  private fun setTopBar() {
    view!!.findViewById<AppBarLayout>(R.id.topbar_layout).visibility = View.VISIBLE
    view!!.findViewById<TextView>(R.id.toolbar_title)?.apply {
      visibility = View.VISIBLE
      text = "Selecciona un avatar"
    }
    view!!.findViewById<TextView>(R.id.save_changes).apply {
      visibility = View.GONE
    }
    view!!.findViewById<ImageButton>(R.id.backButtonToolbar)?.apply {
      visibility = View.VISIBLE
      setOnClickListener {
        // The back button leaves the screen without changing the avatar.
        findNavController().navigateUp()
      }
    }
  }

  private fun configureRecycler() {
    viewAdapter = ProfileSelectorAdapter {
      // A tap saves both the image and its name and leaves the screen at once, which is why the
      // save_changes button is hidden.
      viewModel.updateAvatar(it.image, it.imageName)
      binding.root.findNavController().navigateUp()
    }

    view!!.findViewById<RecyclerView>(R.id.avatars_conatainer).apply {
      setHasFixedSize(true)
      adapter = viewAdapter
    }
  }

  override fun bindViewModel() {
    // subscribe observes through binding.vm, so nothing is observed unless this assignment has
    // already run.
    binding.vm = viewModel
    binding.appResource = AppResource.getInstance()
    binding.lifecycleOwner = this
  }

  override fun subscribe() {
    binding.vm?.state?.observe(
        viewLifecycleOwner,
        Observer {
          when (it) {
            ViewState.IDLE -> viewModel.getAvatars()
            ViewState.ERROR -> showErrorMessage(R.string.process_error)
          }

          // This observer has no LOADING branch, so this screen never shows the loading indicator
          // itself; every other state hides it.
          if (it !is ViewState.LOADING) hideLoading()
        })

    binding.vm?.avatars?.observe(
        viewLifecycleOwner,
        Observer {
          viewAdapter.setItems(it.toMutableList())
        })
  }

  override fun getResourceLayout(): Int = R.layout.fragment_avatars

  companion object {
    fun newInstance() = AvatarsFragment()
  }
}
