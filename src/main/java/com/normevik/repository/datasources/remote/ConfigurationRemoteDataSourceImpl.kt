package com.normevik.repository.datasources.remote

import com.normevik.domain.cms.ConfigurationItem
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.ConfigurationApi

class ConfigurationRemoteDataSourceImpl(
    private val configurationApi: ConfigurationApi
) : ConfigurationRemoteDataSource {

    override suspend fun getConfiguration(): List<ConfigurationItem> {
        return configurationApi
            .getCMSConfig()
            .map { it.toDomain() }
    }

}
