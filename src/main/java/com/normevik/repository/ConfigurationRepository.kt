/*
 * Contract that delivers the CMS configuration items as a flow.
 */
package com.normevik.repository

import com.normevik.domain.cms.ConfigurationItem

import kotlinx.coroutines.flow.Flow

interface ConfigurationRepository {

    suspend fun getConfiguration(): Flow<List<ConfigurationItem>>
}
