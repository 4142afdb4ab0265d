/*
 * Creates a logout remote data source wrapping the LogoutApi from the calling scope; it takes no
 * preference or client dependencies.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.LogoutRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.LogoutApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val LogoutRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        LogoutRemoteDataSourceImpl(
            scope.get<LogoutApi>()
        )
    }
