/*
 * Shows the user's devices in a RecyclerView and lets them rename or delete each one through
 * DevicesViewModel. configureRecycler builds the adapter and wires its delete and rename callbacks
 * to the view model. onResume sets the state to IDLE, and the state observer answers IDLE by
 * calling getDevices. The devices observer then replaces the adapter's items.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.DevicesAdapter
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.databinding.FragmentDevicesBinding
import com.normevik.dialogs.GenericDialog
import com.normevik.platform.PreferenceService
import com.normevik.viewmodels.DevicesViewModel
import com.normevik.viewmodels.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class DevicesFragment : FragmentBase<FragmentDevicesBinding>() {
  companion object {
    fun newInstance() = DevicesFragment()
  }

  override fun getResourceLayout(): Int = R.layout.fragment_devices

  /**
   * Assigned in configureRecycler, which subclasses extend to change the layout. Any use before
   * that throws.
   */
  protected lateinit var viewAdapter: DevicesAdapter
  private lateinit var viewManager: RecyclerView.LayoutManager
  internal val viewModel: DevicesViewModel by viewModel()
  private val preferenceService: PreferenceService by inject()
  val analytics: DefaultAnalytics by inject()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    showViewDefaultToolbar(R.string.DEVICES)

    configureRecycler()
  }

  override fun bindViewModel() {
    binding.apply {
      vm = viewModel
      appResource = AppResource.getInstance()
      lifecycleOwner = this@DevicesFragment
      seeHistorical.setOnClickListener {
        it.findNavController().navigate(R.id.action_to_device_detail)
      }
    }
  }

  open protected fun configureRecycler() {
    viewManager = LinearLayoutManager(context)

    // The first callback gets the device to delete as it and only deletes after the dialog's
    // accept button is pressed. The third callback renames at once and passes an empty string as
    // the last argument.
    viewAdapter = DevicesAdapter({
      val dialog = GenericDialog().createDialog(requireContext(), resources.getString(R.string.device_title_delete),
        resources.getString(R.string.device_text_delete))
      // createDialog returns a nullable dialog, and the !! here throws if it is null.
      dialog!!.show()
      val btAccept = dialog.findViewById<Button>(R.id.btAccept)
      // Confirming the dialog removes the device
      btAccept.setOnClickListener { _ ->
        viewModel.delDevice(it.id)
        dialog.dismiss()
      }
    }, preferenceService, { device, newName ->
      viewModel.updateName(device.id, newName, "")
    })

    requireView().findViewById<RecyclerView>(R.id.layout_devices).apply {
      // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
      setHasFixedSize(true)
      layoutManager = viewManager
      adapter = viewAdapter
    }
  }

  override fun onResume() {
    // IDLE is the state that subscribe turns into getDevices, so the list is fetched again every
    // time the screen resumes.
    viewModel.refreshState(ViewState.IDLE)
    analytics.sendData(arrayListOf(AnalyticsRequest("screen", AnalyticsScreen.MY_TV.value)), AnalyticsEvents.SCREEN_VIEW)
    super.onResume()
  }

  override fun subscribe() {
    binding.vm?.state?.observe(viewLifecycleOwner, Observer {
      when (it) {
        ViewState.IDLE -> viewModel.getDevices()
        ViewState.ERROR -> this@DevicesFragment.showErrorMessage(R.string.process_error)
        ViewState.LOADING -> this@DevicesFragment.showLoading()
      }

      // Every state except LOADING hides the loading indicator, so ERROR shows its message with no
      // spinner left on screen.
      if (it !is ViewState.LOADING) {
        hideLoading()
      }
    })
    binding.vm?.devices?.observe(viewLifecycleOwner, Observer {
      // Replaces all adapter items with a mutable copy of the emitted list.
      viewAdapter.setItems(it.toMutableList())
    })
  }

}
