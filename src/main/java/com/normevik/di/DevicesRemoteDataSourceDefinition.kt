/*
 * Creates the devices remote data source from DevicesApi and PreferenceService in the calling
 * scope; the arguments are positional, so their order must follow the constructor's.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.DevicesRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.DevicesApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DevicesRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        DevicesRemoteDataSourceImpl(
            scope.get<DevicesApi>(),
            scope.get<PreferenceService>()
        )
    }
