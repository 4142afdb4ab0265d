/*
 * Shows a list of DeviceItem entries and lets one be deleted after confirmation in a dialog, with
 * data arriving from RemoveDevicesActivityViewModel through LiveData observers. onResume asks the
 * view model for IDLE, and the state observer answers IDLE by fetching devices; the devices
 * observer then replaces the adapter's items. A postDevices code of "0" moves on to the main
 * screen. Leaving by the back key or the toolbar back button removes stored token data and returns
 * to login. An error code passed in the launch intent is logged to analytics and shown when the
 * view is initialized.
 */
package com.normevik.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.DevicesAdapter
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.databinding.ActivityRemoveDevicesBinding
import com.normevik.dialogs.GenericDialog
import com.normevik.domain.device.DeviceItem
import com.normevik.utils.ErrorHelper
import com.normevik.viewmodels.RemoveDevicesActivityViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

open class RemoveDevicesActivity :
                ActivityBase<ActivityRemoveDevicesBinding>() {

    val viewModel: RemoveDevicesActivityViewModel by viewModel()

    override fun getResourceLayout(): Int = R.layout.activity_remove_devices

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: DevicesAdapter

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.lifecycleOwner = this
    }

    override fun loadTexts() {

    }

    override fun subscribe() {
        // Loading is shown only for LOADING and hidden for every other state, including IDLE just
        // as the fetch is requested.
        binding.vm?.state?.observe(
            this,
            Observer<ViewState> { viewState ->
                if (viewState == ViewState.IDLE) {
                    viewModel.fetchDevices()
                } else if (viewState == ViewState.ERROR) {
                    showErrorMessage(R.string.process_error)
                }else if (viewState == ViewState.LOADING){
                    showLoading()
                }
                if(viewState !is ViewState.LOADING){
                    hideLoading()
                }
            })
        binding.vm?.devices?.observe(
            this,
            Observer<List<DeviceItem>> { devices ->
                viewAdapter.items = devices.toMutableList()
            })
        binding.vm?.postDevices?.observe(
            this,
            Observer<String> { code ->
                when (code) {
                    "0" -> {
                        navigator.goToMain()
                    }
                }
            })
    }

    override fun initializeView() {
        configureRecycler()
        showViewDefaultToolbar(R.string.DEVICES)
        findViewById<ImageButton>(R.id.backButtonToolbar)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(View.OnClickListener() {
                // This is the same exit as onBackPressed: stored token data is removed before
                // going to login.
                removeToken()
                navigator.goToLogin(null)
            })
        }
        // let runs even when the extra is absent, so the null check happens inside it. A non-empty
        // value is cast to String, turned into a message by ErrorHelper, sent as an ERROR
        // analytics event and shown.
        intent?.extras?.get("codeError").let {
            if (it != null && (it as String).isNotEmpty()) {
                val deviceError = ErrorHelper.getError(this, it, "")
                analytics.sendData(
                    arrayListOf(
                        AnalyticsRequest("errorCode", it),
                        AnalyticsRequest("message", deviceError),
                    ),
                    AnalyticsEvents.ERROR,
                )
                showErrorMessage(deviceError)
            }
        }
    }

    private fun configureRecycler() {
        viewManager = LinearLayoutManager(this@RemoveDevicesActivity)
        // The first callback asks for confirmation. The device with item.id is deleted only when
        // the dialog's accept button is pressed, and the dialog is then dismissed. The third
        // callback does nothing here.
        viewAdapter = DevicesAdapter(
                                        { item: DeviceItem ->
                                                val dialog: Dialog = GenericDialog().createDialog(
                                                        this,
                                                        resources.getString(R.string.device_title_delete),
                                                        resources.getString(R.string.device_text_delete)
                                                )
                                                dialog.show()
                                                dialog.findViewById<Button>(com.normevik.R.id.btAccept).setOnClickListener {
                                                    viewModel.delDevice(item.id)
                                                    dialog.dismiss()
                                                }
                                        }, preferenceService, {item: DeviceItem, s: String ->
                                                                                        // not required
                                                                                        })
        findViewById<RecyclerView>(R.id.layout_devices).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    override fun onResume() {
        // Runs on every resume, including the first, so the list is fetched again after returning
        // from another screen.
        viewModel.refreshState(ViewState.IDLE)
        super.onResume()
    }

    override fun onBackPressed() {
        removeToken()
        navigator.goToLogin(null)
    }

    private fun removeToken(){
        preferenceService.removeTokenData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The toolbar is hidden after the base class has finished its own teardown.
        hideViewDefaultToolbar()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, RemoveDevicesActivity::class.java)
    }
}
