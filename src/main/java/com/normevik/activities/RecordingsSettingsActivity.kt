/*
 * Shows the recordings settings list, whose adapter is given the recordings and quota use cases
 * along with two callbacks: one routes a clicked asset and one confirms deleting everything. The
 * delete-all dialog calls the view model's deleteAll. The view model's refresh event then resets
 * the adapter, so the list loads again. The recycler is configured in initializeView, and
 * subscribe finds it through a safe cast, so a refresh that arrives before an adapter exists does
 * nothing.
 */
package com.normevik.activities

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevik.R
import com.normevik.adapters.RecordingSettingsAdapter
import com.normevik.databinding.ActivityRecordingsSettingsBinding
import com.normevik.dialogs.DeleteAllRecordingDialog
import com.normevik.domain.Event
import com.normevik.domain.channel.AssetRecording
import com.normevik.usecases.GetRecordingQuotaUseCase
import com.normevik.usecases.GetRecordingsUseCase
import com.normevik.viewmodels.RecordingSettingsViewModel
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

open class RecordingsSettingsActivity : ActivityBase<ActivityRecordingsSettingsBinding>() {

    /**
     * NONE skips locking, so these lazy values must be first read from one thread at a time.
     */
    private val viewModel: RecordingSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<RecordingSettingsViewModel>() }
    private val getRecordingsUseCase : GetRecordingsUseCase by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<GetRecordingsUseCase>() }
    private val getRecordingQuotaUseCase : GetRecordingQuotaUseCase by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<GetRecordingQuotaUseCase>() }

    override fun getResourceLayout(): Int = R.layout.activity_recordings_settings

    override fun loadTexts() {
        // Empty
    }

    override fun initializeView() {
        configureRecycler()
        showViewDefaultToolbar(getString(R.string.recordings))
    }



    override fun bindViewModel() {
        // nothing to do
    }

    private fun configureRecycler() = with(binding.recyclerview) {
        layoutManager = LinearLayoutManager(this@RecordingsSettingsActivity)
        // Because the || short-circuits, the else branch is reached only for an AssetRecording
        // with a non-empty series id, which lets the smart cast expose the series fields; every
        // other asset opens the info page.
        adapter = RecordingSettingsAdapter(getRecordingsUseCase,getRecordingQuotaUseCase,{assetClicked->
           if (assetClicked.serieIDAsset.isNullOrEmpty() || assetClicked !is AssetRecording){
                navigator.goToInfoPage(assetClicked, null)
            }
            else{
               navigator.goToRecordingSerie(assetClicked.status_2,assetClicked.title,assetClicked.url,assetClicked.serieID)
            }
        },{
            // viewModel::deleteAll is passed as the dialog's confirm action, so nothing is deleted
            // until the user confirms.
            DeleteAllRecordingDialog.createDialog(this@RecordingsSettingsActivity,viewModel::deleteAll)
        })
    }

    override fun subscribe() {
        // Each refresh event rebuilds the adapter's contents through reset instead of creating a
        // new adapter.
        viewModel.refreshEvent.observe(this, Observer<Event<Unit>> {
            (binding.recyclerview.adapter as? RecordingSettingsAdapter)?.reset()
        })
    }

    companion object {
        fun getIntent(context: Context): Intent =
            Intent(context, RecordingsSettingsActivity::class.java)
    }
}
