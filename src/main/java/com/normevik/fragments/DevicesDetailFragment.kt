/*
 * Reuses the device list screen as a history view. It keeps the same view model and data, but uses
 * the adapter's detailed row layout and a different toolbar title. The parent's history link and
 * section title are hidden here.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.View
import com.normevik.R

class DevicesDetailFragment : DevicesFragment() {
  companion object {
    fun newInstance() = DevicesDetailFragment()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    showViewDefaultToolbar(R.string.HISTORICAL)
  }

  override fun configureRecycler() {
    super.configureRecycler()
    viewAdapter.setDetailedLayout()
  }

  override fun bindViewModel() {
    super.bindViewModel()

    binding.lifecycleOwner = this@DevicesDetailFragment
    binding.seeHistorical.visibility = View.GONE
    binding.titleDevices.visibility = View.GONE
  }
}
