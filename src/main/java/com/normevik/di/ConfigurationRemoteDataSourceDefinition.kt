/*
 * Creates a configuration remote data source from the ConfigurationApi resolved in the calling
 * scope; each call yields a new instance.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.ConfigurationRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ConfigurationApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ConfigurationRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        ConfigurationRemoteDataSourceImpl(scope.get<ConfigurationApi>())
    }
