/*
 * Stores ConfigurationItem values through the configuration DAO and reads them back as a plain
 * List rather than a Flow.
 */
package com.normevik.repository.datasources.local

import com.normevik.database.dao.ConfigurationDao
import com.normevik.database.model.toDBModel
import com.normevik.database.model.toDomain
import com.normevik.domain.cms.ConfigurationItem

class ConfigurationLocalDataSource(
    private val configurationDao: ConfigurationDao
) {
    fun getConfigurations(): List<ConfigurationItem> {
        return configurationDao.getConfigurationDao().map { it.toDomain() }
    }

    fun updateConfigurations(configs: List<ConfigurationItem>) {
        // Clearing first means items from earlier updates are not kept, and an empty list leaves
        // the table empty.
        configurationDao.nukeTable()
        configs.forEach { item ->
            configurationDao.insert(item.toDBModel())
        }
    }
}
