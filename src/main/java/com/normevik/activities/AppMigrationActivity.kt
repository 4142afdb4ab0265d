package com.normevik.activities

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.normevik.R
import com.normevik.databinding.ActivityAppMigrationBinding
import com.normevik.platform.PreferenceService
import com.normevik.viewmodels.AppMigrationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The banner shown while the account is migrated to another platform. Update asks again for the
 * stored account; once it is no longer migrated, the flag is cleared and the main screen opens.
 */
class AppMigrationActivity : ActivityBase<ActivityAppMigrationBinding>() {

    private val viewModel: AppMigrationViewModel by viewModel()

    override fun getResourceLayout(): Int = R.layout.activity_app_migration

    override fun bindViewModel() {
        binding.lifecycleOwner = this
    }

    override fun subscribe() {
        viewModel.migrateAccount.observe(this, Observer { migrated ->
            if (!migrated) {
                preferenceService.savePreference(PreferenceService.SHOW_MIGRATION_SCREEN, false)
                navigator.goToMain()
                finish()
            }
        })
    }

    override fun initializeView() {
        binding.buttonUpdate.setOnClickListener {
            preferenceService.getPreference(PreferenceService.IDENTIFIER)?.let {
                viewModel.migrateAccount(it)
            }
        }
    }

    override fun loadTexts() {}

    companion object {
        fun getIntent(context: Context) = Intent(context, AppMigrationActivity::class.java)
    }
}
