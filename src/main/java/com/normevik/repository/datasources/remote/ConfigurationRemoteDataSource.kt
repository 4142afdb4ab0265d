/*
 * Contract for loading CMS configuration as domain items.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.cms.ConfigurationItem

interface ConfigurationRemoteDataSource {
    suspend fun getConfiguration(): List<ConfigurationItem>
}
