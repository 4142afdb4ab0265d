/*
 * Fetches the CMS configuration as a list of items through one suspending GET to a fixed absolute
 * URL.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.repository.datasources.remote.model.ConfigurationItem

import retrofit2.http.GET

interface ConfigurationApi {

    @GET("https://config.example/configuration.json")
    suspend fun getCMSConfig(): List<ConfigurationItem>
}
