/*
 * Creates a profile remote data source wrapping ProfileApi from the calling scope; it returns the
 * Impl class, which is also its registration key.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.ProfileRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ProfileApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ProfileRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        ProfileRemoteDataSourceImpl(
            scope.get<ProfileApi>()
        )
    }
