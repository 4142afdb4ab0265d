/*
 * Creates the login remote data source from LoginApi, PreferenceService and DevicesApi resolved in
 * the calling scope. They are passed in that positional order, so a constructor change means
 * updating this list.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.LoginRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.DevicesApi
import com.normevik.repository.datasources.remote.retrofit.LoginApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val LoginRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        LoginRemoteDataSourceImpl(
            scope.get<LoginApi>(),
            scope.get<PreferenceService>(),
            scope.get<DevicesApi>()
        )
    }
