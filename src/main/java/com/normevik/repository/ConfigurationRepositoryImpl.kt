/*
 * Supplies the configuration item list, reading the local store first and calling the remote
 * source only when that store is empty. Remote results have their colours and images pushed into
 * the shared AppResource singleton and splash values saved as preferences before being written to
 * the local store. Both paths wrap the list in a single-value Flow.
 */
package com.normevik.repository

import com.normevik.App
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.domain.cms.ConfigurationItem
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.local.ConfigurationLocalDataSource
import com.normevik.repository.datasources.remote.ConfigurationRemoteDataSourceImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ConfigurationRepositoryImpl(
    private val local: ConfigurationLocalDataSource,
    private val remote: ConfigurationRemoteDataSourceImpl,
    private val preferenceService:PreferenceService
) : ConfigurationRepository {

    override suspend fun getConfiguration(): Flow<List<ConfigurationItem>> {
        val config = local.getConfigurations()
        // A non-empty cache returns at once, so the remote call, the resource setup and the
        // preference writes are all skipped.
        if (config.isNotEmpty()) {
            return flowOf(config)
        }
        val response = remote.getConfiguration()
        // Runs setColoursAndImages on each item in list order before the list is cached.
        response.map { it ->
            setColoursAndImages(it)
        }
        updateConfiguration(response)

        return flowOf(response)
    }

    private fun updateConfiguration(elements: List<ConfigurationItem>) {
        local.updateConfigurations(elements)
    }

    private fun setColoursAndImages(configurationItem: ConfigurationItem) {
        // Empty lists are skipped, so such an item leaves AppResource unchanged.
        if (configurationItem.colors.isNotEmpty()) {
            AppResource.getInstance().setColorResources(configurationItem.colors)
        }
        if (configurationItem.images.isNotEmpty()) {
            AppResource.getInstance().setImageResources(configurationItem.images)
        }
        // When App.get() or its context is null, no splash preference is written.
        App.get()?.applicationContext?.let { context ->
            // Stores the matching splash image value; nothing is saved when none matches.
            val splash = context.getString(R.string.splash)
            configurationItem.images.firstOrNull { it.id == splash }?.let {
                preferenceService.savePreference(splash, it.value ?: "")
            }

            // Stores the matching splash background value; nothing is saved when none matches.
            val splashBackground = context.getString(R.string.splash_background)
            configurationItem.images.firstOrNull { it.id == splashBackground }?.let {
                preferenceService.savePreference(splashBackground, it.value)
            }
        }

    }
}
